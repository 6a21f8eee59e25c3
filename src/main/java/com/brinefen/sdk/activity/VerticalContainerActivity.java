package com.brinefen.sdk.activity;

/**
 * 竖屏显示的 ContainerActivity（清单中 screenOrientation 为 portrait），用于在线客服页 FUNCTION_CODE 20
 */
public class VerticalContainerActivity extends ContainerActivity {
}
