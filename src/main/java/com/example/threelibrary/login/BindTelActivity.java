/*
 * Binds or changes the cached user's phone number through an SMS code flow. sendSmsCode checks the
 * number, starts a one-minute countdown on the send button and asks the app settings object for a
 * code. submitBind checks the inputs and asks that object to verify the code, tagging the outcome
 * with event code 10003. doEvent catches that event and passes its data to bindTel, which sends
 * the number with the user uuid. On success it caches the returned UserInfo, posts a change event
 * and closes. onDestroy calls release on the settings object.
 */
package com.example.threelibrary.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.PhoneUtils;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class BindTelActivity extends DActivity implements View.OnClickListener {
    Button sendCodeButton;
    EditText telInput;
    EditText passwordInput;
    EditText codeInput;
    EditText inviteCodeInput;
    Button registerButton;
    TextView payCodeView;
    private UserInfo userInfo;
    Map params = new HashMap<String, String>();
    //微信支付
    String wxPayType = "WxPay";
    //支付宝支付
    String aliPayType = "AliPay";
    //默认支付方式
    String defaultPayType = wxPayType;
    //应用id
    String appTag = "weiyou";
    /**
     * what == 1 closes the screen and what == 0 shows an error toast; any other value reaches only
     * the base handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            }
            if (msg.what == 0) {
                TrStatic.showToast(BindTelActivity.this, "验证码有误");
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tel_bind);
        // The title starts as the change-number text and switches to the plain bind text when the
        // cached user has no number or only the masked "****" value; if no user is cached, the
        // change text stays.
        titleBar = "修改绑定的手机号";
        userInfo = CacheUtil.getObject(context, "userinfo", UserInfo.class);
        if (userInfo != null && (StringUtils.isEmpty(userInfo.getTel()) || userInfo.getTel()
                                                                             .equals("****"))) {
            titleBar = "绑定手机号";
        }
        Minit(this);
        initView();

    }

    /**
     * 发送验证码
     */
    public void sendSmsCode() {
        // An invalid number stops here before the countdown starts, so the button stays clickable.
        if (!PhoneUtils.isMobileNumber(telInput.getText().toString())) {
            TrStatic.showToast(this, "请输入正确的手机号");
            return;
        }
        // 60 000 ms in total with 1 000 ms ticks; onTick shows whole seconds left, so 59 400 ms
        // left shows "59s".
        SmsCountDownTimer smsCountDownTimer = new SmsCountDownTimer(1 * 60 * 1000, 1 * 1000);
        smsCountDownTimer.start();
        // The country code is fixed to 86 both here and in verification.
        requestSmsCode("86", telInput.getText().toString());
    }

    public void bindTel(String tel) {
        RequestParams requestParams = TrStatic.buildRequest("/userinfo");
        requestParams.addQueryStringParameter("tel", tel);
        requestParams.addQueryStringParameter("uuid", TrStatic.getUserUuid());
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int typeCode) {
                // Results with typeCode 1 are ignored; only other typeCode values are parsed.
                if (typeCode == 1) {
                    return;
                }
                ResultBean resultBean =
                        ResultParser.parseResult(result, UserInfo.class);
                // Here the body's own typeCode 1 means success: the new UserInfo replaces the
                // "userinfo" cache entry read in onCreate, and "myinfoChange" is posted on the
                // default EventBus before the screen closes. Any other code shows the server
                // message.
                if (resultBean.getTypeCode() == 1) {
                    UserInfo userInfo1 = (UserInfo) resultBean.getData();
                    CacheUtil.putObject(MainApplication.instance,
                            "userinfo", userInfo1);
                    TrStatic.toast("绑定成功");
                    EventBus.getDefault().post(new EventMessage("myinfoChange"));
                    finish();
                } else {
                    TrStatic.showMessageDialog(resultBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // loading belongs to the base activity; dismissing it in onFinished covers
                // success, error and cancel.
                loading.dismiss();
            }
        });
    }

    //点击已有账号去登录
    public void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    public void submitBind() {
        // Both fields must be non-blank after trimming; the phone format is checked only in
        // sendSmsCode, and the untrimmed text is what gets sent.
        if ("".equals(telInput.getText().toString().trim())) {
            TrStatic.showToast(this, "请输入手机号");
            return;
        } else if ("".equals(codeInput.getText().toString().trim())) {
            TrStatic.showToast(this, "请输入验证码");
            return;
        }
        requestBindTel("86", telInput.getText().toString(), codeInput.getText().toString());

    }
    public void requestSmsCode(String country, String phone) {
        TrStatic.getAppSettings().requestCode(country, phone);
    }

    public void requestBindTel(String country, String phone, String verify) {
        // 10003 is the code attached to the verification result event, and doEvent matches on the
        // same number, so the two must stay in step.
        TrStatic.getAppSettings().verifyCode(country, phone, verify, 10003);
    }

    /**
     * 处理事件
     */
    @Override
    public void doEvent(EventMessage event) {
        // The event data is used as the phone number for bindTel; the base handler still receives
        // every event afterwards.
        if (event.getCode() == 10003) {
            //最后提交到服务器进行处理
            bindTel(event.getData().toString());
        }
        super.doEvent(event);
    }

    public void initView() {
        sendCodeButton = (Button) $(R.id.btn_djs);
        telInput = (EditText) $(R.id.tel);
        passwordInput = (EditText) $(R.id.password);
        codeInput = (EditText) $(R.id.code);
        inviteCodeInput = (EditText) $(R.id.yaoqingcode);
        payCodeView = (TextView) $(R.id.paycode);
        registerButton = (Button) $(R.id.registerpost);

        payCodeView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.paycode) {
        } else if (v.getId() == R.id.login) {
            gotoLogin();
        } else if (v.getId() == R.id.btn_djs) {
            sendSmsCode();
        } else if (v.getId() == R.id.registerpost) {
            submitBind();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁验证码
        TrStatic.logVerbose("销毁了");
        // release runs after the base class has finished its own teardown.
        TrStatic.getAppSettings().release();

    }
    private class SmsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the minute ends, the button becomes clickable again with its resend label.
            sendCodeButton.setText("重新获取验证码");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick keeps the button unclickable, so a second code cannot be requested during
            // the countdown.
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
