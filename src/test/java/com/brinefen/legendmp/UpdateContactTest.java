/*
 * Checks how the update check at start gates login, and how the contact page sends a question.
 * With no update, login starts YouFeiWebViewActivity at once. An optional update opens page 17 and
 * holds login until it is put off, and a required one cannot be left. A forced one (updateType 1)
 * opens page 18, whose only way out ends the game.
 */
package com.brinefen.legendmp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.brinefen.sdk.activity.ContainerActivity;
import com.brinefen.sdk.activity.VerticalContainerActivity;
import com.brinefen.sdk.activity.YouFeiWebViewActivity;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.Constants;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpdateContactTest extends GameTest {

	@Test
	public void withoutAnUpdateNoPageOpensAndLoginGoesOn() {
		start();
		game.login();
		assertNotNull(started(YouFeiWebViewActivity.class));
		assertNull(started(ContainerActivity.class));
	}

	@Test
	public void optionalUpdateParksLoginUntilLater() {
		server.updateNeed = Constants.UPDATE_TYPE.OPTIONAL.getValue();
		server.updateContent = "新版本：修复已知问题";
		start();
		Intent intent = await(() -> started(ContainerActivity.class));
		assertEquals(17, intent.getIntExtra("FUNCTION_CODE", 0));
		game.login();
		// While the update page is open, the login call is held and starts nothing.
		assertNull(started(YouFeiWebViewActivity.class));

		ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		assertNotNull(view(page, "新版本：修复已知问题"));
		view(page, "立即更新").performClick();
		// 立即更新 (update now) opens the download link from the update reply.
		assertEquals(server.url() + "download/app-1.apk", viewed().getDataString());
		view(page, "稍后再说").performClick();
		assertTrue(page.isFinishing());
		// Putting the update off closes the page and runs the held login.
		assertNotNull(started(YouFeiWebViewActivity.class));
	}

	@Test
	public void requiredUpdatePageCannotBeLeft() {
		start();
		// The page is opened straight from an intent with the required update type, with no server
		// reply involved.
		Intent intent = new Intent().putExtra("FUNCTION_CODE", 17).putExtra("UPDATE_NEED_TYPE", Constants.UPDATE_TYPE.REQUIRED.getValue())
				.putExtra("DOWNLOAD_URL", "https://example.invalid/app.apk").putExtra("UPDATE_CONTENT", "必须更新");
		ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		// There is no 稍后再说 (later) button, and back does not close the page.
		assertNull(view(page, "稍后再说"));
		page.onBackPressed();
		assertFalse(page.isFinishing());
	}

	@Test
	public void forcedUpdateEndsTheGame() {
		server.updateNeed = Constants.UPDATE_TYPE.REQUIRED.getValue();
		server.updateType = 1;
		start();
		Intent intent = await(() -> started(ContainerActivity.class));
		assertEquals(18, intent.getIntExtra("FUNCTION_CODE", 0));
		ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		page.onBackPressed();
		assertFalse(page.isFinishing());
		view(page, "退出游戏").performClick();
		assertTrue(page.isFinishing());
		// Exiting closes both the update page and the game activity.
		assertTrue(game.isFinishing());
	}

	@Test
	public void failedUpdateCheckReleasesLogin() {
		// Sets the SDK's check-update flag before launch, then stops the server so the check
		// fails.
		YoFiSdkImp.instance().setIsCheckUpdate(true);
		server.stop();
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// The game activity is built from the intent the launcher started.
		game = Robolectric.buildActivity(AppActivity.class, started(AppActivity.class)).setup().get();
		// parked until the check has failed
		idleUntil(() -> {
			// login is called on every wait, so a call made after the check fails can start the
			// login page.
			game.login();
			return started(YouFeiWebViewActivity.class) != null;
		});
	}

	@Test
	public void contactPageShowsTheServiceAndSendsMessages() throws Exception {
		start();
		login();
		game.showContact("{\"roleId\":\"r1\",\"roleName\":\"勇者\",\"serverId\":\"s1\"}");
		// Without serverName, showContact opens nothing.
		assertNull(started(VerticalContainerActivity.class));
		game.showContact("{\"roleId\":\"r1\",\"roleName\":\"勇者\",\"serverId\":\"s1\",\"serverName\":\"一服\"}");
		ContainerActivity page = open(VerticalContainerActivity.class);
		// The manifest declares the vertical container portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getPackageManager().getActivityInfo(page.getComponentName(), 0).screenOrientation);
		// Either order of the two contact lines is accepted, since the order is not fixed.
		idleUntil(() -> view(page, "客服QQ：8001\n客服邮箱：service@sdk.gateway.example\n") != null
				|| view(page, "客服邮箱：service@sdk.gateway.example\n客服QQ：8001\n") != null);

		view(page, "提交").performClick();
		// An empty description is refused with a toast and sends nothing; the count of one below
		// covers it.
		assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
		view(page, "请描述您的问题").setText("充值未到账");
		view(page, "提交").performClick();
		idleUntil(page::isFinishing);
		Map<String, String> sent = server.lastRequest("playerCenter/message/personalData");
		assertEquals(asList("充值未到账", "r1", "勇者", "s1", "1", YoFiSdkImp.instance().getAccessToken()), asList(sent.get("content"),
				sent.get("roleId"), sent.get("roleName"), sent.get("serverId"), sent.get("problemType"), sent.get("accessToken")));
		assertEquals(1, server.count("playerCenter/message/personalData"));
	}
}
