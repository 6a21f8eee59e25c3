/*
 * A progress dialog that shows the given message and stays up until code dismisses it, because
 * neither the back key nor a tap outside can cancel it.
 */
package com.brinefen.sdk.imp.middle.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求中的加载框：转圈与提示文字，玩家不能取消
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
