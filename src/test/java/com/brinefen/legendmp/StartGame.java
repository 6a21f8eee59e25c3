/*
 * A single test with no assertions, run by hand to watch the game start.
 */
package com.brinefen.legendmp;

import com.brinefen.sdk.server.SdkServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example: the stand-in SDK server, then the game from its launcher, run until the SDK's
 * start-up requests are answered; the log shows what happened. Run with
 * mvn -B test -Dtest=StartGame (the default test run leaves it out).
 */
public class StartGame extends GameTest {
	@Test
	public void startGame() {
		// Robolectric keeps Android log output to itself unless ShadowLog.stream is set, so this
		// sends it to the console.
		ShadowLog.stream = System.out;
		System.out.println("SDK server stand-in at " + server.url());
		start();
		idleUntil(() -> server.count("report/deviceModel") > 0 && logged("WebAPI", "拉取的cdn数据"));
	}
}
