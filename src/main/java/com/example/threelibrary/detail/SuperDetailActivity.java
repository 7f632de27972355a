/*
 * Builds one detail screen from intent extras. It sets the toolbar title, creates a comment panel
 * for the item, then picks exactly one page type and hands it that panel. The panel gets its reply
 * parent id and finds its views before any page is constructed, so each page receives a panel that
 * is already set up. mId, fun, detailType and id are not declared here; they are inherited from
 * DActivity.
 */
package com.example.threelibrary.detail;

import android.os.Bundle;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import app.comment.CommentPanel;
import app.square.detail.DiscussDetailView;
import app.square.detail.SquareProfileDetailPage;
import app.square.detail.WebPageController;

/**
 * Detail screen of a post, an article or a comment thread: a comment panel whose list carries
 * one detail page as its header. Extras: mId, id, fun; detailType "504" with queryParentMId opens
 * a comment thread; webUrl (with webTitle or title) opens a web page; anything else is a post.
 */
public class SuperDetailActivity extends DActivity {

    public CommentPanel commentPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_detail);
        Minit(this);
        // The title is chosen in this order: webTitle, then title, then the fixed "详情". For
        // example, extras holding only title="X" give the toolbar "X".
        String title = getIntent().getStringExtra("webTitle");
        if (StringUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("title");
        }
        TrStatic.setupToolbar(thisActivity, R.id.toolbar, true, StringUtils.isEmpty(title) ? "详情" : title);

        String queryParentMId = getIntent().getStringExtra("queryParentMId");
        String webUrl = getIntent().getStringExtra("webUrl");
        // The anonymous subclass leaves onCallBack empty, so this screen ignores every event the
        // panel reports back.
        commentPanel = new CommentPanel(this, mId, fun, "all", detailType) {
            @Override
            protected void onCallBack(CommenCallBackBean commenCallBackBean) {
            }
        };
        commentPanel.setReplyParentId(queryParentMId);
        commentPanel.findViews();

        // The "504" check runs first, so a comment thread opens even when a webUrl is also
        // present. A post page is the fallback when neither case applies.
        if ("504".equals(detailType)) {
            DiscussDetailView page = new DiscussDetailView(this, commentPanel);
            page.setType(id);
            page.setMemberId(mId);
            page.setMemberId2(queryParentMId);
            page.initView();
        } else if (StringUtils.isNotEmpty(webUrl)) {
            WebPageController page = new WebPageController(this, commentPanel);
            page.addWebView();
            page.loadPageUrl(webUrl);
        } else {
            SquareProfileDetailPage page = new SquareProfileDetailPage(this, commentPanel);
            page.setType(id);
            page.setMemberId(mId);
            page.initView();
        }
    }
}
