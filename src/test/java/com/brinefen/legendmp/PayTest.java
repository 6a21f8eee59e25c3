/*
 * Drives the game's pay call through the SDK against the local server and checks each outcome. The
 * outcomes are a refusal before any request, the H5 pay page, the native pay page, and a failed
 * order shown as a toast. Every test calls start() first. The server's alipayH5 setting decides
 * which page an order opens, and an order counts as paid only after markPaid.
 */
package com.brinefen.legendmp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.brinefen.sdk.activity.ContainerActivity;
import com.brinefen.sdk.activity.WebPayView;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.dialog.LoadingDialog;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTest {
	/**
	 * Builds the pay JSON with fixed fields. Only the amount varies, so each test picks the
	 * server's answer by its amount; for example, -1 is refused.
	 */
	private static String order(String amount) {
		return "{\"orderId\":\"cp-1\",\"amount\":\"" + amount + "\",\"productId\":\"gem60\",\"productName\":\"60钻石\",\"serverId\":\"s1\","
				+ "\"serverName\":\"一服\",\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"35\",\"extraParam\":\"x\"}";
	}

	@Test
	public void payIsRefusedBeforeLoginAndForMalformedJson() throws Exception {
		start();
		// Before login, pay returns false at once. After login, a non-JSON string or an order
		// whose roleLevel is emptied from "35" to "" is refused the same way.
		assertFalse(game.pay(order("6")));
		login();
		assertFalse(game.pay("not json"));
		assertFalse(game.pay(order("6").replace("\"35\"", "\"\"")));
	}

	@Test
	public void closingAnUnpaidH5OrderAnswersPayFail() throws Exception {
		start();
		login();
		assertTrue(game.pay(order("6.99")));
		Intent intent = await(() -> started(WebPayView.class));
		Map<String, String> sent = server.lastRequest("pay/createOrder");
		// The order's fields arrive under other names: orderId as cpOrderId, productId as goodsId,
		// productName as goodsName and roleLevel as level. The session token is added.
		assertEquals(asList("cp-1", "6.99", "gem60", "60钻石", "35", "r1", "x", YoFiSdkImp.instance().getAccessToken()),
				asList(sent.get("cpOrderId"), sent.get("amount"), sent.get("goodsId"), sent.get("goodsName"), sent.get("level"),
						sent.get("roleId"), sent.get("extraParam"), sent.get("accessToken")));

		WebPayView page = Robolectric.buildActivity(WebPayView.class, intent).setup().get();
		String orderId = intent.getStringExtra("APP_ORDER_ID");
		// With the server's default alipayH5, the order opens WebPayView. It loads the web
		// domain's pay route with the server's order id, the amount and bothH5=true.
		assertEquals(server.url() + "#/pay?orderId=" + orderId + "&amount=6.99&bothH5=true", shadowOf(webView(page)).getLastLoadedUrl());
		page.close();
		// Closing before the order is paid reports failure with 订单未支付 (order not paid).
		idleUntil(() -> unity("OnPayFailCallback").size() == 1);
		assertEquals("订单未支付", unity("OnPayFailCallback").get(0));
	}

	@Test
	public void closingAPaidNativeOrderAnswersPaySuccessAndReportsIt() throws Exception {
		// 0 makes the order open the native ContainerActivity page instead of WebPayView.
		server.alipayH5 = 0;
		start();
		login();
		game.pay(order("6.99"));
		Intent intent = await(() -> started(ContainerActivity.class));
		ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		String orderId = intent.getStringExtra("APP_ORDER_ID");
		assertNotNull(view(page, "60钻石"));
		assertNotNull(view(page, "沙箱环境，不会真实扣款"));
		view(page, "支付宝支付").performClick();
		// The pay button opens a view intent on the link the server returned for this order.
		assertEquals("alipays://platformapi/startapp?orderId=" + orderId, await(GameTest::viewed).getDataString());

		server.markPaid(orderId);
		view(page, "关闭").performClick();
		idleUntil(() -> unity("OnPaySuccessCallback").size() == 1 && logged("AppLog", "purchase"));
		JSONObject result = new JSONObject(unity("OnPaySuccessCallback").get(0));
		assertEquals(orderId, result.getString("orderId"));
		assertEquals("6.99", result.getString("amount"));
		// 6.99 must be logged as a purchase of 6. The trailing space keeps amount=6.99 from
		// matching.
		assertTrue(logged("AppLog", "purchase amount=6 "));
	}

	@Test
	public void failedOrderClosesTheLoadingDialogAndShowsTheMessage() throws Exception {
		start();
		login();
		// The server refuses -1. The loading dialog must close, and its message 金额不正确 must show as
		// a toast.
		game.pay(order("-1"));
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		Dialog loading = ShadowDialog.getLatestDialog();
		idleUntil(() -> !loading.isShowing());
		assertEquals("金额不正确", ShadowToast.getTextOfLatestToast());

		// With no server, the request ends as a network error and no pay page starts.
		server.stop();
		game.pay(order("6"));
		idleUntil(() -> ShadowDialog.getLatestDialog() != loading);
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络异常，请检查网络是否正常", ShadowToast.getTextOfLatestToast());
		assertNull(started(WebPayView.class));
		assertNull(started(ContainerActivity.class));
	}
}
