/*
 * Holds the state shared by the detail pages: the host activity, its cast to DActivity for the
 * loading popup, the comment panel that takes header views, and the type, member id and listener
 * that callers set before loading.
 */
package app.square.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.comment.CommentPanel;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.util.ResponseData;
import com.lxj.xpopup.impl.LoadingPopupView;

public class BasePage {
    public String memberId;
    public int type;
    public LoadingPopupView loadingPopup;

    public Activity activity;
    public Context context;
    public View rootView;

    public CommentPanel request;

    public DActivity baseActivity;
    public ResultListener listener;

    public BasePage(Activity activity, CommentPanel request) {
        this.activity = activity;
        this.context = activity;
        // The cast throws ClassCastException unless the activity passed in is a DActivity, and the
        // popup is taken from it once, at construction.
        this.baseActivity = (DActivity) activity;
        this.request = request;
        this.loadingPopup = baseActivity.loading;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public interface ResultListener {
        void onResult(ResponseData data);
    }

}
