/*
 * Opens SuperDetailActivity for an article shared in a square, with fun fixed to 3 and the article
 * title and mId as extras. The webUrl depends on the article type. The activity that starts it
 * comes from the presenter held by the adapter.
 */
package app.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.MainApplication;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

class ArticleClickListener implements View.OnClickListener {
    final SquareAdapter adapter;
    final SquareBean square;

    ArticleClickListener(SquareAdapter adapter, SquareBean square) {
        this.adapter = adapter;
        this.square = square;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(adapter.presenter.activity, SuperDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fun", 3);
        bundle.putString("webTitle", square.getArticle_title());
        bundle.putString("mId", square.getArticleMId());
        // Types 2 and 3 point at two different pages under MainApplication.h5Url, with the article
        // mId as query. Any other type, 0 included, uses the server's article route instead.
        if (square.getArticle_articleType() == 2) {
            bundle.putString("webUrl", MainApplication.h5Url + "#/pages/editor/articleDetail?mId=" + square.getArticleMId());
        } else if (square.getArticle_articleType() == 3) {
            bundle.putString("webUrl", MainApplication.h5Url + "#/pages/editor/articleHtmlDetail?mId=" + square.getArticleMId());
        } else {
            // The base is TrStatic.baseUrl with "/appapi/" replaced by "/", followed by
            // "/article/" and the mId. That string goes through buildRequest, and the toString
            // form of the result becomes the page URL.
            bundle.putString("webUrl", TrStatic.buildRequest((TrStatic.baseUrl.replace("/appapi/", "/") + "/article/" + square.getArticleMId())).toString());
        }
        intent.putExtras(bundle);
        adapter.presenter.activity.startActivity(intent);
    }
}
