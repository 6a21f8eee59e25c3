package com.rich.oauth.core;

import android.view.View;

import com.rich.oauth.callback.AuthLoginClickListener;
import com.rich.oauth.callback.AuthPageInListener;
import com.rich.oauth.callback.CheckboxCheckedChangeListener;
import com.rich.oauth.callback.CheckboxUnCheckedClickListener;
import com.rich.oauth.callback.PressBackListener;
import com.rich.oauth.callback.UnCheckDialogAuthLoginListener;

/**
 * Stand-in for the one-key sign-in SDK's (RichAuth) page settings, which can't be had here. It
 * keeps what RichAuth's stand-in uses (the page's view, its theme and the page-in listener) and
 * takes the look-and-feel settings without effect.
 */
public class UIConfigBuild {
    final View authContentView;
    final int themeId;
    final AuthPageInListener pageInListener;

    private UIConfigBuild(Builder builder) {
        authContentView = builder.authContentView;
        themeId = builder.themeId;
        pageInListener = builder.pageInListener;
    }

    public static class Builder {
        private View authContentView;
        /**
         * If this is never set it stays 0, and Dialog then uses the activity's default dialog
         * theme.
         */
        private int themeId;
        private AuthPageInListener pageInListener;

        public Builder setAuthContentView(View view) {
            authContentView = view;
            return this;
        }

        public Builder setAuthPageWindowThemeId(int themeId) {
            this.themeId = themeId;
            return this;
        }

        public Builder setAuthLoginPageInListener(AuthPageInListener listener) {
            pageInListener = listener;
            return this;
        }

        // look-and-feel settings, taken without effect
        public Builder setStatusBar(int color, boolean lightColor) { return this; }
        public Builder setFitsSystemWindows(boolean fits) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int size, boolean bold) { return this; }
        public Builder setNumberOffsetX(int offset) { return this; }
        public Builder setNumberOffsetY(int offset) { return this; }
        public Builder setLoginBtnBg(int resId) { return this; }
        public Builder setLoginBtnText(String text) { return this; }
        public Builder setLoginBtnTextSize(int size) { return this; }
        public Builder setLoginBtnTextBold(boolean bold) { return this; }
        public Builder setLoginBtnWidth(int width) { return this; }
        public Builder setLoginBtnHight(int height) { return this; }
        public Builder setLoginBtnTextColor(int color) { return this; }
        public Builder setLogBtnOffsetY(int offset) { return this; }
        public Builder setLogBtnMarginLeft(int margin) { return this; }
        public Builder setLogBtnMarginRight(int margin) { return this; }
        /**
         * The checkbox state and the way an unchecked box is handled are ignored, so login here
         * goes ahead without the privacy agreement being accepted, whereas the real SDK requires
         * it.
         */
        public Builder setProtocolSelected(boolean selected) { return this; }
        public Builder setUnCheckWay(int way) { return this; }
        public Builder setCheckTipText(String text) { return this; }
        public Builder setProtocol(String name, String url) { return this; }
        public Builder setPrivacyContentText(String text) { return this; }
        public Builder setPrivacyBookSymbol(boolean symbol) { return this; }
        public Builder setPrivacyOffsetY(int offset) { return this; }
        public Builder setPrivacyOffsetY_B(int offset) { return this; }
        public Builder setPrivacyMarginLeft(int margin) { return this; }
        public Builder setPrivacyMarginRight(int margin) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setClauseBaseColor(int color) { return this; }
        public Builder setClauseColor(int color) { return this; }
        public Builder setIsGravityCenter(boolean center) { return this; }
        public Builder setCheckBoxLocation(int location) { return this; }
        public Builder setCheckBoxImageWidth(int width) { return this; }
        public Builder setCheckBoxImageheight(int height) { return this; }
        public Builder setPrivacyNavBgColor(int color) { return this; }
        public Builder setPrivacyNavTextColor(int color) { return this; }
        public Builder setPrivacyNavTextSize(int size) { return this; }
        public Builder setPrivacyNavReturnBackClauseLayoutResID(int resId) { return this; }
        public Builder setClauseStatusColor(int color) { return this; }
        public Builder setAuthPageWindowMode(boolean windowMode) { return this; }
        public Builder setAuthPageWindowWith(int width) { return this; }
        public Builder setAuthPageWindowHight(int height) { return this; }
        public Builder setAuthPageWindowOffsetX(int offset) { return this; }
        public Builder setAuthPageWindowOffsetY(int offset) { return this; }
        public Builder setAuthPageWindowBottom(int bottom) { return this; }
        public Builder setBackButton(boolean show) { return this; }
        public Builder setAutoClosAuthPage(boolean autoClose) { return this; }
        public Builder setAppLanguageType(int type) { return this; }
        public Builder setBottomNavigationHidden(boolean hidden) { return this; }
        /**
         * None of the listeners below is stored, so the stub never calls them: no login-button,
         * checkbox, unchecked-dialog or back-press events ever arrive, though the real SDK sends
         * them from its page.
         */
        public Builder setAuthLoginClickListener(AuthLoginClickListener listener) { return this; }
        public Builder setOnCheckboxCheckedChange(CheckboxCheckedChangeListener listener) { return this; }
        public Builder setCheckboxUnCheckedClickListener(CheckboxUnCheckedClickListener listener) { return this; }
        public Builder setUncheckDialogAuthLoginListener(UnCheckDialogAuthLoginListener listener) { return this; }
        public Builder setOnPressBackListener(PressBackListener listener) { return this; }

        public UIConfigBuild build() {
            return new UIConfigBuild(this);
        }
    }
}
