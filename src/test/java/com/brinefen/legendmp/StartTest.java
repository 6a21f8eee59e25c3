/*
 * Checks what starting the game sets up, and what the SDK then answers the game or reports to the
 * server. This covers keys and server URLs, the device id, device details, alerts and Bluetooth
 * notices, role and stage reports, request signing, the CDN cache, and exit and notch settings.
 * Many calls finish later, so tests wait on request counts or recorded answers before asserting.
 */
package com.brinefen.legendmp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.WindowManager;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.Constants;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.imp.middle.manager.UserManager;
import com.brinefen.sdk.web.WebAPICallback;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWifiInfo;

public class StartTest extends GameTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * True while a BluetoothMonitorReceiver is registered on the application. start() registers
	 * it, and destroying the game activity removes it.
	 */
	private boolean bluetoothReceiverRegistered() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver instanceof BluetoothMonitorReceiver) return true;
		}
		return false;
	}

	@Test
	public void startInitializesTheSdkAndKeepsTheDeviceId() {
		start();
		YoFiSdkImp sdk = YoFiSdkImp.instance();
		assertEquals("yofi-app-id", sdk.getAppId());
		assertEquals("yofi-app-key", sdk.getAppKey());
		// start() points all three server URL constants at the local server.
		assertEquals(asList(server.url(), server.url(), server.url()),
				asList(Constants.SERVER_URL, Constants.TASK_SERVER_URL, Constants.WEB_DOMAIN_SERVER_URL));
		idleUntil(() -> server.lastRequest("report/deviceModel") != null);
		// The device-model report carries the SDK's own device id, and the update check sends
		// channel id 1.
		assertEquals(sdk.getDeviceId(), server.lastRequest("report/deviceModel").get("deviceId"));
		assertEquals("1", server.lastRequest("gameConfig/update").get("channelId"));
		assertTrue(bluetoothReceiverRegistered());
		// Pausing, stopping and destroying the game activity must unregister the Bluetooth
		// receiver.
		gameController.pause().stop().destroy();
		assertFalse(bluetoothReceiverRegistered());

		String deviceId = sdk.getDeviceId();
		// A fresh SDK object followed by a second start must give the same device id as the first
		// run.
		new YoFiSdkImp();
		start();
		assertEquals(deviceId, YoFiSdkImp.instance().getDeviceId());
	}

	@Test
	public void appInfoForUnity() {
		// The activity is built without setup, so onCreate has not run. The channel id is still 0
		// while the package values already come from the app; after start() it is 1.
		AppActivity beforeInit = Robolectric.buildActivity(AppActivity.class).get();
		assertEquals(0, beforeInit.getChannelId());
		assertEquals("1.0", beforeInit.getAppPackageVersion());
		assertEquals("1", beforeInit.getAppPackageBuild());
		assertEquals("com.brinefen.legendmp", beforeInit.getAppPackageName());
		assertEquals(1, start().getChannelId());
	}

	@Test
	public void deviceInfoAnswersUnity() {
		start();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setRssi(-61);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// The answer is the connection's RSSI as the Wi-Fi manager reports it, here -61.
		assertEquals(-61, game.GetWifiSignalStrength());

		game.sdkCommonInvoke(1, "{}");
		game.sdkCommonInvoke(2, "{}");
		game.sdkCommonInvoke(3, "{}");
		game.sdkCommonInvoke(4, "{}");
		// Five calls give three answers. Codes 1, 2 and 3 each answer "code_" plus one JSON field,
		// while code 4 and the malformed JSON answer nothing.
		game.sdkCommonInvoke(1, "not json");
		List<String> answers = unity("OnCommonInvokCallback");
		assertEquals(3, answers.size());
		assertTrue(answers.get(0), answers.get(0).matches("1_\\{\"cpuTemp\":[0-9.]+\\}"));
		assertTrue(answers.get(1), answers.get(1).matches("2_\\{\"freeSpace\":\\d+\\}"));
		assertTrue(answers.get(2), answers.get(2).matches("3_\\{\"availableMemory\":\\d+\\}"));
	}

	@Test
	public void alertButtonSendsAlertOff() {
		start();
		game.alertMessage("提示", "网络不稳定", "确定");
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Showing the alert sends nothing. Only the positive button sends OnAlertOff, with an
		// empty message.
		assertTrue(unity("OnAlertOff").isEmpty());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> unity("OnAlertOff").size() == 1);
		assertEquals("", unity("OnAlertOff").get(0));
	}

	@Test
	public void bluetoothBroadcastsReachUnity() {
		start();
		// a real broadcast's action is a String object of its own
		app.sendBroadcast(new Intent(new String(BluetoothAdapter.ACTION_STATE_CHANGED)).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		// This broadcast also carries EXTRA_STATE, yet its answer has BlueState -1, while the
		// adapter state change gives 12 (STATE_ON).
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		idleUntil(() -> unity("OnCommonNotify").size() == 2);
		assertEquals(asList("4_{\"BluetoothAdapterAction\":\"" + BluetoothAdapter.ACTION_STATE_CHANGED + "\",\"BlueState\":12}",
				"4_{\"BluetoothAdapterAction\":\"" + BluetoothDevice.ACTION_ACL_CONNECTED + "\",\"BlueState\":-1}"), unity("OnCommonNotify"));
	}

	@Test
	public void roleReportsReachTheirEndpoints() {
		start();
		// Malformed JSON sends no report, as the count of one create-role request below shows.
		game.reportCreateRole("not json");
		game.reportCreateRole("{\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"12\",\"roleCreateTime\":\"1.6E9\","
				+ "\"serverId\":\"s1\",\"serverName\":\"一服\",\"battlePoint\":\"300.7\",\"vipLevel\":\"2\"}");
		game.reportLogin("{\"roleId\":\"r1\",\"roleLevel\":\"x\",\"roleCreateTime\":\"5\",\"vipLevel\":\"3\"}");
		game.reportLevelup("{\"roleId\":\"r1\",\"roleLevel\":\"13\"}");
		idleUntil(() -> server.count("report/createRole") > 0 && server.count("report/roleLogin") > 0 && server.count("report/roleLevel") > 0);
		assertEquals(1, server.count("report/createRole"));
		Map<String, String> created = server.lastRequest("report/createRole");
		// Numbers are normalized: "1.6E9" arrives as 1600000000 and battlePoint "300.7" as score
		// 300, and channelId 1 is added.
		assertEquals(asList("r1", "勇者", "12", "1600000000", "s1", "一服", "300", "2", "1"), asList(created.get("roleId"), created.get("roleName"),
				created.get("roleLevel"), created.get("roleCreateTime"), created.get("serverId"), created.get("serverName"),
				created.get("score"), created.get("vipLevel"), created.get("channelId")));
		// roleLogin fills what the JSON lacks: serverName becomes empty and deviceId is the SDK's
		// own.
		Map<String, String> login = server.lastRequest("report/roleLogin");
		// "x" is no number: it stays 0 and the later numbers are still read
		assertEquals(asList("", "0", "5", "3"), asList(login.get("serverName"), login.get("roleLevel"), login.get("roleCreateTime"), login.get("vipLevel")));
		assertEquals(YoFiSdkImp.instance().getDeviceId(), login.get("deviceId"));
		assertEquals("13", server.lastRequest("report/roleLevel").get("roleLevel"));
	}

	@Test
	public void gameStageIsReportedForwardOnly() {
		start();
		// Only a stage above the last one is reported. The calls 3, 3, 5, 4 send two requests, for
		// 3 and 5, and leave the stored stage at 5.
		game.reportGameStage(3);
		game.reportGameStage(3);
		game.reportGameStage(5);
		game.reportGameStage(4);
		idleUntil(() -> server.count("report/gameStage") >= 2);
		assertEquals(2, server.count("report/gameStage"));
		assertEquals(5, UserManager.instance().getGameStage());
		assertEquals("com.brinefen.legendmp", server.lastRequest("report/gameStage").get("bundleId"));
	}

	private static String md5(String text) throws Exception {
		// BigInteger drops leading zeros, so %032x pads the digest back to 32 hex digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}

	@Test
	public void webApiSignsPostsAndMapsResults() throws Exception {
		start();
		List<String> answers = new ArrayList<>();
		WebAPICallback callback = new WebAPICallback() {
			@Override
			public void onSuccess(JSONObject response) {
				answers.add(response.optString("msg") + " " + response.has("data"));
			}

			@Override
			public void onFailure(int code, String message) {
				answers.add(code + " " + message);
			}
		};
		WebAPI.checkUpdate(7, "1.0", callback);
		idleUntil(() -> answers.size() == 1);
		WebAPI.getOrderStatus("nothing", callback);
		idleUntil(() -> answers.size() == 2);
		Map<String, String> sent = server.lastRequest("POST sdk/api/v1/gameConfig/update");
		// The sign is the MD5 of channelId, system, timestamp and version in that order, followed
		// by key=<app key>. The timestamp is read back from the request, so the test need not
		// predict it.
		assertEquals(md5("channelId=7&system=1&timestamp=" + sent.get("timestamp") + "&version=1.0&key=yofi-app-key"), sent.get("sign"));
		assertEquals("nothing", server.lastRequest("GET sdk/api/v1/pay/unifiedCheck").get("orderId"));
		// onSuccess gets the whole envelope, so msg and data are both there. Code 1002 goes to
		// onFailure with the server's message.
		assertEquals(asList("success true", "1002 订单不存在"), answers);

		// an answer without the envelope, then no server at all
		Constants.SERVER_URL = server.url() + "cdn/config.json#";
		// The SERVER_URL just set ends in #, so the API path WebAPI appends becomes a fragment and
		// the reply is the CDN config, which has no envelope.
		WebAPI.getInitParams(callback);
		idleUntil(() -> answers.size() == 3);
		server.stop();
		Constants.SERVER_URL = server.url();
		WebAPI.getInitParams(callback);
		idleUntil(() -> answers.size() == 4);
		// Both a reply without the envelope and an unreachable server reach onFailure as code 1
		// with the network error message.
		assertEquals(asList("1 网络异常，请检查网络是否正常", "1 网络异常，请检查网络是否正常"), answers.subList(2, 4));
	}

	@Test
	public void cdnConfigIsCachedAndAppliedOnTheNextStart() {
		SharedPreferences prefs = app.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE);
		// Removes any cached web URL, so the run starts from the built-in value set on the next
		// line.
		prefs.edit().remove("cacheWebUrl").commit();
		String builtIn = Constants.WEB_DOMAIN_SERVER_URL = "https://h5.sdk.gateway.example/";
		start();
		idleUntil(() -> server.url().equals(prefs.getString("cacheWebUrl", "")));
		// Fetching the CDN config only caches its webUrl. The running SDK keeps the built-in
		// domain until the next start reads the cache.
		assertEquals(builtIn, Constants.WEB_DOMAIN_SERVER_URL);
		new YoFiSdkImp();
		start();
		assertEquals(server.url(), Constants.WEB_DOMAIN_SERVER_URL);
	}

	@Test
	public void serverStateInitParamsAndSdkStage() {
		start();
		YoFiSdkImp sdk = YoFiSdkImp.instance();
		List<String> answers = new ArrayList<>();
		sdk.getServerState(game, into(answers));
		idleUntil(() -> answers.size() == 1);
		sdk.getInitParams(into(answers));
		idleUntil(() -> answers.size() == 2);
		// getServerState answers code 0 with the server's state 1. getInitParams answers an empty
		// string and keeps the socket URL and heartbeat interval from the reply.
		assertEquals(asList("{\"code\":0,\"state\":1}", ""), answers);
		assertEquals(server.url().replace("http", "ws") + "ws", sdk.getSocketUrl());
		assertEquals(10, sdk.getWsHeartbeatIntervalSecond());

		sdk.sdkStage(2);
		// sdkStage also only moves forward: 2 then 1 sends one report, for stage 2.
		sdk.sdkStage(1);
		idleUntil(() -> server.count("report/sdkStage") == 1);
		assertEquals("2", server.lastRequest("report/sdkStage").get("stage"));
		assertEquals(2, UserManager.instance().getSdkStage());

		// with the network down each answers the refusal once and asks nothing
		ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
		NetworkInfo up = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		sdk.getServerState(game, into(answers));
		sdk.getInitParams(into(answers));
		shadowOf(network).setActiveNetworkInfo(up);
		sdk.getInitParams(into(answers));
		idleUntil(() -> answers.size() >= 5);
		// Once the network is back, getInitParams gives the empty success answer again.
		assertEquals(asList("2 ", "2 ", ""), answers.subList(2, answers.size()));
		// the app has no YOFI_APPID meta-data
		sdk.error(game, "log", into(answers));

		// a failed request still answers success, with state 0
		server.stop();
		sdk.getServerState(game, into(answers));
		idleUntil(() -> answers.size() == 6);
		assertEquals("{\"code\":0,\"state\":0}", answers.get(5));
	}

	@Test
	public void exitReviewAndNotch() {
		start();
		// The game activity asks to draw into the display cutout on the short edges.
		assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, game.getWindow().getAttributes().layoutInDisplayCutoutMode);
		game.tapTapOpenReview();
		assertEquals("https://www.taptap.cn/app/taptap-app-id/review", viewed().getDataString());
		game.exitGame();
		assertTrue(game.isFinishing());
	}
}
