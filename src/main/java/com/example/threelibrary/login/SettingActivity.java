/*
 * Provides an account-management screen that shows whether a phone number, QQ and WeChat are
 * linked to the cached user, and lets the user link or unlink them, open the phone-binding or
 * account-cancellation screens, or log out. Linking starts from a click that requests the platform
 * profile through the Umeng share API, copies the returned map into a WeInfo or QQInfo, and sends
 * it to the "/userinfo" endpoint. A successful reply is stored in the cache under "userinfo", and
 * initView then redraws the screen from that cache. The userInfo field and the shared loading
 * dialog are state used across the handlers and callbacks.
 */
package com.example.threelibrary.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.model.QQInfo;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.model.WeInfo;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.EventMessage;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingActivity extends DActivity  {



	/**
	 * Reloaded from the cache by every initView call and replaced by the unbind response.
	 * unbindAccount reads it, so initView must run first; onCreate does this before any click
	 * listener is attached.
	 */
	private UserInfo userInfo;

	/**
	 * Last profile delivered through messageHandler; the click flows build their own local objects
	 * instead of using these fields.
	 */
	WeInfo weInfo;
	QQInfo qqInfo;


	/**
	 * Receives Message objects forwarded by doEvent under event code 10004. what 1 carries a
	 * WeInfo to upload, what 2 a QQInfo, and -1 or -2 report a WeChat or QQ failure. Any other
	 * code only closes the loading dialog.
	 */
	public Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// The dialog is closed before dispatch, so even the upload cases run without it
			// showing.
			loading.dismiss();
			switch (msg.what) {
				case 1:
					weInfo = (WeInfo) msg.obj;
					uploadWeInfo(weInfo);

					break;
				case 2:
					qqInfo = (QQInfo) msg.obj;
					uploadQqInfo(qqInfo);
					break;
				case -1:
					TrStatic.showToast(thisActivity,"检查网络与是否安装微信客户端");
					break;
				case -2:
					TrStatic.showToast(thisActivity,"检查网络与是否安装QQ客户端");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 上传QQ信息到后端做关联
	 * @param clientAccount
	 */
	public void uploadQqInfo (QQInfo clientAccount){
		// Only the QQ uid goes into unionID; the token, unionid and other QQ fields are gathered
		// but not sent.
		RequestParams params = TrStatic.buildRequest("/userinfo");
		params.addQueryStringParameter("unionID",clientAccount.getUserID());//QQ的绑定统一提交unionID
		// Maps the gender text to a code: empty gives "0", "女" gives "1", "男" gives "2", and any
		// other value is passed through unchanged. For example, "男" is sent as sex=2.
		params.addQueryStringParameter("sex",StringUtils.isEmpty(clientAccount.getGender()) ? "0" : "女".equals(clientAccount.getGender()) ? "1" : "男".equals(clientAccount.getGender()) ? "2" : clientAccount.getGender());
		params.addQueryStringParameter("nickname",clientAccount.getNickname());
		params.addQueryStringParameter("avatar", clientAccount.getIcon());
		x.http().get(params, new CacheCallback<String>() {
			@Override
			public boolean onCache(String s) {
				// Returning false in xUtils rejects any cached copy, so the reply always comes
				// from the network.
				return false;
			}

			@Override
			public void onSuccess(String s) {

				ResultBean resultBean = ResultParser.parseResult(s, UserInfo.class);

				// A typeCode of 1 marks success. Only then is the returned UserInfo written to the
				// cache, and initView reloads userInfo from it.
				if (resultBean.getTypeCode() == 1) {
					UserInfo user = (UserInfo)resultBean.getData();
					//存储用户信息
					CacheUtil.putObject(context, "userinfo", user);


					initView();

				} else {
					TrStatic.showToast(thisActivity, resultBean.getMsg());
				}
				// Runs on both branches, so the dialog opened by the click closes whether the
				// server accepted the binding or not.
				loading.dismiss();
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				TrStatic.showToastSafe("错误"+throwable.getMessage());
				loading.dismiss();
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 解绑账户
	 * @param type
	 */
	public void unbindAccount(String type) {
		// Unbinding continues only when both the WeChat openid and the QQ unionID are non-empty.
		// If either is empty, the toast is shown and no request is sent.
		if(
		StringUtils.isEmpty(userInfo.getOpenid())
				||
		StringUtils.isEmpty(userInfo.getUnionID())
		){
			TrStatic.showToast(thisActivity,"微信和QQ必须绑定一个哦");
			return ;
		}
		RequestParams params = TrStatic.buildRequest("/unUserInfo");
		// type is "qq" or "weixin", as passed from the qq_wrap and weixin_wrap clicks.
		params.addQueryStringParameter("type",type);
		x.http().get(params, new CacheCallback<String>() {
			@Override
			public boolean onCache(String s) {
				return false;
			}

			@Override
			public void onSuccess(String s) {

				ResultBean resultBean = ResultParser.parseResult(s, UserInfo.class);

				if (resultBean.getTypeCode() == 1) {
					TrStatic.showToast(thisActivity,"解绑成功");
					// The server's reply replaces the field directly and is cached, so initView
					// redraws with the unlinked state.
					userInfo = (UserInfo)resultBean.getData();
					//存储用户信息
					CacheUtil.putObject(context, "userinfo", userInfo);
					initView();
				} else {
					TrStatic.showMessageDialog(resultBean.getMsg());
				}

			}

			@Override
			public void onError(Throwable throwable, boolean b) {
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 上传微信信息到后端做关联
	 * @param clientAccount
	 */
	public void uploadWeInfo (WeInfo clientAccount){
		// The null guard comes before any parameter is built; a null profile only produces a
		// toast.
		if(clientAccount == null){
			TrStatic.showToastSafe("微信登录失败，请联系客服");
			return;
		}
		RequestParams params = TrStatic.buildRequest("/userinfo");
		params.addQueryStringParameter("openid",clientAccount.getOpenid());
		params.addQueryStringParameter("we_unionid",clientAccount.getUnionid());
		params.addQueryStringParameter("we_province",clientAccount.getProvince());
		params.addQueryStringParameter("we_country",clientAccount.getCountry());
		params.addQueryStringParameter("we_city",clientAccount.getCity());
		// Uses the same gender mapping as the QQ upload: empty gives "0", "女" gives "1", "男" gives
		// "2", and anything else passes through.
		params.addQueryStringParameter("sex",StringUtils.isEmpty(clientAccount.getGender()) ? "0" : "女".equals(clientAccount.getGender()) ? "1" : "男".equals(clientAccount.getGender()) ? "2" : clientAccount.getGender());
		params.addQueryStringParameter("nickname",clientAccount.getNickname());
		params.addQueryStringParameter("avatar", clientAccount.getIcon());
		x.http().get(params, new CacheCallback<String>() {
			@Override
			public boolean onCache(String s) {
				return false;
			}

			@Override
			public void onSuccess(String s) {

				ResultBean resultBean = ResultParser.parseResult(s,UserInfo.class);

				if (resultBean.getTypeCode() == 1) {
					UserInfo user = (UserInfo)resultBean.getData();
					CacheUtil.putObject(context, "userinfo", user);
					initView();

				} else {
					TrStatic.showToast(thisActivity, resultBean.getMsg());
				}
				loading.dismiss();
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				TrStatic.showToastSafe("错误"+throwable.getMessage());
				loading.dismiss();
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	public void doEvent(EventMessage eventMessage) {
		// Event 10004 carries a ready-made Message whose what and obj follow the cases in
		// messageHandler.
		if (eventMessage.getCode() == 10004) {
			Message message = (Message)eventMessage.getData();
			messageHandler.sendMessage(message);
		}
		if (eventMessage.getCode() == 10009) {
			finish();
		}
		// These checks are not exclusive, so one event can match a code and also the
		// "myinfoChange" tag. The base class still handles every event afterwards.
		String tag = eventMessage.getMessage();
		if("myinfoChange".equals(tag)){
			this.initView();
		}
		super.doEvent(eventMessage);
	}




	@Override
	public void dobusiness(Context mContext, int position) {

	}

	public void initView(){



		// While isPrivacyAgreed is true, the WeChat and QQ rows are hidden entirely; the loaded
		// user state below is still applied to their inner views.
		if(MainApplication.isPrivacyAgreed){
			$(R.id.weixin).setVisibility(View.GONE);
			$(R.id.qq).setVisibility(View.GONE);
		}

		userInfo = CacheUtil.getObject(context,"userinfo",UserInfo.class);
		if(userInfo != null){
			// A phone value of "****" is treated the same as an empty one, so the "no phone"
			// prompt appears.
			if (StringUtils.isEmpty(userInfo.getTel()) || userInfo.getTel().equals("****")) {
				//无手机号
				$(R.id.no_tel).setVisibility(View.VISIBLE);
				$(R.id.tel_wrap).setVisibility(View.GONE
				);
			} else {
				$(R.id.tel_wrap).setVisibility(View.VISIBLE);
				$(R.id.no_tel).setVisibility(View.GONE);
				((TextView)$(R.id.tel_content)).setText(userInfo.getTel());
			}
		}

		// A null cached user leaves every row in its layout default visibility.
		if(userInfo != null){
			if (StringUtils.isEmpty(userInfo.getUnionID())) {
				//无QQ号
				$(R.id.no_qq).setVisibility(View.VISIBLE);
				$(R.id.qq_wrap).setVisibility(View.GONE
				);
			} else {
				$(R.id.qq_wrap).setVisibility(View.VISIBLE);
				$(R.id.no_qq).setVisibility(View.GONE);

			}
		}

		if(userInfo != null){
			if (StringUtils.isEmpty(userInfo.getOpenid())) {
				//无微信号
				$(R.id.no_weixin).setVisibility(View.VISIBLE);
				$(R.id.weixin_wrap).setVisibility(View.GONE
				);
			} else {
				$(R.id.weixin_wrap).setVisibility(View.VISIBLE);
				$(R.id.no_weixin).setVisibility(View.GONE);

			}
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must be set before Minit so the base class registers this screen for doEvent deliveries.
		this.hasEvenBus=true;
		titleBar = "账号管理";
		Minit(this);

		// initView runs before the listeners are attached, so userInfo is loaded before any unbind
		// click can read it.
		initView();

		$(R.id.no_tel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//链接到绑定手机界面
				Intent intent = new Intent();
				intent.setClass(thisActivity,BindTelActivity.class);
				startActivity(intent);

			}
		});
		$(R.id.tel_wrap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//链接到绑定手机界面
				Intent intent = new Intent();
				intent.setClass(thisActivity,BindTelActivity.class);
				startActivity(intent);

			}
		});
		$(R.id.cancellation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//链接到注销账号界面
				Intent intent = new Intent();
				intent.setClass(thisActivity,CancelActivity.class);
				startActivity(intent);

			}
		});

		$(R.id.no_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens at once and each exit path closes it: not installed, error,
				// cancel, or the upload callbacks.
				loading.show();
				UMShareAPI mShareAPI = UMShareAPI.get(thisActivity);
				//未安装微信客户端则不授权
				if (! mShareAPI.isInstall(thisActivity,SHARE_MEDIA.WEIXIN)){
					TrStatic.showToastSafe("没有检测到微信客户端哦");
					loading.dismiss();
					return ;
				}
				// Any stored WeChat authorization is removed first, so getPlatformInfo asks the
				// user to authorize again.
				UMShareAPI.get(thisActivity).deleteOauth(thisActivity, SHARE_MEDIA.WEIXIN, (UMAuthListener)null);
				UMShareAPI.get(thisActivity).getPlatformInfo(thisActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						loading.show();
						//授权开始的回调
					}
					@Override
					public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

						for(String temp : data.keySet()){
							String value = data.get(temp);
						}

						// The keys read here are the ones Umeng places in the profile map; a
						// missing key leaves that field null.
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
						// Calls the upload directly instead of going through messageHandler.
						uploadWeInfo(weInfo);
					}

					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						TrStatic.showToastSafe("错误"+t.getMessage());
						loading.dismiss();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						TrStatic.showToastSafe("取消了微信登录");
						loading.dismiss();
					}
				});
			}
		});



		$(R.id.no_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.show();

				// The install check and the start of authorization run on a new background thread
				// rather than on the click's thread.
				new Thread() {
					@Override
					public void run() {
						UMShareAPI mShareAPI = UMShareAPI.get(thisActivity);
						//未安装QQ客户端则不授权
						if (! mShareAPI.isInstall(thisActivity,SHARE_MEDIA.QQ)){
							TrStatic.showToastSafe("没有检测到QQ客户端哦");
							loading.dismiss();
							return ;
						}
						// The earlier QQ authorization is removed first, so the profile request
						// starts a fresh authorization.
						UMShareAPI.get(thisActivity).deleteOauth(thisActivity, SHARE_MEDIA.QQ, (UMAuthListener)null);
						UMShareAPI.get(thisActivity).getPlatformInfo(thisActivity, SHARE_MEDIA.QQ, new UMAuthListener() {
							@Override
							public void onStart(SHARE_MEDIA platform) {
								loading.show();
								//授权开始的回调
							}
							@Override
							public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

								for(String temp : data.keySet()){
									String value = data.get(temp);
								}

								// Unlike the WeChat flow, no openid is set. uploadQqInfo sends the
								// uid as unionID, and initView checks that field to decide whether
								// QQ is linked.
								QQInfo qqInfo = new QQInfo();
								qqInfo.setUnionid(data.get("unionid"));
								qqInfo.setUserID(data.get("uid"));
								qqInfo.setIcon(data.get("iconurl"));
								qqInfo.setNickname(data.get("name"));
								qqInfo.setToken(data.get("access_token"));
								qqInfo.setGender(data.get("gender"));
								uploadQqInfo(qqInfo);
							}

							@Override
							public void onError(SHARE_MEDIA platform, int action, Throwable t) {
								TrStatic.showToastSafe("错误"+t.getMessage());
								loading.dismiss();
							}

							@Override
							public void onCancel(SHARE_MEDIA platform, int action) {
								TrStatic.showToastSafe("取消了QQ登录");
								loading.dismiss();
							}
						});
					}
				}.start();
			}
		});

		$(R.id.qq_wrap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second check in unbindAccount must pass before the "qq" request is sent.
				unbindAccount("qq");
			}
		});
		$(R.id.weixin_wrap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unbindAccount("weixin");
			}
		});
		$(R.id.login_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the user out before finishing, so this screen closes once the user state
				// has been cleared.
				TrStatic.logoutUser();
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Only the base class cleanup runs here; this screen adds nothing of its own.
		super.onDestroy();

	}

}
