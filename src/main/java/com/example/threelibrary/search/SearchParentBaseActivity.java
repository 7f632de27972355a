/*
 * Search screen that turns text typed in the title bar into a launch of SearchContentActivity and
 * shows an embedded web page in funWrap below it. onCreate reads the launching intent, sets up the
 * title bar and starts an asynchronous fetch of categories into categoryList. startSearch will not
 * go on until that fetch has filled the list, and it passes the list along with the query. The
 * screen closes itself on title-bar actions 1 and 2 and on event codes 10008 or 10009. It raises
 * the soft keyboard shortly after resuming or after the search box gains focus.
 */
package com.example.threelibrary.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.Category;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import statusbar.StatusBarUtils;
import app.square.detail.WebPageController;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchParentBaseActivity extends DActivity {

    public String categoryId;
    public String categoryName;
    public String searchMsg;

    public LinearLayout funWrap;
    List<Category> categories=new ArrayList<>();
    /**
     * loadCategories replaces this list when its request succeeds; startSearch treats a null or
     * empty list as not loaded and refuses to search.
     */
    public List<Category> categoryList = new ArrayList<>();
    WebPageController pageView = null;

    /**
     * Sends categoryTypes taken from paramBundle when one exists, or 10001 otherwise. Only
     * onResult touches categoryList, so if the request is cancelled or fails the list stays as it
     * was, and on a fresh screen searching stays blocked.
     */
    public void loadCategories(){
        RequestParams rp = TrStatic.buildRequest(TrStatic.apiUrl + "/searchCategorys");
        if(paramBundle!=null){
            // A bundle without this key falls back to the same 10001 used in the else branch.
            int categoryTypes=paramBundle.getInt("categoryTypes", 10001);
            rp.addQueryStringParameter("categoryTypes", categoryTypes + "");
        }else {
            rp.addQueryStringParameter("categoryTypes", "" +10001);
        }
        TrStatic.sendGetRequest(rp, new TrStatic.RequestCallback() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable ex, boolean arg1) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onResult(String result, int type) {
                // The reply is parsed as an encrypted list of Category, and the field is then
                // reassigned to the returned list object.
                ResultBean rb = ResultParser.parseEncryptedResultList(result, Category.class);
                categoryList.clear();
                categoryList = rb.getDataList();
            }

        });

    }

    /**
     * Assigns the inherited commonTitleBar field, which onResume also relies on. Actions 1 and 2
     * finish the screen, actions 3, 5 and 6 pass the action's extra text to startSearch, typing is
     * only logged, and gaining focus schedules the keyboard.
     */
    public void initTitleBar() {
        TextView titleSearchEditText;
        commonTitleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);

        titleSearchEditText = commonTitleBar.centerSearchText;
        if (titleSearchEditText != null) {
            titleSearchEditText.setHint("搜索");
            titleSearchEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarClickListener() {
            @Override
            public void onClick(View v, int action, String extra) {
                if (action == 1) {
                    finish();
                }
                if (action == 2) {
                    finish();
                }
                if (action == 3) {
                    String search = extra;
                    startSearch(search);
                }
                if (action == 6){
                    startSearch(extra);
                }
                if (action == 5){
                    startSearch(extra);
                }

            }
        });
        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.log("输入了");
                Logger.log(s);
            }


            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        commonTitleBar.setFocusListener(new CommonTitleBar.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only a gain of focus does anything: the keyboard is requested 200 ms later on
                // the xUtils task runner, not inside the callback.
                if(b){
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TrStatic.showKeyboard(view);
                        }
                    },200);
                }
            }
        });
    }

    /**
     * The checks run in a fixed order, so missing categories give the network-error toast and
     * return even when the text is valid. With categories loaded, "  " trims to empty and only
     * shows a prompt, while "tea" starts SearchContentActivity with searchContent "tea" and the
     * categoryList extra.
     */
    public void startSearch(String search) {
        if (categoryList == null || categoryList.size() == 0) {
            TrStatic.toast("网络错误，请联系客服");
            return;
        }
        Intent i = new Intent();
        Bundle b = new Bundle();
        if (StringUtils.isEmpty(search) || StringUtils.isEmpty(search.trim())) {
            TrStatic.showToastSafe("请输入搜索内容");
        } else {
            b.putString("searchContent", search);
            // The cast throws ClassCastException at run time if the list object does not implement
            // Serializable.
            b.putSerializable("categoryList", (Serializable) categoryList);
            i.putExtras(b);
            i.setClass(thisActivity, SearchContentActivity.class);
            startActivity(i);
        }
    }

    /**
     * Codes 10008 and 10009 both finish the screen, and the event is still handed to the
     * superclass afterwards.
     */
    @Override
    public void doEvent(EventMessage eventMessage) {
        if (eventMessage.getCode() == 10008) {
            finish();
        }
        if(eventMessage.getCode() == 10009){
            finish();
        }
        super.doEvent(eventMessage);
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
    }


    @Override
    public void dobusiness(Context mContext, int startingLocation) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.setTranslucent(getWindow());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this line
        // must stay above the next one.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_parent);
        hasEvenBus = true;
        this.Minit(this, false);
        Intent i = getIntent();
        categoryId = i.getStringExtra("CategoryId");
        categoryName = i.getStringExtra("name");
        searchMsg = i.getStringExtra("searchMsg");


        funWrap = (LinearLayout) findViewById(R.id.fun_wrap);
        // The text is written only when searchMsg is non-empty, but the view is set to GONE a few
        // lines below in every case.
        if (StringUtils.isNotEmpty(searchMsg)) {
            findTextView(R.id.searchMsg, searchMsg);
        }
        initTitleBar();
        loadCategories();
        findViewById(R.id.searchMsg).setVisibility(View.GONE);

        String h5Url = MainApplication.h5Url+"#/pages/common/searchMainContent";
        // Mounts the search web page route into funWrap and keeps the returned controller in
        // pageView.
        pageView = TrStatic.showLayoutPopup(thisActivity,h5Url,funWrap);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs every time the screen resumes, 200 ms later. It relies on initTitleBar having set
        // commonTitleBar during onCreate, which runs before onResume.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                TrStatic.showKeyboard(commonTitleBar.getCenterSearchEditText());
            }
        },200);
        super.onResume();
    }
}
