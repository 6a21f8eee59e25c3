/*
 * Launch screen that skips SDK preparation and switches straight to the game.
 */
package com.brinefen.legendmp;

/**
 * 启动页：没有要准备的内容，直接进入游戏
 */
public class LaunchActivity extends BaseLaunchActivity {
	@Override
	protected void sdkprepare() {
		changeActivity();
	}
}
