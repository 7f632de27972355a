/*
 * Lets the user add a short text and repost the current article into a chosen circle. The circle
 * arrives over the event bus as code 10008 and is shown by refreshTagView. The submit button
 * checks login, circle choice and length before forward sends the request. A successful response
 * is broadcast as a publishCommentBean event and closes the page; canSubmit blocks repeat sends
 * while a request is in flight.
 */
package com.example.threelibrary.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Forwards the shared article (extra "mId", from ShareMenuPopup) into a circle with a few words.
 * The circle is picked like on PublichCircleActivity (category search, event 10008); the post is
 * sent with /postSquare and shows in the feeds as the article's card.
 */
public class PublichForwardArticleActivity extends DActivity {
    private EditText contentEdit;
    private String articleMId;
    private boolean canSubmit = true;
    public LunBoItemBean selectedCircle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publich_forward_article);
        hasEvenBus = true;
        Minit(this, false);
        // Copied right after Minit and sent as articleMId in the request.
        articleMId = mId;
        contentEdit = (EditText) $(R.id.publish_circle_edit);
        // No circle is chosen yet, so this shows the placeholder text.
        refreshTagView();

        $(R.id.publish_tag_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openSearchCategory();
            }
        });

        $(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TrStatic.checkLogin(true)) {
                    return;
                }
                if (selectedCircle == null) {
                    TrStatic.toast("请选择要发布的圈子");
                    IntentNavigator.openSearchCategory();
                    return;
                }
                // Length is counted in Java chars, so 1200 is a limit in UTF-16 units. An empty
                // text is allowed.
                if (contentEdit.getText().toString().length() > 1200) {
                    TrStatic.toast("字数过长，请限制在1200字以内");
                    return;
                }
                // A tap while a request is in flight does nothing.
                if (canSubmit) {
                    forward();
                }
            }
        });
    }

    @Override
    public void doEvent(EventMessage msg) {
        if (msg.getCode() == 10008) {
            // Code 10008 must carry a LunBoItemBean; the cast throws for any other data.
            selectedCircle = (LunBoItemBean) msg.getData();
            refreshTagView();
        }
        // Every code, 10008 included, is also passed on to DActivity.
        super.doEvent(msg);
    }

    public void refreshTagView() {
        TextView title = (TextView) findViewById(R.id.tag_type_title);
        TextView unSelect = (TextView) findViewById(R.id.tag_type_un_select);
        if (selectedCircle != null) {
            title.setVisibility(View.VISIBLE);
            unSelect.setVisibility(View.GONE);
            title.setText(selectedCircle.getTitle());
        } else {
            title.setVisibility(View.GONE);
            unSelect.setVisibility(View.VISIBLE);
            unSelect.setText("请选择社区");
        }
    }

    private void forward() {
        // Cleared before sending and set back only in onFinished.
        canSubmit = false;
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/postSquare");
        params.addQueryStringParameter("uuid", TrStatic.getUserUuid());
        params.addQueryStringParameter("summary", contentEdit.getText().toString());
        params.addQueryStringParameter("secondCategoryMId", selectedCircle.getmId());
        params.addQueryStringParameter("articleMId", articleMId);
        // summary is the typed text, possibly empty.
        params.addQueryStringParameter("fun", "2");
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int type) {
                // Only results of type 2 are parsed; all others are ignored.
                if (type != 2) {
                    return;
                }
                ResultBean resultBean = ResultParser.parseResult(result, SquareBean.class);
                // Type code 1 means success. Anything else shows the server's message and keeps
                // the page open for another try.
                if (resultBean.getTypeCode() == 1) {
                    // the feeds put the new post at the top, as after PublichLoadingActivity
                    EventBus.getDefault().post(new EventMessage("publishCommentBean").setData(resultBean.getData()));
                    TrStatic.toast("转发成功");
                    finish();
                } else {
                    TrStatic.toast(resultBean.getMsg());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onFinished() {
                // Runs after success, failure, error or cancel, so the button works again.
                canSubmit = true;
            }
        });
    }
}
