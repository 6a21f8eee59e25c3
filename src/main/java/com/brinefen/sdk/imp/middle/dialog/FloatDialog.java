/*
 * Shows one button labelled for the user centre in a borderless, undimmed dialog placed over the
 * activity, and a tap asks the YoFiSdkImp singleton to open the user centre. The constructor does
 * all the setup, so changing the side or the height needs a new instance. FLAG_NOT_TOUCH_MODAL
 * lets touches outside the button reach the game, and FLAG_NOT_FOCUSABLE keeps key events going to
 * the game window.
 */
package com.brinefen.sdk.imp.middle.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;

/**
 * 游戏上方的悬浮按钮：side 为 0 靠左，其余靠右；yFraction 为离屏幕顶部的高度比例。
 * 不挡游戏的触摸与按键，点击打开用户中心。
 */
public class FloatDialog extends Dialog {
    private String accessToken;

    public FloatDialog(Activity activity, int side, float yFraction) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Button button = new Button(activity);
        button.setText("用户中心");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoFiSdkImp.instance().showUserCenter();
            }
        });
        setContentView(button);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = (side == 0 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;
        // The offset is measured from the top edge because the gravity includes TOP. For example,
        // a display 1920 pixels tall with yFraction 0.25 gives y = 480, and the int cast drops any
        // fraction.
        params.y = (int) (activity.getResources().getDisplayMetrics().heightPixels * yFraction);
        window.setAttributes(params);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
