/*
 * Builds one of several native SDK screens in code, chosen by the FUNCTION_CODE extra: a payment
 * page, an optional or required update prompt, a forced-update exit page, or a contact form.
 * onCreate registers the activity with YoFiSdkImp and onDestroy removes it, so clearAllActivity
 * can reach it. The canLeave flag is set while the screen is built and then gates both the back
 * key and the close handling in finish(). Closing the payment screen by any route runs the
 * order-status query it shares with WebPayView.
 */
package com.brinefen.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.Constants;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.imp.middle.data.PayInfo;
import com.brinefen.sdk.utils.ToastUtils;
import com.brinefen.sdk.web.WebAPICallback;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * SDK 的原生页面，按 FUNCTION_CODE 显示：
 * 3 支付宝收银台，17 更新页，18 强制更新页，20 在线客服（VerticalContainerActivity 竖屏显示）
 */
public class ContainerActivity extends Activity {
    /**
     * Kept because finish() runs long after onCreate and needs to know which close action applies.
     */
    private int functionCode;
    // 必须更新与强制更新页不能返回
    private boolean canLeave = true;
    /**
     * orderId and amount are saved for queryPayResult when the page closes. They stay null on the
     * other screens.
     */
    private String orderId;
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        functionCode = extras.getInt("FUNCTION_CODE");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, so this 48 margin looks smaller on denser screens.
        layout.setPadding(48, 48, 48, 48);
        setContentView(layout);
        // Registering lets clearAllActivity close this page. onDestroy undoes the registration.
        YoFiSdkImp.instance().addActivity(this);
        // Any other code leaves an empty page with no buttons. Back still closes it, because
        // canLeave stays true.
        if (functionCode == 3) {
            showPay(layout, extras);
        } else if (functionCode == 17) {
            showUpdate(layout, extras);
        } else if (functionCode == 18) {
            showForceUpdate(layout, extras);
        } else if (functionCode == 20) {
            showContact(layout, extras);
        }
    }

    private void showPay(LinearLayout layout, Bundle extras) {
        PayInfo payInfo = extras.getParcelable("PAY_INFO");
        orderId = extras.getString("APP_ORDER_ID");
        // The amount is shown here and later passed unchanged to queryPayResult.
        amount = payInfo.getAmount();
        addText(layout, payInfo.getProductName());
        addText(layout, "金额：" + amount + " 元");
        addText(layout, "订单号：" + orderId);
        // SANDBOX 1 only adds a notice. The same alipay request is sent either way.
        if (extras.getInt("SANDBOX") == 1) {
            addText(layout, "沙箱环境，不会真实扣款");
        }
        addButton(layout, "支付宝支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 服务端返回支付宝的支付地址，交给支付宝 App
                WebAPI.alipay(orderId, new WebAPICallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The data string of the response is opened with ACTION_VIEW, so the app
                        // that handles that link takes over. This page stays open, and the payment
                        // is checked only when it finishes.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.optString("data"))));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils.show(ContainerActivity.this, message);
                    }
                });
            }
        });
        // This button goes through the overridden finish(), which queries the payment result.
        addButton(layout, "关闭", finishOnClick());
    }

    private void showUpdate(LinearLayout layout, Bundle extras) {
        // Example: UPDATE_NEED_TYPE 2 (REQUIRED) sets canLeave to false, which hides the later
        // button and blocks back. A value of 1, or a missing extra read as 0, keeps it true.
        canLeave = extras.getInt("UPDATE_NEED_TYPE") != Constants.UPDATE_TYPE.REQUIRED.getValue();
        addText(layout, extras.getString("UPDATE_CONTENT"));
        final String downloadUrl = extras.getString("DOWNLOAD_URL");
        addButton(layout, "立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page stays open after the download link is launched, so a required update
                // keeps the user on this screen.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            }
        });
        if (canLeave) {
            addButton(layout, "稍后再说", finishOnClick());
        }
    }

    private void showForceUpdate(LinearLayout layout, Bundle extras) {
        // There is no close button and back is ignored, so quitting the game below is the only way
        // out.
        canLeave = false;
        addText(layout, extras.getString("UPDATE_CONTENT"));
        addButton(layout, "退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every registered SDK activity, this one included, then finishes the
                // game's main activity.
                YoFiSdkImp.instance().clearAllActivity();
                YoFiSdkImp.instance().getMainActivity().finish();
            }
        });
    }

    private void showContact(LinearLayout layout, final Bundle extras) {
        final TextView contact = addText(layout, "");
        // The request is sent before the form fields are added. Its answer fills this text view
        // whenever it arrives.
        WebAPI.getContact(new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                StringBuilder text = new StringBuilder();
                // Each key/value pair in data becomes one line, in the order keys() yields them.
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    text.append(key).append("：").append(data.optString(key)).append('\n');
                }
                contact.setText(text);
            }

            @Override
            public void onFailure(int code, String message) {
                contact.setText(message);
            }
        });
        final EditText content = addInput(layout, "请描述您的问题");
        final EditText name = addInput(layout, "称呼");
        final EditText mail = addInput(layout, "邮箱");
        final Spinner problemType = new Spinner(this);
        problemType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{"账号问题", "充值问题", "游戏问题", "其他问题"}));
        layout.addView(problemType);
        addButton(layout, "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content.getText().length() == 0) {
                    ToastUtils.show(ContainerActivity.this, "请填写问题描述");
                    return;
                }
                // The problem type is the spinner index plus one: the first entry sends 1 and the
                // fourth sends 4. Role and server values come from the launching extras and are
                // null when those extras were not supplied.
                WebAPI.createMessage(YoFiSdkImp.instance().getAccessToken(), content.getText().toString(),
                        name.getText().toString(), mail.getText().toString(), problemType.getSelectedItemPosition() + 1,
                        extras.getString("roleId"), extras.getString("roleName"), extras.getString("serverId"),
                        new WebAPICallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                ToastUtils.show(ContainerActivity.this, "提交成功");
                                // Only a successful submit closes the page. A failure shows the
                                // message and leaves the typed text in place.
                                finish();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                ToastUtils.show(ContainerActivity.this, message);
                            }
                        });
            }
        });
    }

    private TextView addText(LinearLayout layout, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        layout.addView(view);
        return view;
    }

    private EditText addInput(LinearLayout layout, String hint) {
        EditText view = new EditText(this);
        view.setHint(hint);
        layout.addView(view);
        return view;
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    /**
     * A shared close listener. Because it calls the overridden finish(), it also triggers that
     * method's close handling.
     */
    private View.OnClickListener finishOnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // While canLeave is false the back key does nothing, so finish() is never reached from
        // back.
        if (canLeave) {
            super.onBackPressed();
        }
    }

    /**
     * 关闭支付页时查询订单结果；关闭可选更新页时放行等待中的登录
     */
    @Override
    public void finish() {
        // super.finish() runs first. For code 3 the order result is then queried whether the user
        // paid, cancelled or pressed back.
        super.finish();
        if (functionCode == 3) {
            WebPayView.queryPayResult(orderId, amount);
        } else if (functionCode == 17 && canLeave) {
            // The canLeave check means a required-update page that is finished by other code
            // leaves the check-update flag untouched.
            YoFiSdkImp.instance().setIsCheckUpdate(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the SDK stops holding a page that is being destroyed.
        YoFiSdkImp.instance().removeActivity(this);
        super.onDestroy();
    }
}
