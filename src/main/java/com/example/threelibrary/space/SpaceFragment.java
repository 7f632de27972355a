/*
 * Builds a user profile page: a header with nickname, signature and avatar, a toolbar that fades
 * in as the page scrolls, a category grid and a square list run by SquarePresenter. On first
 * visibility it binds the header views, requests user info and draws the default state. It then
 * wires the scroll fade and creates the square list and the category grid, and the grid loads
 * itself. loadCategories refreshes its adapter inside the callback. loadUserInfo stores the record
 * in userInfo and posts message 1 to mHandler, which calls refreshUserViews. userInfo is reloaded
 * on each lazy resume and reset by a myinfoChange event.
 */
package com.example.threelibrary.space;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.greenrobot.eventbus.Subscribe;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.ScreenUtils2;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.roundImage.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import app.comment.SquarePresenter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SpaceFragment extends DLazyFragment {

    /**
     * Also handed to SquarePresenter in initSquareList, which looks up the same view again before
     * doing so.
     */
    public RefreshLayout refreshLayout;
    private BaseRecyclerAdapter<LunBoItemBean> categoryAdapter;


    /**
     * Resting translation of the parallax header; the scroll listener subtracts the scroll
     * distance from it.
     */
    private int scrollOffset = 0;
    /**
     * Holds the scroll distance clamped to the fade threshold, written by the scroll listener.
     */
    private int scrollY = 0;//上下滑动时变化

    private TextView titleText;
    private TextView nicknameText;
    private TextView visitorText;//访客
    private TextView signatureText;//签名
    private CircleImageView avatarImage;
    private RoundedImageView toolbarAvatar;
    private RecyclerView categoryRecyclerView;
    public SquarePresenter squareLoader;

    /**
     * Starts as an empty UserInfo so refreshUserViews can run before the server answers; replaced
     * by loadUserInfo and reset by the myinfoChange event.
     */
    private UserInfo userInfo = new UserInfo();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        inflateLayout(R.layout.fragment_space);
        // Queues message 1 for three seconds later; unregisterEvents removes it if it is still
        // pending.
        delayHandler.sendEmptyMessageDelayed(1, 3000);

        if (getArguments() != null) {
            isMine = getArguments().getString("isMine");
        }
        // bindViews must run before refreshUserViews, which writes to the views it looks up; the
        // first refresh shows the empty UserInfo until loadUserInfo returns.
        bindViews();
        loadUserInfo();
        refreshUserViews();

        Toolbar mToolbar = (Toolbar) findTypedView(R.id.toolbar);
        mToolbar.setNavigationIcon(null);
        final Toolbar toolbar = mToolbar;

        final View parallaxView = findTypedView(R.id.parallax);
        final View buttonBarLayout = findTypedView(R.id.buttonBarLayout);

        final NestedScrollView scrollView = (NestedScrollView) findTypedView(R.id.scrollView);
        refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
        if(!isSelfUuid()){
        }
        findTypedView(R.id.attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(view.getContext(), "点击了关注", Toast.LENGTH_SHORT).show();
            }
        });
        findTypedView(R.id.leaveword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });

        // fade in the toolbar and shift the header while scrolling up to the threshold
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int lastScroll = 0;
            // 170 dp converted to pixels is the scroll distance over which the toolbar fades in
            // fully.
            private int threshold = ScreenUtils2.dipToPxRounded(getContext(), 170);
            // Masking with 0x00ffffff keeps the primary colour's RGB and clears its alpha, so the
            // alpha byte can be set from the scroll position.
            private int titleColor = ContextCompat.getColor(getAppContext(), R.color.colorPrimary) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updates run only while the previous event was below the threshold, so the event
                // that crosses it is still applied, clamped to full opacity.
                if (lastScroll < threshold) {
                    scrollY = Math.min(threshold, scrollY);
                    SpaceFragment.this.scrollY = scrollY > threshold ? threshold : scrollY;
                    // Example with a 510 px threshold and 255 px of scroll: bar alpha 0.5, toolbar
                    // alpha byte 255*255/510 = 127 in the top byte, header moved up 255 px.
                    buttonBarLayout.setAlpha(1f * SpaceFragment.this.scrollY / threshold);
                    toolbar.setBackgroundColor(((255 * SpaceFragment.this.scrollY / threshold) << 24) | titleColor);
                    parallaxView.setTranslationY(scrollOffset - SpaceFragment.this.scrollY);
                }
                // Stores the clamped position of this event for the next event's threshold check.
                lastScroll = scrollY;
            }
        });
        // The start state matches scroll position 0: bar hidden and toolbar fully transparent.
        buttonBarLayout.setAlpha(0);
        toolbar.setBackgroundColor(0);
        initSquareList();
        initCategoryList();
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Drops the delayed message queued in onFirstVisible so it is not delivered after events
        // are unregistered.
        delayHandler.removeMessages(1);
    }

    @Override
    protected void onLazyResume() {
        Logger.log("恢复了 frame切换不触发");
        // Profile data is fetched again each time the lazy fragment resumes.
        loadUserInfo();
        super.onLazyResume();
    }

    private String isMine = null;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1, posted by loadUserInfo's callback, redraws the header through this
            // handler rather than inside the network callback.
            if (msg.what == 1) {
                refreshUserViews();
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public void loadCategories() {
        TrStatic.sendGetRequest(createRequestParams("/getSpaceCategory"), new TrStatic.RequestCallback() {

            @Override
            public void onResult(String result, int method) {
                ResultBean<LunBoItemBean> resultBean = ResultParser.parseEncryptedResultList(result, LunBoItemBean.class);
                List<LunBoItemBean> items = (List<LunBoItemBean>) resultBean.getDataList();
                // Fewer than five categories get one column each so they fill the row, e.g. 3
                // items give 3 spans; zero items or five or more keep the 5 columns set in
                // initCategoryList.
                if (items != null && items.size() > 0 && items.size() < 5) {
                    categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(items.size(), RecyclerView.VERTICAL));
                }
                categoryItems.clear();
                // A response without a data list leaves the category list empty.
                if (items != null) {
                    categoryItems.addAll(items);
                }
                categoryAdapter.refresh(categoryItems);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    long baseTimestamp = 1642990058354L;

    public void loadUserInfo() {
        TrStatic.sendGetRequest(createRequestParams(TrStatic.apiUrl + "/queryUserinfo"), new TrStatic.RequestCallback() {

            @Override
            public void onResult(String result, int method) {
                ResultBean<UserInfo> resultBean = ResultParser.parseEncryptedResultList(result, UserInfo.class);
                // Takes the first record; an empty list leaves the page as it is.
                if (resultBean.getDataList().isEmpty()) {
                    return;
                }
                // Only the first record is used; message 1 to mHandler then triggers the redraw.
                userInfo = (UserInfo) resultBean.getDataList().get(0);
                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }


    List<LunBoItemBean> categoryItems = new ArrayList<>();

    public void initCategoryList() {
        categoryRecyclerView = (RecyclerView) findTypedView(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Five columns by default; loadCategories narrows this when fewer items arrive.
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, RecyclerView.VERTICAL));
        categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(categoryItems) {
            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return R.layout.category_text;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, final List<LunBoItemBean> datas, final LunBoItemBean item, int position, int viewType) {
                holder.setNumber(R.id.value, item.getValueInt());
                holder.setText(R.id.key, item.getTitle());
                TrStatic.bindBannerItem(holder, item);
            }
        };
        categoryRecyclerView.setAdapter(categoryAdapter);
        // The load starts only after the adapter is attached, because its callback refreshes
        // categoryAdapter.
        loadCategories();
    }

    @Override
    @Subscribe
    public void onEvent(EventMessage message) {
        message.getMessage();
        // On a myinfoChange message the profile falls back to an empty UserInfo and the header is
        // redrawn.
        if (message.getMessage() == "myinfoChange") {
            userInfo = new UserInfo();
            refreshUserViews();
        }
    }
    List<SquareBean> squareItems = new ArrayList<>();

    public void refreshUserViews() {
        titleText.setText(userInfo.getNickname());
        // An empty nickname shows a login prompt in place of the name, while the title shows the
        // nickname as it is.
        if ("".equals(userInfo.getNickname())) {
            nicknameText.setText("去登陆");
        } else {
            nicknameText.setText(userInfo.getNickname());
        }
        // An empty signature blanks the line; otherwise the text follows a label prefix.
        if (userInfo != null && StringUtils.isEmpty(userInfo.getSign())) {
            signatureText.setText("");
        } else {
            signatureText.setText("签名：" + userInfo.getSign());
        }
        visitorText.setText("");
        // The same avatar goes to both the header and the toolbar image, each with a placeholder.
        TrStatic.loadImageWithPlaceholder(avatarImage, userInfo.getAvatar());
        TrStatic.loadImageWithPlaceholder(toolbarAvatar, userInfo.getAvatar());
    }

    /**
     * Page number sent with the square list request built in initSquareList.
     */
    private int page = 1;
    private boolean loadingMore = false;

    public void initSquareList() {
        RecyclerView rv = (RecyclerView) findTypedView(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
        // The presenter gets the list view and the refresh layout, and it is started only after
        // its request parameters are set.
        squareLoader = new SquarePresenter(getActivity(),this, rv, refreshLayout);
        RequestParams params = createRequestParams(TrStatic.apiUrl + "/squareList");
        params.addQueryStringParameter("page", page + "");
        squareLoader.setRequestParams(params);
        squareLoader.start();
    }

    public void bindViews() {
        titleText = (TextView) findTypedView(R.id.title);
        nicknameText = (TextView) findTypedView(R.id.nickname);
        visitorText = (TextView) findTypedView(R.id.visitor);
        signatureText = (TextView) findTypedView(R.id.signature);
        avatarImage = (CircleImageView) findTypedView(R.id.avatar);
        toolbarAvatar = (RoundedImageView) findTypedView(R.id.toolbar_avatar);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads userInfo when it happens, so it uses the latest load or reset.
                TrStatic.openUserAvatar(userInfo, avatarImage);
            }
        });
    }
}
