/*
 * A Dialog that only loads the privacy layout and blocks dismissal by the back key or by an
 * outside touch; no button listeners are set here.
 */
package privacy;

import android.app.Dialog;
import android.content.Context;

import com.example.threelibrary.R;

/**
 * 隐私协议弹窗：内容是 dialog_privacy（提示文字 tv_privacy_tips、按钮 btn_exit / btn_enter），
 * 不能点外面或返回键关掉，用户必须选同意或退出。
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
