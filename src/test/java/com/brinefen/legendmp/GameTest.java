/*
 * A base for Robolectric tests that drive the game through its launcher and main activity, against
 * an SdkServer that is started before each test and stopped after it. pointAt writes the server
 * URL into the SDK's shared preferences and into the CDN constant before anything starts, so every
 * request goes to that server. The helpers idle the main looper until a condition holds, pick out
 * started activities, call the page's JavaScript bridge by reflection, and read Unity's messages
 * back from the log under the tag Unity.
 */
package com.brinefen.legendmp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinefen.sdk.IFlashCallback;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.activity.YouFeiWebViewActivity;
import com.brinefen.sdk.imp.middle.common.Constants;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.server.SdkServer;
import com.brinefen.sdk.web.WebAPICallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the game as Unity would: LaunchActivity, then AppActivity, with the SDK pointed at the
 * stand-in SDK server. Unity's answers are read from the "Unity" log of UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected SdkServer server;
	protected ActivityController<AppActivity> gameController;
	protected AppActivity game;

	@Before
	public void startServer() throws Exception {
		server = SdkServer.start();
		// This runs in @Before so the URLs are in place before the SDK reads its cached URLs at
		// start-up.
		pointAt(server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Stores the server as the SDK's cached server, task-server and web URLs, and as the CDN. */
	static void pointAt(SdkServer server) {
		// commit writes synchronously, unlike apply, so the values are present when the activities
		// start on the same thread.
		RuntimeEnvironment.getApplication().getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE).edit()
				.putString("cacheServerUrl", server.url())
				.putString("cacheTaskServerUrl", server.url())
				.putString("cacheWebUrl", server.url()).commit();
		// CDN_CONFIG_URL is a mutable static, so this value stays for later tests in the same
		// process.
		Constants.CDN_CONFIG_URL = server.url() + "cdn/config.json";
	}

	/** Starts the game from the launcher and waits for the SDK's start-up requests. */
	protected AppActivity start() {
		// The count is taken first so that the wait below looks for an update request made by this
		// start.
		int updateChecks = server.count("gameConfig/update");
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// Uses the intent that LaunchActivity started, so its extras reach the game as they would
		// in a real launch.
		gameController = Robolectric.buildActivity(AppActivity.class, started(AppActivity.class)).setup();
		game = gameController.get();
		// Start-up counts as done once the server has seen a new update check and the SDK reports
		// that its pre-login succeeded.
		idleUntil(() -> server.count("gameConfig/update") > updateChecks && YoFiSdkImp.instance().isSyPreLoginSuccess());
		return game;
	}

	/** The next activity started that matches, skipping others; null when there is none. */
	protected static Intent next(Predicate<Intent> matches) {
		// Idling first runs the queued main-thread work, so any activity it starts is in the list.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes each intent it returns. Skipped intents are therefore
		// consumed, and later calls see only newer ones.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (matches.test(intent)) return intent;
		}
		return null;
	}

	protected static Intent started(Class<?> cls) {
		return next(intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName()));
	}

	protected static Intent viewed() {
		return next(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
	}

	/** Idles until an answer brings the intent, e.g. await(() -> started(WebPayView.class)). */
	protected static Intent await(Supplier<Intent> next) {
		// A one-element array, because the lambda may only assign to an element of an effectively
		// final variable.
		Intent[] intent = new Intent[1];
		idleUntil(() -> (intent[0] = next.get()) != null);
		return intent[0];
	}

	/** A callback that collects "result" on success and "code message" on failure. */
	protected static IFlashCallback into(List<String> answers) {
		return new IFlashCallback() {
			@Override
			public void onSuccess(String result) {
				answers.add(result);
			}

			@Override
			public void onFailed(int code, String message) {
				// A failure is stored as the code and the message joined by a space, so 5 and "x"
				// give "5 x".
				answers.add(code + " " + message);
			}
		};
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		// Builds the activity from the intent that the code under test started, so any extras the
		// SDK set are present.
		return Robolectric.buildActivity(cls, started(cls)).setup().get();
	}

	protected static void idleUntil(BooleanSupplier done) {
		// The limit is five seconds of wall-clock time. The looper is idled on every pass so that
		// posted work, including callbacks from request threads, gets handled.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The short sleep lets background request threads make progress between idles.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** What Unity's NativeManager received through the given method, oldest first. */
	protected static List<String> unity(String method) {
		String prefix = "NativeManager." + method + "(";
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			// Strips the prefix and the trailing parenthesis, so the log text
			// NativeManager.OnLoginCallback(abc) yields abc.
			if (item.msg.startsWith(prefix)) messages.add(item.msg.substring(prefix.length(), item.msg.length() - 1));
		}
		return messages;
	}

	protected static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) return true;
		}
		return false;
	}

	/** Logs in as the game does: Unity's login(), the login page, the server's guest login, then the page's loginSuccess. */
	protected YouFeiWebViewActivity login() throws Exception {
		game.login();
		YouFeiWebViewActivity page = open(YouFeiWebViewActivity.class);
		String[] data = new String[1];
		// Calls the server's guest login directly to get the data that the page's script would
		// pass to loginSuccess; the empty strings and nulls are sent as written.
		WebAPI.login(0, "", "", "", "", YoFiSdkImp.instance().getDeviceId(), "", 1, game.getPackageName(), "1.0", null, null, null,
				new WebAPICallback() {
					@Override
					public void onSuccess(JSONObject response) {
						data[0] = response.optString("data");
					}

					@Override
					public void onFailure(int code, String message) {
						// The failure throws on whichever thread runs this callback.
						throw new AssertionError(message);
					}
				});
		idleUntil(() -> data[0] != null);
		// Counting before the call lets the wait pick out this login's answer, even when earlier
		// logins in the same test already answered.
		int answers = unity("OnLoginCallback").size();
		js(page, "loginSuccess", data[0]);
		idleUntil(() -> unity("OnLoginCallback").size() > answers);
		return page;
	}

	/** The first text view that shows the text or has it as a hint. */
	protected static TextView view(Activity activity, String text) {
		List<View> views = new ArrayList<>();
		views.add(activity.getWindow().getDecorView());
		// A breadth-first walk from the decor view. The list grows while it is scanned, so views
		// are visited level by level.
		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			// "" + getHint() turns a null hint into the text null, which matches only a search for
			// that exact text.
			if (view instanceof TextView && (text.equals(((TextView) view).getText().toString()) || text.equals("" + ((TextView) view).getHint()))) {
				return (TextView) view;
			}
			if (view instanceof ViewGroup) {
				for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) views.add(((ViewGroup) view).getChildAt(c));
			}
		}
		return null;
	}

	/** The page's WebView, the only view that the SDK's web pages hold. */
	protected static WebView webView(Activity page) {
		// Takes child 0 of the content frame, so this relies on the WebView being the first child.
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Calls a method of the page's JavaScript interface "YoFiSdk", as the page's script does. */
	protected static Object js(Activity page, String method, Object... args) throws Exception {
		Object bridge = shadowOf(webView(page)).getJavascriptInterface("YoFiSdk");
		// Picks the first public method with that name whatever its parameter count, so overloads
		// are not told apart.
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				return m.invoke(bridge, args);
			}
		}
		throw new NoSuchMethodException(method);
	}
}
