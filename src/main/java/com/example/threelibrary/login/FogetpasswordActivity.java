/*
 * Runs a password reset in two asynchronous stages. First the user asks for an SMS code, which
 * starts a 60-second countdown on the send button. Submitting then checks that the fields are
 * filled and asks the app settings object to verify the code, tagged with event code 10006. When
 * doEvent later receives a message with that code, resetPassword posts the phone number and new
 * password to "/reRegister". On success it opens LoginActivity and closes this screen. The views
 * must be bound in initView, called from onCreate, before any click handler runs.
 */
package com.example.threelibrary.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.PhoneUtils;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.gyf.immersionbar.ImmersionBar;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FogetpasswordActivity extends DActivity implements View.OnClickListener {
    Button countdownButton;
    Button submitButton;
    TextView loginLink;
    EditText phoneEdit;
    EditText passwordEdit;
    EditText codeEdit;
    String signKey = "laigehongao";

    public void onSendCodeClicked() {
        // Only the phone format is checked here. The countdown starts before the request is sent,
        // so the button locks even if sending fails.
        if (!PhoneUtils.isMobileNumber(phoneEdit.getText().toString())) {
            TrStatic.showToast(this, "请输入正确的手机号");
            return;
        }
        // The first tick fires right away with about 60000 ms left, and later ticks follow every
        // 1000 ms. Each click builds a new timer, but the button stops taking clicks once the
        // first tick runs.
        new CodeCountdownTimer(60000, 1000).start();
        // The same "86" prefix is passed again in verifyPhoneCode.
        requestSmsCode("86",phoneEdit.getText().toString());
    }

    public void onLoginClicked() {
        Intent intent = new Intent();

        intent.setClass(this, LoginActivity.class);

        startActivity(intent);
        // Finishing removes this screen, so pressing back from the login screen does not return
        // here.
        finish();
    }

    public void resetPassword() {
        // The phone number goes in the query string and the password in the body. No verification
        // code is sent, so this call relies on the earlier check that fires event 10006.
        RequestParams params = TrStatic.buildRequest("/reRegister");

        params.addQueryStringParameter("tel", phoneEdit.getText().toString());
        params.addBodyParameter("password", passwordEdit.getText().toString());

        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                TrStatic.logDebug("1");

                // Returning false tells xUtils not to accept the cached body, so the network
                // response still reaches onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String body) {

                ResultBean result = ResultParser.parseResult(body, UserInfo.class);
                // Only typeCode 1 counts as success. Any other code shows the server's message in
                // a dialog and keeps the user on this screen.
                if (result.getTypeCode() == 1) {
                    TrStatic.showToastSafe("密码修改成功,去登录");
                    Intent intent = new Intent();

                    intent.setClass(FogetpasswordActivity.this, LoginActivity.class);

                    startActivity(intent);
                    finish();
                } else {

                    TrStatic.showMessageDialog(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.logDebug("3");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                TrStatic.logDebug("5");

            }

            @Override
            public void onFinished() {
                TrStatic.logDebug("6");

            }

            @Override
            public int hashCode() {
                TrStatic.logDebug("4");

                return super.hashCode();
            }
        });
    }


    public void requestSmsCode(String shortCode, String phoneNumber) {

        TrStatic.getAppSettings().sendSmsCode(shortCode, phoneNumber);

    }




    public void onSubmitClicked() {
        if ("".equals(phoneEdit.getText().toString().trim())) {
            TrStatic.showToast(this, "请输入手机号");
            return;
        }
        if ("".equals(passwordEdit.getText().toString().trim())) {
            TrStatic.showToast(this, "请输入密码");
            return;
        }
        if ("".equals(codeEdit.getText().toString().trim())) {
            TrStatic.showToast(this, "请输入验证码");
            return;
        }
        verifyPhoneCode("86",phoneEdit.getText().toString(), codeEdit.getText().toString());
    }


    public void verifyPhoneCode(String shortCode, String phoneNumber, String verifyCode) {

        // The result comes back later as an event, not as a return value. The 10006 tag is what
        // doEvent matches to go on to resetPassword.
        TrStatic.getAppSettings().checkSmsCode(shortCode, phoneNumber, verifyCode,10006);

    }


    private class CodeCountdownTimer extends CountDownTimer {

        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs when the 60 seconds are up and makes the button clickable again.
            countdownButton.setText("重新获取验证码");
            countdownButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //验证码60秒内不能再点击获取
            countdownButton.setClickable(false);
            // Integer division truncates the time left. For example, 59500 ms shows "59s".
            countdownButton.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void doEvent(EventMessage message) {
        // Messages with other codes are ignored here. Every message, including 10006, is still
        // passed to super.
        if(message.getCode()==10006){
            resetPassword();
        }
        super.doEvent(message);
    }

    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.main).init();

        countdownButton = (Button) $(R.id.btn_djs);
        phoneEdit = (EditText) $(R.id.tel);
        passwordEdit = (EditText) $(R.id.password);
        codeEdit = (EditText) $(R.id.code);
        loginLink = (TextView) $(R.id.login);
        submitButton = (Button) $(R.id.submit);

        // The submit text colour is only overridden in light mode.
        if(!darkMode){

            submitButton.setTextColor(getResources().getColor(R.color.black_text_color));
        }





        this.countdownButton.setOnClickListener(this);
        this.loginLink.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A single listener serves all three views, dispatching on the view id that initView
        // registered.
        if (view.getId() == R.id.btn_djs) {
            onSendCodeClicked();
        } else if (view.getId() == R.id.login) {
            onLoginClicked();
        } else if (view.getId() == R.id.submit) {

            onSubmitClicked();


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_forgetpassword);
        // The flag is set before Minit runs, so Minit already sees it as true. doEvent depends on
        // events being delivered to this activity.
        hasEvenBus=true;
        Minit(this);
        initView();
    }
}
