/*
 * Drives a phone-number sign-up screen. A tap on the code button checks the agreement box and the
 * number, starts a 60-second countdown and asks the app settings object to send an SMS code. A tap
 * on register checks the inputs and submits the code under event code 10005. The matching event
 * from the bus then triggers a POST that creates the account and caches the returned user info.
 * After that, a nickname dialog sends one more request and closes the screen.
 */
package com.example.threelibrary.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.NormalWebViewActivity;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.Base64Util;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.PhoneUtils;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import com.orhanobut.dialogplus.OnClickListener;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends DActivity implements View.OnClickListener {

	EditText phoneEdit;
	EditText passwordEdit;
	EditText codeEdit;
	EditText inviteCodeEdit;

	Button getCodeButton;
	Button registerButton;
	TextView loginView;
	TextView payCodeView;
	public CheckBox agreeBox;
	Map paramMap = new HashMap();
	String wxPayType = "WxPay"; //微信
	String aliPayType = "AliPay"; //阿里
	String defaultPayType = "WxPay";
	String brandName = "weiyou";
	String nickname;
	public DialogPlus nicknameDialog;

	/**
	 * Message 1 closes the screen and message 0 shows a wrong-code dialog; any other value falls
	 * through to the default handling only.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				finish();
			}
			if (msg.what == 0) {
				TrStatic.showMessageDialog("验证码有误");
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The dialog is not cancelable, so it closes only through its two buttons. The close button
	 * dismisses it and also finishes the activity. The sure button does the same only after a
	 * server reply arrives.
	 */
	public void showNicknameDialog() {

		nicknameDialog = DialogPlus.newDialog(thisActivity)
				.setContentHolder(new ViewHolder(R.layout.login_add_nickname))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(DialogPlus dialog, View view) {

						if (view.getId() == R.id.dialog_close) {
							dialog.dismiss();
							finish();
						} else if (view.getId() == R.id.dialog_sure) {

							EditText feedbackTextView = findViewById(R.id.characterEditText);
							nickname = "" + feedbackTextView.getText();

							// An all-blank nickname shows a toast and returns, so no request is
							// sent and the dialog stays open for another try.
							if (nickname.trim().length() == 0) {
								TrStatic.showToast(RegisterActivity.this, "请输入昵称");
								return;
							}

							RequestParams mRequestParams = TrStatic.buildRequest(TrStatic.baseUrl + "/userinfo");
							mRequestParams.addQueryStringParameter("nickname", nickname);

							loading.show();
							x.http().get(mRequestParams, new org.xutils.common.Callback.CacheCallback<String>() {
								@Override
								public int hashCode() {
									TrStatic.logDebug("4");
									return super.hashCode();
								}

								// Returning false means a cached response is never used in place
								// of the network reply.
								@Override
								public boolean onCache(String s) {
									return false;
								}

								@Override
								public void onCancelled(Callback.CancelledException e) {
									TrStatic.logDebug("5");
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {
									TrStatic.logDebug("3");
								}

								@Override
								public void onFinished() {
									TrStatic.logDebug("6");
									loading.dismiss();
								}

								@Override
								public void onSuccess(String result) {

									ResultBean<UserInfo> resultBean = ResultParser.parseResult(result, UserInfo.class);
									// Type code 1 is the only success value here; any other code
									// shows the server's message instead. Either way the dialog is
									// dismissed and the activity finished.
									if (resultBean.getTypeCode() == 1) {
										UserInfo userInfo = resultBean.getData();
										CacheUtil.putObject(thisActivity, "userinfo", userInfo);

										TrStatic.showToast(RegisterActivity.this, "起名成功");

									} else {
										TrStatic.showToast(RegisterActivity.this, resultBean.getMsg());
									}
									nicknameDialog.dismiss();
									finish();
								}
							});
						}
					}
				})
				.setCancelable(false)
				.setContentBackgroundResource(R.drawable.login_radius)
				.setGravity(Gravity.CENTER)
				.setExpanded(false)
				.create();
		nicknameDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);
		hasEvenBus = true;
		Minit(this);
		initView();

		agreeBox = findViewById(R.id.checkBox);

		setAgreementText(); //设置协议文本


		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("注册");
	}

	/**
	 * Both checks run before the timer, so a rejected number never locks the button or sends an
	 * SMS.
	 */
	public void sendVerifyCode() {
		if (!agreeBox.isChecked()) {
			TrStatic.showToastSafe("请先勾选同意后再进行获取验证码");
			return;
		}
		if (!PhoneUtils.isMobileNumber(phoneEdit.getText().toString())) {
			TrStatic.showToast(this, "请输入正确的手机号");
			return;
		}

		// The timer runs 60000 ms with 1000 ms ticks. Each tick keeps the button unclickable,
		// which stops a second timer and a second SMS request while the countdown runs.
		VerifyCodeTimer mVerifyTimer = new VerifyCodeTimer(60000, 1000);
		mVerifyTimer.start();

		sendSmsRequest("86", phoneEdit.getText().toString());
	}

	public void setAgreementText() {

		final TextView txtName = findTextView(R.id.txtName);
		// Span offsets depend on this exact text. 《 sits at index 6 and 》 at 11, so the range 6 to
		// 12 covers 《用户协议》. Range 13 to 19 covers 《隐私政策》. Editing the sentence means recomputing
		// all six ranges.
		SpannableString msp = new SpannableString("已阅读并同意《用户协议》和《隐私政策》");

		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 6, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 13, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		msp.setSpan(new AbsoluteSizeSpan(18, true), 6, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan(18, true), 13, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


		//设置部分文字点击事件

		ClickableSpan clickableSpanCourier = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(thisActivity, NormalWebViewActivity.class);
				Bundle bundle = new Bundle();
				String suffix = "";
				// The suffix is added when reviewChannel is 1, 3 or 7 on the xiaomi channel, or on
				// the vivo channel whatever reviewChannel is.
				if (((TrStatic.reviewChannel.equals("1") || TrStatic.reviewChannel.equals("3") || TrStatic.reviewChannel.equals("7")) && "xiaomi".equals(TrStatic.getChannel())) || "vivo".equals(TrStatic.getChannel())) {
					suffix = "/jgqq";
				}
				// The app code is passed through Base64Util.doubleEncode and placed in the path
				// after /per/. The privacy link below builds the same shape with /pri/.
				bundle.putString("webUrl", TrStatic.apiUrl + "/per/" + Base64Util.doubleEncode(TrStatic.appCode) + suffix);
				bundle.putString("title", "用户协议");
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false); //去掉下划线
			}
		};

		msp.setSpan(clickableSpanCourier, 6, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


		ClickableSpan clickableSpanCouriers = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(thisActivity, NormalWebViewActivity.class);
				Bundle bundle = new Bundle();

				String suffix = "";
				if (((TrStatic.reviewChannel.equals("1") || TrStatic.reviewChannel.equals("3") || TrStatic.reviewChannel.equals("7")) && "xiaomi".equals(TrStatic.getChannel())) || "vivo".equals(TrStatic.getChannel())) {
					suffix = "/jgqq";
				}

				bundle.putString("webUrl", TrStatic.apiUrl + "/pri/" + Base64Util.doubleEncode(TrStatic.appCode) + suffix);
				bundle.putString("title", "隐私政策");
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false); //去掉下划线
			}
		};

		msp.setSpan(clickableSpanCouriers, 13, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


		// Without a transparent highlight, LinkMovementMethod would leave the tapped span shaded.
		txtName.setHighlightColor(Color.TRANSPARENT);  //设置点击后的颜色为透明，否则会一直出现高亮


		//开始响应点击事件

		txtName.setMovementMethod(LinkMovementMethod.getInstance());

		txtName.setText(msp);

	}

	public void goToLogin() {
		Intent itn = new Intent();
		itn.setClass(this, LoginActivity.class);
		startActivity(itn);
		finish();
	}

	public void attemptRegister() {

		if (!agreeBox.isChecked()) {
			TrStatic.showToastSafe("请先勾选同意后再进行注册");
			return;
		}

		// Empty checks use trimmed text, but the values sent later are untrimmed. A phone number
		// typed with spaces passes this check and is sent with them.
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
		// This only submits the code. Registration happens later in doEvent, when the result event
		// arrives with code 10005.
		verifyRegisterCode("86", phoneEdit.getText().toString(), codeEdit.getText().toString());

	}


	public void sendSmsRequest(String areaCode, String phone) {
		// Area code 86 is fixed by the caller, so only numbers that PhoneUtils.isMobileNumber
		// accepts reach this call.
		TrStatic.getAppSettings().requestVerificationCode(areaCode, phone);
	}


	public void registerUser() {
		// The phone number and invite code go in the query string, while the password is sent as a
		// body parameter of the POST.
		RequestParams mRequestParams = TrStatic.buildRequest("/userinfo");
		mRequestParams.addQueryStringParameter("tel", phoneEdit.getText().toString());
		mRequestParams.addBodyParameter("password", passwordEdit.getText().toString());
		mRequestParams.addQueryStringParameter("yaoqingcode", inviteCodeEdit.getText().toString());

		x.http().post(mRequestParams, new org.xutils.common.Callback.CacheCallback<String>() {
			@Override
			public int hashCode() {
				TrStatic.logDebug("4");
				return super.hashCode();
			}

			@Override
			public boolean onCache(String s) {
				TrStatic.logDebug("1");
				return false;
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				TrStatic.logDebug("5");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				TrStatic.logDebug("3");
			}

			@Override
			public void onFinished() {
				TrStatic.logDebug("6");
				// onFinished runs after success, error or cancel, so the loading indicator is
				// dismissed on every outcome.
				loading.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				ResultBean<UserInfo> resultBean = ResultParser.parseResult(result, UserInfo.class);
				// On success the user info is cached under "userinfo" before the nickname dialog
				// opens. The nickname step later overwrites it with the server's updated copy.
				if (resultBean.getTypeCode() == 1) {
					UserInfo userInfo = resultBean.getData();
					CacheUtil.putObject(thisActivity, "userinfo", userInfo);

					TrStatic.showToast(RegisterActivity.this, "注册成功");

					showNicknameDialog();
				} else {
					TrStatic.showToast(RegisterActivity.this, resultBean.getMsg());
				}
			}
		});
	}

	public void verifyRegisterCode(String areaCode, String phone, String code) {
		TrStatic.logVerbose("错误了1");
		// The number 10005 must match the code tested in doEvent, or a verified code never leads
		// to registerUser.
		TrStatic.getAppSettings().submitVerificationCode(areaCode, phone, code, 10005);
	}

	@Override
	public void doEvent(EventMessage event) {
		// Events with other codes are only passed on to the base class; code 10005 triggers
		// registration and is then passed on as well.
		if (event.getCode().intValue() == 10005) {
			registerUser();
		}
		super.doEvent(event);
	}

	public void initView() {

		// The status bar takes the main color and the layout keeps room for system windows.
		ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.main).init();

		getCodeButton = (Button) $(R.id.btn_djs);
		phoneEdit = (EditText) $(R.id.tel);
		passwordEdit = (EditText) $(R.id.password);
		codeEdit = (EditText) $(R.id.code);
		inviteCodeEdit = (EditText) $(R.id.yaoqingcode);
		payCodeView = (TextView) $(R.id.paycode);
		loginView = (TextView) $(R.id.login);
		// For review channel 6, the login link is hidden, so the goToLogin path cannot be reached
		// from this screen.
		if (TrStatic.reviewChannel.equals("6")) {
			loginView.setVisibility(View.GONE);
		}

		registerButton = (Button) $(R.id.registerpost);
		// When dark mode is off, the register button gets the black text color.
		if (!darkMode) {
			Button loginSubmitButton = registerButton;
			loginSubmitButton.setTextColor(getResources().getColor(R.color.black_text_color));
		}

		payCodeView.setOnClickListener(this);
		loginView.setOnClickListener(this);


		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tap on the pay code view is matched but does nothing.
		if (v.getId() == R.id.paycode) {
		} else if (v.getId() == R.id.login) {
			goToLogin();
		} else if (v.getId() == R.id.btn_djs) {
			sendVerifyCode();
		} else if (v.getId() == R.id.registerpost) {
			attemptRegister();
		}
	}

	private class VerifyCodeTimer extends CountDownTimer {

		public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setText("重新获取验证码");
			getCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setClickable(false);
			// Integer division truncates the remaining time; 59999 ms left shows "59s", and the
			// last tick before finish can show "0s".
			getCodeButton.setText((millisUntilFinished / 1000) + "s");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		TrStatic.logVerbose("销毁了");
		// Releases the shared verification helper when this screen is destroyed, after the base
		// class has done its own cleanup.
		TrStatic.getAppSettings().release();


	}

}
