/*
 * Login-related behaviour as Unity sees it: login before initialization, logout and clearing the
 * session, switching account, the user centre, phone binding, the floating button, the heartbeat
 * schedule, new-message notices and one-key login. Each test starts the game through GameTest,
 * acts as the game or the page's script would, and checks Unity's logged callbacks, started
 * intents, dialogs, toasts and the server's request counts.
 */
package com.brinefen.legendmp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.brinefen.sdk.activity.YouFeiWebViewActivity;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.dialog.FloatDialog;
import com.brinefen.sdk.imp.middle.manager.UserManager;
import com.brinefen.sdk.utils.ResUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTest {

	private static String loadedUrl(YouFeiWebViewActivity page) {
		return shadowOf(webView(page)).getLastLoadedUrl();
	}

	@Test
	public void loginBeforeInitIsReplayedAndReachesUnity() throws Exception {
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// Only create runs, not the full setup, and the next line confirms that the SDK is not yet
		// initialized when login is called.
		game = Robolectric.buildActivity(AppActivity.class, started(AppActivity.class)).create().get();
		assertFalse(YoFiSdkImp.instance().isInitialized());
		YouFeiWebViewActivity page = login();
		assertEquals(server.url() + "#/", loadedUrl(page));
		YoFiSdkImp sdk = YoFiSdkImp.instance();
		// The exact JSON text that Unity receives, built from the token and user id the SDK holds
		// after login.
		assertEquals(asList("{\"code\":\"0\", \"token\":\"" + sdk.getAccessToken() + "\", \"uid\":\"" + sdk.getUserId() + "\", \"msg\":\"登录成功\"}"),
				unity("OnLoginCallback"));
		assertTrue(game.haveLogin());
		assertTrue(page.isFinishing());
	}

	@Test
	public void sdkLoginBeforeInitializeFails() {
		// Built without any lifecycle steps, so sdkLogin runs before anything could initialize the
		// SDK.
		AppActivity beforeInit = Robolectric.buildActivity(AppActivity.class).get();
		beforeInit.sdkLogin();
		idleUntil(() -> unity("OnLoginCallback").size() == 1);
		assertEquals("{\"code\":64532,\"msg\":\"SDK未初始化\"}", unity("OnLoginCallback").get(0));
		assertFalse(beforeInit.haveLogin());
	}

	@Test
	public void logoutAnswersUnityAndClearsTheSession() throws Exception {
		start();
		// A logout with no session still answers Unity once, with an empty string.
		game.logout();
		assertEquals(asList(""), unity("OnLogoutCallback"));

		login();
		assertTrue(UserManager.instance().isTourist());
		Dialog floatButton = ShadowDialog.getLatestDialog();
		assertTrue(floatButton.isShowing());
		game.logout();
		idleUntil(() -> unity("OnLogoutCallback").size() == 2);
		// Only the logout made while logged in reached the server's logout endpoint; the first
		// logout made no such request.
		assertEquals(1, server.count("playerCenter/loginOut"));
		assertFalse(game.haveLogin());
		assertFalse(floatButton.isShowing());
		// The logout flag stays set in the SDK's preferences after the session ends.
		assertTrue(game.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE).getBoolean("logout", false));
		// The tourist key has been removed, so the default false is read.
		assertFalse(UserManager.instance().isTourist());

		// the server's token error also ends in a logout
		login();
		// After endSessions the server rejects the token, yet logout still answers Unity with an
		// empty string.
		server.endSessions();
		game.logout();
		idleUntil(() -> unity("OnLogoutCallback").size() == 3);
		assertEquals("", unity("OnLogoutCallback").get(2));
	}

	@Test
	public void switchAccountLogsOutAndTheNextLoginPageKnows() throws Exception {
		start();
		login();
		game.switchAccount();
		idleUntil(() -> unity("OnLogoutCallback").size() == 1);
		game.login();
		YouFeiWebViewActivity page = open(YouFeiWebViewActivity.class);
		// getParams returns JSON text whose isLoginOut is true after a logout.
		assertTrue(new JSONObject((String) js(page, "getParams")).getBoolean("isLoginOut"));
	}

	@Test
	public void userCentreOpensAndItsLogoutLogsOut() throws Exception {
		start();
		login();
		game.showUserCenter("");
		YouFeiWebViewActivity centre = open(YouFeiWebViewActivity.class);
		assertEquals(server.url() + "#/user", loadedUrl(centre));
		js(centre, "logout");
		idleUntil(() -> unity("OnLogoutCallback").size() == 1);
		assertTrue(centre.isFinishing());
	}

	@Test
	public void bindPhoneAnswersAtOnceOrAfterThePage() throws Exception {
		start();
		login();
		List<String> answers = new ArrayList<>();
		YoFiSdkImp sdk = YoFiSdkImp.instance();
		sdk.bindPhone(game, into(answers));
		YouFeiWebViewActivity bind = open(YouFeiWebViewActivity.class);
		assertEquals(server.url() + "#/bind", loadedUrl(bind));
		assertTrue(answers.isEmpty());
		// bindSuccess from the page answers the pending callback straight away and stores the
		// number.
		js(bind, "bindSuccess", "13900000000");
		String bound = "{\"code\":\"0\",\"data\":{\"phoneNumber\":\"13900000000\"}}";
		assertEquals(asList(bound), answers);
		assertEquals("13900000000", sdk.getPhoneNum());

		// With a number already bound, bindPhone answers at once and opens no page.
		sdk.bindPhone(game, into(answers));
		assertEquals(asList(bound, bound), answers);
		assertNull(started(YouFeiWebViewActivity.class));
	}

	@Test
	public void floatButtonShowsHidesAndOpensTheUserCentre() {
		start();
		YoFiSdkImp sdk = YoFiSdkImp.instance();
		List<String> answers = new ArrayList<>();
		// In this test, function code 4 prepares the button without showing it, and maybeShowFloat
		// shows it afterwards.
		sdk.execute(game, new Intent().putExtra("FUNCTION_CODE", 4).putExtra("ACCESS_TOKEN", "t").putExtra("GRAVITY", 0), into(answers));
		assertNull(ShadowDialog.getLatestDialog());
		sdk.maybeShowFloat();
		Dialog floatButton = ShadowDialog.getLatestDialog();
		assertTrue(floatButton instanceof FloatDialog && floatButton.isShowing());

		((ViewGroup) floatButton.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals(server.url() + "#/user", started(YouFeiWebViewActivity.class).getStringExtra("url"));

		sdk.execute(game, new Intent().putExtra("FUNCTION_CODE", 5), into(answers));
		assertFalse(floatButton.isShowing());
		// Asking again with the other gravity produces a new FloatDialog, because the side is
		// fixed in its constructor.
		sdk.execute(game, new Intent().putExtra("FUNCTION_CODE", 4).putExtra("ACCESS_TOKEN", "t").putExtra("GRAVITY", 1), into(answers));
		assertNotSame(floatButton, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// All three execute calls answered success with an empty string.
		assertEquals(asList("", "", ""), answers);
	}

	private static long nextTaskIn() {
		// The delay, in milliseconds of the looper's clock, until the main looper's next scheduled
		// task.
		return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
	}

	@Test
	public void heartbeatFollowsTheServerAndEndsTheSessionOnTokenError() throws Exception {
		start();
		login();
		// Waits for the first heartbeat and for the next one to be scheduled 9 to 10 seconds
		// ahead, then advances the clock by 10 seconds to fire it.
		idleUntil(() -> server.count("playerCenter/heartbeat") == 1 && nextTaskIn() > 9_000 && nextTaskIn() <= 10_000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		idleUntil(() -> server.count("playerCenter/heartbeat") == 2);

		game.showUserCenter("");
		YouFeiWebViewActivity centre = open(YouFeiWebViewActivity.class);
		// After endSessions the next heartbeat gets a token error, which logs out, closes the open
		// user centre and shows the session-expired toast.
		server.endSessions();
		idleUntil(() -> nextTaskIn() > 9_000 && nextTaskIn() <= 10_000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		idleUntil(() -> unity("OnLogoutCallback").size() == 1);
		assertTrue(centre.isFinishing());
		assertEquals("会话已过期，请重新登录。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newMessagesReachUnityUntilRead() throws Exception {
		// Set before start so the server reports unread messages from its first check.
		server.unreadMessages = true;
		start();
		login();
		idleUntil(() -> unity("OnNewChatMessageCallback").size() == 1);
		assertTrue(game.hasNewMessage());
		game.readNewMessage();
		assertFalse(game.hasNewMessage());
	}

	private static JSONObject pageResult(YouFeiWebViewActivity page) throws Exception {
		String script = shadowOf(webView(page)).getLastEvaluatedJavascript();
		// Strips the call wrapper from the last script the page ran, so oneKeyLoginResult({...})
		// gives the JSON inside.
		return new JSONObject(script.substring("javascript:oneKeyLoginResult(".length(), script.length() - 1));
	}

	@Test
	public void oneKeyLoginTokenReachesTheLoginPage() throws Exception {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// Mobile data must be on for the SDK's pre-login to succeed, which the assertion after
		// start checks.
		shadowOf(telephony).setDataEnabled(true);
		start();
		assertTrue(YoFiSdkImp.instance().isSyPreLoginSuccess());
		// the first login asks for the token itself
		game.login();
		YouFeiWebViewActivity page = open(YouFeiWebViewActivity.class);
		Dialog authPage = ShadowDialog.getLatestDialog();
		// The authorization page is a dialog, recognised by a view that ResUtils finds by name.
		assertNotNull(authPage.findViewById(ResUtils.getId(page, "cmcc_ouath_navi_return", "id")));
		// Advancing one second lets the delayed token result reach the page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, pageResult(page).getInt("code"));
		assertEquals(36, pageResult(page).getString("data").length());

		// With mobile data off, a repeated one-key login reports error text to the page instead of
		// a token.
		shadowOf(telephony).setDataEnabled(false);
		js(page, "oneKeyLogin");
		assertEquals("移动数据开关未开启", pageResult(page).getString("data"));
	}
}
