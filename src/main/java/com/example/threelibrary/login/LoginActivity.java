/*
 * Signs a user in with phone number and password against the /userinfo endpoint, and also links to
 * the registration and password-recovery screens. onCreate builds the screen and wires the three
 * buttons to onClick. The login button first runs attemptLogin, which checks both fields, and only
 * then runs login, which posts the request. On success login stores the returned UserInfo in the
 * cache under "userinfo", posts event 10004 and closes the screen; any other answer shows the
 * server's message in a dialog.
 */
package com.example.threelibrary.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 手机号+密码登录，可去注册或找回密码
 */
public class LoginActivity extends DActivity implements View.OnClickListener {
    EditText phoneEdit;
    EditText passwordEdit;
    Button loginButton;
    TextView registerLink;
    TextView forgetLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        titleBar = "登录";
        // titleBar is assigned before Minit(this) is called, so the title value is already set
        // when the base screen setup runs.
        Minit(this);
        initView();
    }

    public void initView() {
        phoneEdit = (EditText) $(R.id.tel);
        passwordEdit = (EditText) $(R.id.password);
        loginButton = (Button) $(R.id.loginpost);
        registerLink = (TextView) $(R.id.register);
        forgetLink = (TextView) $(R.id.forget_password);

        loginButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        forgetLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginpost) {
            attemptLogin();
        } else if (v.getId() == R.id.register) {
            Intent intent = new Intent();
            intent.setClass(this, RegisterActivity.class);
            startActivity(intent);
            // Going to registration closes this screen, but going to password recovery keeps it
            // open, so pressing back from recovery returns here.
            finish();
        } else if (v.getId() == R.id.forget_password) {
            Intent intent = new Intent();
            intent.setClass(this, FogetpasswordActivity.class);
            startActivity(intent);
        }
    }

    public void attemptLogin() {
        // Both checks trim the input, so a field of only spaces counts as empty, shows its toast
        // and sends no request.
        if ("".equals(phoneEdit.getText().toString().trim())) {
            TrStatic.showToast(this, "请输入手机号");
            return;
        }
        if ("".equals(passwordEdit.getText().toString().trim())) {
            TrStatic.showToast(this, "请输入密码");
            return;
        }
        login();
    }

    public void login() {
        RequestParams params = TrStatic.buildRequest("/userinfo");
        // The phone number goes in the query string and the password in the request body.
        params.addQueryStringParameter("tel", phoneEdit.getText().toString());
        params.addBodyParameter("password", passwordEdit.getText().toString());
        // The loading indicator shown here is dismissed only in onFinished, which runs after a
        // success, an error or a cancel.
        loading.show();
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means no cached body is used as the answer, so the result comes
                // from the network through onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String body) {
                ResultBean<UserInfo> resultBean = ResultParser.parseResult(body, UserInfo.class);
                // A typeCode of 1 is the only success case: the user data is cached before the
                // event is sent, so screens that react to event 10004 can already read it.
                if (resultBean.getTypeCode() == 1) {
                    CacheUtil.putObject(thisActivity, "userinfo", resultBean.getData());
                    TrStatic.showToastSafe("登录成功");
                    LoginActivity.this.sendEvent(10004);
                    finish();
                } else {
                    TrStatic.showMessageDialog(resultBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.logDebug("3");
                // A network or parse failure shows the exception message in a toast and leaves the
                // screen open for another try.
                TrStatic.showToast(LoginActivity.this, "错误" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                loading.dismiss();
            }
        });
    }
}
