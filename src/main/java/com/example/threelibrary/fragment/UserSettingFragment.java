/*
 * Settings tab that shows the signed-in user's nickname and a logout entry. It opens the profile
 * and account screens only after a login check. Views are inflated once, on first visibility.
 * showUser refreshes the nickname and the logout visibility each time the tab becomes visible, and
 * whenever an event bus message reports a login, a logout or a profile change.
 */
package com.example.threelibrary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.login.InfoActivity;
import com.example.threelibrary.login.SettingActivity;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;

/**
 * 设置页（ForFrameActivity 2029）：个人资料、账号管理、退出登录
 */
public class UserSettingFragment extends DLazyFragment {

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_user_setting);
        // Marks the fragment as taking event bus messages, which onMessageEvent handles.
        eventBusEnabled = true;

        findView(R.id.user_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the login check runs here and its result is not used; the nickname row
                // opens no screen of its own.
                TrStatic.checkLogin(true);
            }
        });
        findView(R.id.user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TrStatic.checkLogin(true)) {
                    return;
                }
                startActivity(new Intent(getActivity(), InfoActivity.class));
            }
        });
        findView(R.id.account_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TrStatic.checkLogin(true)) {
                    return;
                }
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        findView(R.id.login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrStatic.logoutUser();
            }
        });
    }

    @Override
    protected void onVisible() {
        showUser();
    }

    public void showUser() {
        // Events can arrive before onFirstVisible has inflated the layout. This guard skips the
        // refresh until the nickname view exists.
        if (getRootView() == null || findView(R.id.user_nickname) == null) {
            return;
        }
        UserInfo userInfo = TrStatic.getUserInfo();
        // checkLogin(false) decides which branch runs. userInfo is read beforehand but only
        // dereferenced on the logged-in branch.
        if (TrStatic.checkLogin(false)) {
            findTextView(R.id.user_nickname).setText(userInfo.getNickname());
            findView(R.id.login_out).setVisibility(View.VISIBLE);
        } else {
            findTextView(R.id.user_nickname).setText("点击登录");
            findView(R.id.login_out).setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        // 登录(10004)、退出("loginout")或资料修改("myinfoChange")后刷新
        if (event.getCode() == 10004 || "loginout".equals(event.getMessage()) || "myinfoChange".equals(event.getMessage())) {
            showUser();
        }
    }
}
