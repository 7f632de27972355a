/*
 * Shows a book's chapter index as a column of IndexItemView rows and opens a chapter when one is
 * tapped. onCreate looks up this user's shelf Book record in the book database and then requests
 * the chapters. The response fills chapters, and renderIndex rebuilds ll_index from them. onStart
 * also calls renderIndex, which returns without changes while chapters is still null or empty. A
 * tap is handled after 200 ms and navigates only if the activity is still running and a shelf
 * record was found.
 */
package com.example.threelibrary.book;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.book.view.IndexItemView;
import com.example.threelibrary.database.shelf.Book;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class BookDetailActivity extends DActivity implements IndexItemView.ItemClickListener{

    Book book = null;
    public List<SuperBean> chapters = null;
    public void loadChapters(){
        loading.show();
        RequestParams params = TrStatic.buildRequest(TrStatic.fileServerUrl + "/book/getChapters");
        params.addQueryStringParameter("mId", mId);
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int statusCode) {
                ResultBean apiResult = ResultParser.parseEncryptedResultList(result,SuperBean.class);
                chapters = new ArrayList<>();
                chapters = (List<SuperBean>) apiResult.getDataList();

                renderIndex();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                return;
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loading.dismiss();
            }
        });
    }

    public void renderIndex(){
        // Returns early while no chapters have loaded, which is the case when onStart runs before
        // the request completes.
        if(chapters==null||chapters.size()==0){
            return;
        }
        // The old rows are removed first, so a later rebuild (from onStart or a new response) does
        // not add duplicate rows.
        getLinearLayout(R.id.ll_index).removeAllViewsInLayout();

        // The key is "book_" + 1, the same "book_1" for every book; a chapter whose mId equals the
        // cached value is marked as current.
        String  cachedId = TrStatic.getStringCash("book_" + 1);
        for(int i = 0; i < chapters.size(); i++){
            IndexItemView itemView = new IndexItemView(this, chapters.get(i).name, i);
            itemView.setListener(this);

            if(chapters.get(i).mId.equals(cachedId)){  //标记当前章节
                itemView.setCurrentColor(true);
            }

            getLinearLayout(R.id.ll_index).addView(itemView);
        }
    }

    @Override
    public void onItemClick(View v, final int position) {
        // The 200 ms delay is followed by an isRunning check, so no navigation starts if the
        // activity stopped in the meantime.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!BookDetailActivity.this.isRunning){
                    return;
                }

                if(book != null){
                    IntentNavigator.openBookDetail(mId, chapters.get(position).mId, detailType);
                }else{
                    TrStatic.showToastSafe("comicBean不能为空");
                }
            }
        }, 200);
    }
    
    @Override
    public void dobusiness(Context mContext, int viewId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_detail);
        thisActivity = this;
        // dbBook must be assigned before the findById below uses it.
        dbBook = MainApplication.bookDb; // 用书的db
        initStatusBar();
        Minit(this);
        try {
            // The record id is md5(mId + user uuid); a DbException is only printed, and book stays
            // null.
            book = dbBook.findById(Book.class, Md5Util.md5(mId+TrStatic.getUserUuid()));
            if(book!=null){
                TrStatic.toast(book.chapter);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


        loadChapters();


    }

    @Override
    protected void onStart() {
        super.onStart();
        renderIndex();
    }
}
