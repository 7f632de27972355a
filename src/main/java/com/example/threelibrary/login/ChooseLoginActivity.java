/*
 * Offers login by WeChat, QQ or phone number, together with an agreement line whose two bracketed
 * titles open web pages. A WeChat or QQ tap is checked against the agreement checkbox and an
 * installed client, and then the UMeng SDK fetches the profile; onActivityResult must forward the
 * result so the listener fires. The profile fields are sent to /userinfo. On success, the returned
 * UserInfo is cached under "userinfo", event 10004 is sent, and the screen closes 200 ms later.
 * Every finish plays the slide-out animation, whether it comes from a login, the close button or
 * the phone route.
 */
package com.example.threelibrary.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.NormalWebViewActivity;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.QQInfo;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.model.WeInfo;
import com.example.threelibrary.util.Base64Util;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import statusbar.StatusBarUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChooseLoginActivity extends DActivity {

    LinearLayout loginTelLayout;
    LinearLayout loginQqLayout;
    LinearLayout closeLayout;
    LinearLayout loginWeixinLayout;
    /**
     * Both third-party login taps stop with a toast while this is unchecked; the phone route never
     * reads it.
     */
    public CheckBox agreeCheckBox;

    public void setupAgreementText() {
        TextView textView = this.findTextView(R.id.txtName);




        // Offsets count UTF-16 chars: the two spaces sit at 6 and 7, 《用户协议》 occupies 8..13 (end
        // 14) and 《隐私政策》 occupies 19..24 (end 25, the string's length). So every span below covers
        // one title including its brackets, and any change to this text means recounting all the
        // offsets.
        SpannableString spannable = new SpannableString("已阅读并同意  《用户协议》  和  《隐私政策》");


        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),8,14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),19,25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // With dip set to true the size is 18 dp, so the titles scale with screen density and not
        // with the user's font-size setting.
        spannable.setSpan(new AbsoluteSizeSpan(18, true), 8, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(18, true), 19, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // The agreement link and the privacy link build the same intent and differ only in
                // the "/per/" or "/pri/" path segment and the title extra.
                Intent intent = new Intent(ChooseLoginActivity.this.thisActivity, NormalWebViewActivity.class);
                Bundle  bundle = new Bundle();
                String xyType="";
                // && binds tighter than ||, so the suffix is added whenever the channel is "vivo",
                // whatever reviewChannel holds. It is also added when the channel is "xiaomi" and
                // reviewChannel is 1, 3 or 7. For example, xiaomi with reviewChannel 2 gets no
                // suffix.
                if ((TrStatic.reviewChannel.equals("1")||
                        TrStatic.reviewChannel.equals("3")||
                        TrStatic.reviewChannel.equals("7"))&&"xiaomi".equals(TrStatic.getChannel())||"vivo".equals(TrStatic.getChannel())) {
                    xyType="/jgqq";
                }
                // The page URL is apiUrl + "/per/" + the double-encoded appCode + the optional
                // suffix, passed to NormalWebViewActivity under the "webUrl" key.
                bundle.putString("webUrl", TrStatic.apiUrl+"/per/" + Base64Util.doubleEncode(TrStatic.appCode)+xyType);
                bundle.putString("title","用户协议");
                intent.putExtras(bundle);
                ChooseLoginActivity.this.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Skipping super drops the default link color and underline, so the blue comes
                // only from the ForegroundColorSpan set earlier.
                ds.setUnderlineText(false);
            }
        };
        spannable.setSpan(clickableSpan, 8, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(ChooseLoginActivity.this.thisActivity,NormalWebViewActivity.class);
                Bundle  bundle = new Bundle();
                String xyType="";
                if ((TrStatic.reviewChannel.equals("1")||
                        TrStatic.reviewChannel.equals("3")||
                        TrStatic.reviewChannel.equals("7"))&&"xiaomi".equals(TrStatic.getChannel())||"vivo".equals(TrStatic.getChannel())) {
                    xyType="/jgqq";
                }
                bundle.putString("webUrl",TrStatic.apiUrl+"/pri/"+ Base64Util.doubleEncode(TrStatic.appCode)+xyType);
                bundle.putString("title","隐私政策");

                intent.putExtras(bundle);
                ChooseLoginActivity.this.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The privacy span uses the same 19..25 range as its color and size spans, so the whole
        // blue title is tappable.
        spannable.setSpan(clickableSpan2, 19, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpans; without it nothing opens.
        // The transparent highlight hides the tint otherwise drawn on a pressed span.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);
    }

    /**
     * Sends the QQ profile to /userinfo. The "unionID" parameter carries getUserID (the SDK's
     * "uid"), gender is coded as "2", "1" or "0", and uuid is fixed at "-1".
     */
    public void loginWithQQ(QQInfo qiInfo) {

        RequestParams params = TrStatic.buildRequest("/userinfo");
        params.addQueryStringParameter("unionID", qiInfo.getUserID());

        // Order matters here: the two literal values map to "2" and "1", and any other non-empty
        // value passes through unchanged. The emptiness check runs last, so an empty gender ends
        // as "0".
        String userSex = qiInfo.getGender();
        if("男".equals(qiInfo.getGender())){
            userSex="2";
        }
        if("女".equals(qiInfo.getGender())){
            userSex="1";
        }
        if(StringUtils.isEmpty(qiInfo.getGender())){
            userSex="0";
        }
        params.addQueryStringParameter("sex", userSex);
        params.addQueryStringParameter("nickname", qiInfo.getNickname());

        params.addQueryStringParameter("avatar", qiInfo.getIcon());
        params.addQueryStringParameter("uuid", "-1");
        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to rely on a cached response, so the outcome is
                // always delivered through onSuccess or onError after the network call.
                return false;
            }

            @Override
            public void onSuccess(String body) {

                ResultBean result = ResultParser.parseResult(body, UserInfo.class);

                UserInfo userInfo = (UserInfo) result.getData();
                // The user is written under "userinfo" before event 10004 goes out.
                CacheUtil.putObject(context, "userinfo", userInfo);

                ChooseLoginActivity.this.sendEvent(10004);

                // The activity closes after a 200 ms delay. The isRunning check skips finish if
                // the activity has already stopped running during that delay.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(ChooseLoginActivity.this.isRunning) {
                            ChooseLoginActivity.this.finish();
                        }
                    }
                }, 200);


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the failure path dismisses the loading dialog, and the screen stays open so
                // another button can be tried.
                TrStatic.showToastSafe("错误" + ex.getMessage());
                ChooseLoginActivity.this.loading.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
    }

    /**
     * Follows the same flow as loginWithQQ, but identifies the user by openid and adds the WeChat
     * unionid, province, country and city as extra parameters.
     */
    public void loginWithWeChat(WeInfo wxInfo) {

        RequestParams params = TrStatic.buildRequest("/userinfo");
        params.addQueryStringParameter("openid", wxInfo.getOpenid());
        params.addQueryStringParameter("we_unionid", wxInfo.getUnionid());
        params.addQueryStringParameter("we_province", wxInfo.getProvince());
        params.addQueryStringParameter("we_country", wxInfo.getCountry());
        params.addQueryStringParameter("we_city", wxInfo.getCity());
        String userSex = wxInfo.getGender();
        if("男".equals(wxInfo.getGender())){
            userSex="2";
        }
        if("女".equals(wxInfo.getGender())){
            userSex="1";
        }
        if(StringUtils.isEmpty(wxInfo.getGender())){
            userSex="0";
        }
        params.addQueryStringParameter("sex", userSex);
        params.addQueryStringParameter("nickname", wxInfo.getNickname());

        params.addQueryStringParameter("avatar", wxInfo.getIcon());
        params.addQueryStringParameter("uuid", "-1");
        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String body) {

                ResultBean result = ResultParser.parseResult(body, UserInfo.class);

                UserInfo userInfo = (UserInfo) result.getData();
                CacheUtil.putObject(context, "userinfo", userInfo);

                ChooseLoginActivity.this.sendEvent(10004);

                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(ChooseLoginActivity.this.isRunning) {
                            ChooseLoginActivity.this.finish();
                        }
                    }
                }, 200);


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToastSafe("错误" + ex.getMessage());
                ChooseLoginActivity.this.loading.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
    }

    @Override
    public void doEvent(EventMessage message) {
        super.doEvent(message);
    }

    @Override
    public void dobusiness(Context mContext, int position) {

    }

    @Override
    public void finish() {
        super.finish();
        // Calling this after super.finish() replaces the default exit with the slide-from-bottom
        // animations. Because every close path goes through this override, all of them animate the
        // same way.
        this.overridePendingTransition(R.anim.slide_bottom_in_end, R.anim.slide_bottom_out_end);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the UMeng SDK complete the WeChat or QQ authorization and
        // call the UMAuthListener given to getPlatformInfo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.hasEvenBus = true;

        Minit(this);
        setContentView(R.layout.activity_login_choose);

        this.loginTelLayout = (LinearLayout) findViewById(R.id.login_tel);
        this.loginQqLayout = (LinearLayout) findViewById(R.id.login_qq);
        this.loginWeixinLayout = (LinearLayout) findViewById(R.id.login_weixin);

        StatusBarUtils.setStatusBar(this, true,R.color.white);



        agreeCheckBox = findViewById(R.id.checkBox);

        // Must run after setContentView, since it looks up R.id.txtName in the inflated layout.
        setupAgreementText();

        // When privacy is already agreed, the SMS, QQ and WeChat rows are hidden. Their click
        // listeners are still attached below, but hidden views receive no taps.
        if(MainApplication.isPrivacyAgreed){
            findViewById(R.id.login_msg).setVisibility(View.GONE);
            findViewById(R.id.login_qq).setVisibility(View.GONE);
            findViewById(R.id.login_weixin).setVisibility(View.GONE);
        }



        this.loginWeixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreeCheckBox.isChecked()) {
                    TrStatic.showToastSafe("请先勾选同意后再进行登录");
                    return;
                }
                UMShareAPI mShareAPI = UMShareAPI.get(ChooseLoginActivity.this.thisActivity);
                if (mShareAPI.isInstall(ChooseLoginActivity.this.thisActivity, SHARE_MEDIA.WEIXIN) == false) {
                    TrStatic.showToastSafe("没有检测到微信客户端哦");
                    return;
                }
                // Clears any stored WeChat authorization first, so getPlatformInfo goes through a
                // fresh authorization on each tap.
                UMShareAPI.get(ChooseLoginActivity.this.thisActivity).deleteOauth(ChooseLoginActivity.this.thisActivity, SHARE_MEDIA.WEIXIN, null);
                UMShareAPI.get(ChooseLoginActivity.this.thisActivity).getPlatformInfo(ChooseLoginActivity.this.thisActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        ChooseLoginActivity.this.loading.show();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        for (String key : data.keySet()) {
                            String value = data.get(key);
                        }

                        // Copies the SDK's map keys into WeInfo; a key missing from the map leaves
                        // that field null.
                        WeInfo weInfo = new WeInfo();

                        weInfo.setCountry(data.get("country"));
                        weInfo.setUnionid(data.get("unionid"));
                        weInfo.setUserID(data.get("uid"));
                        weInfo.setIcon(data.get("iconurl"));
                        weInfo.setNickname(data.get("name"));
                        weInfo.setToken(data.get("access_token"));
                        weInfo.setCity(data.get("city"));
                        weInfo.setGender(data.get("gender"));
                        weInfo.setProvince(data.get("province"));
                        weInfo.setRefresh_token(data.get("refresh_token"));
                        weInfo.setOpenid(data.get("openid"));


                        // loginWithWeChat reads only openid, unionid, province, country, city,
                        // gender, name and icon. The token, refresh_token and uid are set on
                        // WeInfo but never sent.
                        ChooseLoginActivity.this.loginWithWeChat(weInfo);

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        TrStatic.showToastSafe("错误" + t.getMessage());
                        ChooseLoginActivity.this.loading.dismiss();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        TrStatic.showToastSafe("取消了微信登录");
                        ChooseLoginActivity.this.loading.dismiss();
                    }
                });
            }
        });

        this.loginQqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreeCheckBox.isChecked()) {
                    TrStatic.showToastSafe("请先勾选同意后再进行登录");
                    return;
                }
                UMShareAPI mShareAPI = UMShareAPI.get(ChooseLoginActivity.this.thisActivity);
                if (mShareAPI.isInstall(ChooseLoginActivity.this.thisActivity, SHARE_MEDIA.QQ) == false) {
                    TrStatic.showToastSafe("没有检测到QQ客户端哦");
                    return;
                }
                // Same fresh-authorization step as the WeChat button, applied to QQ.
                UMShareAPI.get(ChooseLoginActivity.this.thisActivity).deleteOauth(ChooseLoginActivity.this.thisActivity, SHARE_MEDIA.QQ, null);
                UMShareAPI.get(ChooseLoginActivity.this.thisActivity).getPlatformInfo(ChooseLoginActivity.this.thisActivity, SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        ChooseLoginActivity.this.loading.show();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        for (String key : data.keySet()) {
                            String value = data.get(key);
                        }

                        QQInfo qqInfo = new QQInfo();

                        qqInfo.setUnionid(data.get("unionid"));
                        // This uid becomes the "unionID" request parameter in loginWithQQ; the
                        // unionid set on the line above is not sent.
                        qqInfo.setUserID(data.get("uid"));
                        qqInfo.setIcon(data.get("iconurl"));
                        qqInfo.setNickname(data.get("name"));
                        qqInfo.setToken(data.get("access_token"));
                        qqInfo.setGender(data.get("gender"));


                        ChooseLoginActivity.this.loginWithQQ(qqInfo);

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        TrStatic.showToastSafe("错误" + t.getMessage());
                        ChooseLoginActivity.this.loading.dismiss();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        TrStatic.showToastSafe("取消了QQ登录");
                        ChooseLoginActivity.this.loading.dismiss();
                    }
                });
            }
        });

        this.closeLayout = (LinearLayout) findViewById(R.id.close);

        this.loginTelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.setClass(ChooseLoginActivity.this, LoginActivity.class);

                ChooseLoginActivity.this.startActivity(intent);
                // Opens LoginActivity and closes this screen, so Back from there does not return
                // here. The agreement checkbox is not consulted on this route.
                ChooseLoginActivity.this.finish();
            }
        });


        this.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChooseLoginActivity.this.finish();
            }
        });

    }
}
