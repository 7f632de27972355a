/*
 * Profile editor. initView reads the user cached under "userinfo" and fills in the avatar,
 * nickname, sign and phone. saveInfo sends the edited nickname and sign, caches the returned user
 * under the same key and broadcasts "myinfoChange". It then reruns initView so the fields show
 * what the server returned. The loading dialog opens before the request and is dismissed in
 * onFinished whatever the outcome.
 */
package com.example.threelibrary.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人资料：头像、昵称、签名、手机号，可修改昵称和签名
 */
public class InfoActivity extends DActivity implements View.OnClickListener {
    ImageView avatarView;
    EditText nicknameEdit;
    EditText signEdit;
    TextView telView;
    Button saveButton;
    /**
     * Snapshot of the cached user taken by initView; it is replaced when initView runs again after
     * a save.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        titleBar = "个人资料";
        Minit(this);
        initView();
    }

    public void initView() {
        avatarView = (ImageView) $(R.id.avatar);
        nicknameEdit = (EditText) $(R.id.nickname);
        signEdit = (EditText) $(R.id.sign);
        telView = (TextView) $(R.id.tel);
        saveButton = (Button) $(R.id.save);
        // The save listener is attached before the null check. So the button still works when no
        // user is cached and the fields are left empty.
        saveButton.setOnClickListener(this);

        userInfo = CacheUtil.getObject(context, "userinfo", UserInfo.class);
        if (userInfo == null) {
            return;
        }
        if (StringUtils.isNotEmpty(userInfo.getAvatar())) {
            TrStatic.loadImage(avatarView, userInfo.getAvatar());
        }
        nicknameEdit.setText(userInfo.getNickname());
        signEdit.setText(userInfo.getSign());
        // An empty phone or the exact value "****" is shown as 未绑定; anything else is shown as
        // stored.
        if (StringUtils.isEmpty(userInfo.getTel()) || userInfo.getTel().equals("****")) {
            telView.setText("未绑定");
        } else {
            telView.setText(userInfo.getTel());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            saveInfo();
        }
    }

    public void saveInfo() {
        String nickname = nicknameEdit.getText().toString();
        // Only a blank nickname is rejected, so "  " shows the prompt. The value sent is the
        // untrimmed text.
        if (nickname.trim().length() == 0) {
            TrStatic.showToast(this, "请输入昵称");
            return;
        }
        RequestParams params = TrStatic.buildRequest("/userinfo");
        params.addQueryStringParameter("nickname", nickname);
        params.addQueryStringParameter("sign", signEdit.getText().toString());
        loading.show();
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means a cached body is not taken as the answer, so the request
                // still goes to the server.
                return false;
            }

            @Override
            public void onSuccess(String body) {
                ResultBean<UserInfo> resultBean = ResultParser.parseResult(body, UserInfo.class);
                // typeCode 1 marks success. Any other code shows the server message in a dialog
                // and keeps the user's edits on screen.
                if (resultBean.getTypeCode() == 1) {
                    CacheUtil.putObject(thisActivity, "userinfo", resultBean.getData());
                    TrStatic.showToast(InfoActivity.this, "保存成功");
                    EventBus.getDefault().post(new EventMessage("myinfoChange"));
                    initView();
                } else {
                    TrStatic.showMessageDialog(resultBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.logDebug("3");
                TrStatic.showToast(InfoActivity.this, "保存失败，请检查网络后重试");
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
