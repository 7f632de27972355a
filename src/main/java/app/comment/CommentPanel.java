/*
 * Runs the comment section of a post: it binds the input bar and list views, loads pages of
 * comments, posts comments and replies, and keeps likes, collect state, sharing and deletion in
 * step with the list. Subclasses receive panel events through onCallBack, and an optional
 * ActionCallback receives the share request and the empty-page event. The listener classes work
 * through its fields: commentList backs whichever adapter bindViews installs. replyToId,
 * parentMId, toId, toUuid and replyPosition hold the reply target until resetInput clears all but
 * parentMId. findViews or bindViews must run before the request and list methods, which use its
 * views.
 */
package app.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.model.ArticleBean;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.CommonResult;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SecontCommentBean;
import com.example.threelibrary.util.ActionEvent;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.util.ScreenUtils2;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.TextEditTextView;
import com.example.threelibrary.zujian.MyStaggeredGridLayoutManager;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.belsatra.baselibrary.model.ShareInfo;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import logging.Logger;

import com.example.threelibrary.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 帖子评论功能组件抽象基类
 */
public abstract class CommentPanel extends BaseActivityPanel {
    /**
     * Receives panel events. onCommentClick sends one with callback type 2002.
     */
    protected abstract void onCallBack(CommenCallBackBean commenCallBackBean);

    public void setActionCallback(ActionCallback var) {
        this.actionCallback = var;
    }

    /**
     * Records whether the layout listener last saw the keyboard open. commentUpLayout is shown
     * again only on a change from open to closed.
     */
    private boolean keyboardVisible;
    private ViewGroup rootLayout;


    /**
     * Receives the share action (code 10001) and the empty-page event (code 20001); each send
     * checks it for null first.
     */
    private ActionCallback actionCallback;
    /**
     * mId of the post whose comments, collect state and share info are requested.
     */
    String itemId;
    /**
     * Page counter that starts at 1. Page 1 replaces commentList; any higher page is appended.
     */
    int pageNumber = 1;
    /**
     * Set once a page returns fewer than 20 items; a refresh sets it back to false.
     */
    private boolean noMoreData = false;
    /**
     * Either a CommentAdapter or a TopCommentAdapter, chosen in bindViews from funType and
     * parentMId. Both render commentList.
     */
    BaseRecyclerAdapter<CommentBean> commentAdapter;
    public LinearLayout commentUpLayout;

    /**
     * Guards setupKeyboardListener so that a second call does not attach a second layout listener.
     */
    private boolean layoutListenerAttached = false;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public LinearLayout noCommentView;
    public LinearLayout moreCommentView;

    public WrapRecyclerView commentRecycler;

    public LinearLayout shareLayout;
    public LinearLayout headerLayout;


    RefreshLayout refreshLayout;

    /**
     * Adapter position that a tap on the comment-count title scrolls to; set through
     * setScrollPosition.
     */
    public int scrollPosition = 1;

    /**
     * Chooses layout and behaviour. 3 turns off pull-to-refresh; 28, and 25 when there is no
     * parentMId, use the top-comment layout. The value is also sent as fun with each request.
     */
    public int funType = 0;

    /**
     * Index in commentList of the comment being replied to, or -1. sendComment adds a returned
     * sub-comment to that entry.
     */
    int replyPosition = -1;
    String detailType;
    List<CommentBean> commentList = new ArrayList<>();
    int pendingCount = 0;
    /**
     * When true, bindViews skips its first loadComments call.
     */
    private Boolean loadOnStart = false;

    public TextEditTextView msgEditText;//那个编辑框
    public Button submitButton;//提交按钮
    public TextView msgEditTv;//下面编辑按钮监听事件
    public LinearLayout replyUpArea;//评论列表上部合并头
    public TextView msgEditTvUp;//上面输入框

    public TextView titleView;//上面的标题
    public CoordinatorLayout coordinatorLayout;//上面的coordinator
    public SuperTextView commentSum;//帖子顶部的评论总数N条标题
    public ImageView commentIcon;//帖子顶部右上角的那个评论icon
    /**
     * A refresh sets it to the current time. Load-more sets it to the createTime of the last
     * comment held.
     */
    long lastCreateTime = 1642990058354L;//请求评论列表的时候，用于做上一页的判断用
    private LinearLayout collectWrap;//收藏
    private ImageView collectIcon;//未收藏状态显示的，还没收藏的图标
    private ImageView collectedIcon;//收藏状态显示的，已收藏的图标

    //排序类型，默认全部评论
    public String sortType = "all";


    //点击评论图标时滚动到的位置
    public Integer scrollTarget = 0;
    /**
     * The constructor's Activity cast to DActivity. It supplies the loading dialog, shareInfo and
     * the webLoaded flag.
     */
    public DActivity hostActivity;

    /**
     * Looks up the input area and the comment area in the panel's layout and passes them to
     * bindViews.
     */
    public void findViews() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.msg_area);
        LinearLayout ll2 = (LinearLayout) findViewById(R.id.comment_area);
        bindViews(ll, ll2);
    }

    /**
     * Binds every view and listener, picks the adapter and starts the first loads. Views of the
     * input bar come from ll and views of the list come from ll2. funType and sortType must be set
     * before this call, because they decide refresh behaviour and which adapter is used. It ends
     * by clearing the input, prefetching share info, loading comments unless loadOnStart is set,
     * and loading the collect state.
     */
    public void bindViews(LinearLayout ll, LinearLayout ll2) {
        setupKeyboardListener(R.id.parent_view);

        msgEditText = ll.findViewById(R.id.msg_edit_text);
        msgEditTv = ll.findViewById(R.id.msg_edit_tv);
        submitButton = ll.findViewById(R.id.submit);
        commentSum = ll.findViewById(R.id.comment_sum);
        commentIcon = ll.findViewById(R.id.ic_comment);
        noCommentView = ll2.findViewById(R.id.no_comment);
        moreCommentView = ll2.findViewById(R.id.more_comment);
        commentUpLayout = ll.findViewById(R.id.comment_up);
        commentRecycler = ll2.findViewById(R.id.recyclerView);
        shareLayout = ll.findViewById(R.id.lo_share);
        collectIcon = ll.findViewById(R.id.ic_comment_collect);
        collectWrap = ll.findViewById(R.id.ic_comment_collect_wrap);
        collectedIcon = ll.findViewById(R.id.ic_comment_collected);
        // The two collect icons swap visibility at once, and the server gets status 2 to uncollect
        // or 1 to collect. The reply is not awaited.
        this.collectedIcon.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        CommentPanel.this.collectIcon.setVisibility(View.VISIBLE);
                        CommentPanel.this.collectedIcon.setVisibility(View.GONE);
                        CommentPanel.this.collectArticle(2);
                    }
                });
        this.collectIcon.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        CommentPanel.this.collectIcon.setVisibility(View.GONE);
                        CommentPanel.this.collectedIcon.setVisibility(View.VISIBLE);
                        CommentPanel.this.collectArticle(1);
                    }
                });
        // The comment icon first reports callback type 2002 to onCallBack. It then puts adapter
        // position scrollTarget at the top of the list with offset 0.
        this.commentIcon.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        CommentPanel.this.onCommentClick();
                        StaggeredGridLayoutManager sgm = ((StaggeredGridLayoutManager) CommentPanel.this.commentRecycler.getLayoutManager());
                        sgm.scrollToPositionWithOffset(CommentPanel.this.scrollTarget, 0);

                    }
                });
        this.commentSum.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        StaggeredGridLayoutManager sgm = ((StaggeredGridLayoutManager) CommentPanel.this.commentRecycler.getLayoutManager());
                        sgm.scrollToPositionWithOffset(CommentPanel.this.scrollPosition, 0);
                    }
                });

        this.msgEditTv.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        CommentPanel.this.focusInput();
                    }
                });
        this.refreshLayout = (RefreshLayout) ll2.findViewById(R.id.refreshLayout);
        // funType 3 keeps load-more but turns off pull-to-refresh.
        if (funType == 3) {
            this.refreshLayout.setEnableRefresh(false);
        }

        // In "top" mode the list is only a short preview, so refresh, load-more and over-scroll
        // drag are all turned off.
        if (sortType.equals("top")) {
            if (this.refreshLayout != null) {
                this.refreshLayout.setEnableLoadMore(false);
                this.refreshLayout.setEnableRefresh(false);
                this.refreshLayout.setEnableOverScrollDrag(false);
            }
        }

        if (this.refreshLayout != null) {

            this.refreshLayout.setOnRefreshLoadMoreListener(
                    new OnRefreshLoadMoreListener() {
                        @Override
                        public void onRefresh(RefreshLayout refreshLayout) {
                            // A refresh starts again at page 1 from the current time and clears
                            // noMoreData so load-more works again.
                            CommentPanel.this.pageNumber = 1;
                            CommentPanel.this.noMoreData = false;
                            CommentPanel.this.lastCreateTime = System.currentTimeMillis();


                            CommentPanel.this.loadComments();
                            // finishRefresh(false) ends the spinner at once, before loadComments
                            // gets its reply. That request's onFinished calls finishRefresh again.
                            refreshLayout.finishRefresh(false);
                        }

                        @Override
                        public void onLoadMore(final RefreshLayout layout) {
                            // The work is posted with zero delay to the layout's message queue
                            // instead of running inline.
                            layout.getLayout()
                                    .postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    // finishLoadMoreWithNoMoreData only changes the
                                                    // footer state; the code still goes on to the page
                                                    // step below.
                                                    if (CommentPanel.this.noMoreData) {
                                                        layout.finishLoadMoreWithNoMoreData();
                                                    }


                                                    CommentPanel.this.pageNumber = CommentPanel.this.pageNumber + 1;
                                                    // The next page is keyed by the createTime of the
                                                    // last comment held. With an empty list, only
                                                    // lastCreateTime is reset and no request is sent.
                                                    if (CommentPanel.this.commentList != null && CommentPanel.this.commentList.size() > 0) {
                                                        //以最后一条评论的创建时间请求下一页
                                                        CommentPanel.this.lastCreateTime = ((CommentBean) CommentPanel.this.commentList.get(CommentPanel.this.commentList.size() - 1)).getCreateTime();
                                                        CommentPanel.this.loadComments();
                                                    } else {
                                                        CommentPanel.this.lastCreateTime = System.currentTimeMillis();
                                                    }
                                                }
                                            },
                                            0L);
                        }
                    });
        }
        // Submitting requires a login first. A set parentMId (the panel shows one comment's
        // thread) overrides replyToId, so every post in that view becomes a reply to it.
        this.submitButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {

                        if (TrStatic.checkLogin(true)) {


                            //如果是一楼回复的话，这里需要用到parentMId是一楼的mId
                            if (StringUtils.isNotEmpty(CommentPanel.this.parentMId)) {
                                CommentPanel.this.replyToId = CommentPanel.this.parentMId;
                            }
                            // With no reply target, a top-level comment is posted. Otherwise a
                            // SecontCommentBean carries the parent mId and, for a reply to a
                            // sub-comment, toId and toUuid.
                            if (StringUtils.isEmpty(CommentPanel.this.replyToId) || CommentPanel.this.replyToId == "-1") {

                                CommentBean mBean = new CommentBean();
                                mBean.setContent(msgEditText.getText().toString());
                                CommentPanel.this.postComment(mBean);
                            } else {
                                SecontCommentBean mBean = new SecontCommentBean();
                                mBean.setContent(msgEditText.getText().toString());
                                mBean.setParentMId(CommentPanel.this.replyToId);
                                mBean.setToId(CommentPanel.this.toId);
                                mBean.setToUuid(CommentPanel.this.toUuid);
                                CommentPanel.this.postReply(mBean);
                            }

                        }
                    }
                });
        this.msgEditText.addTextChangedListener(
                new TextWatcher() {
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    // Keeps inputText in step with the box. The submit button is grey while the
                    // box is empty and yellow from the first character.
                    public void afterTextChanged(Editable editable) {
                        CommentPanel.this.inputText = msgEditText.getText().toString();
                        if (CommentPanel.this.inputText.length() < 1) {
                            CommentPanel.this.submitButton.setBackgroundResource(R.drawable.commit_radius_grey_button);
                        } else {
                            CommentPanel.this.submitButton.setBackgroundResource(R.drawable.commit_radius_yellow_button);
                        }
                    }
                });
        // Hiding the keyboard with a key shows the bottom bar again, after focusInput hid it.
        this.msgEditText.setOnKeyBoardHideListener(new TextEditTextView.KeyBoardHideListener() {
            @Override
            public void onKeyBoardHide(int keyCode, KeyEvent event) {
                CommentPanel.this.commentUpLayout.setVisibility(View.VISIBLE);
            }
        });
        this.msgEditText.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (!hasFocus) {
                            CommentPanel.this.hideKeyboard(view);
                            CommentPanel.this.commentUpLayout.setVisibility(View.VISIBLE);

                        }
                    }
                });
        this.shareLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        CommentPanel.this.share();
                    }
                });
        LayoutInflater.from(activity).inflate(R.layout.comment_item_footer, null)
                .setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // moreCommentView and noCommentView may be missing from the layout; each listener is set
        // only when its view exists.
        if (this.moreCommentView != null) {
            this.moreCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentPanel.this.onCommentClick();
                }
            });
        }


        // Tapping the empty-list placeholder focuses the input and toggles the soft keyboard. It
        // does what focusInput does but leaves commentUpLayout visible.
        if (this.noCommentView != null) {
            this.noCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentPanel.this.msgEditText.setFocusable(true);
                    CommentPanel.this.msgEditText.setFocusableInTouchMode(true);
                    CommentPanel.this.msgEditText.requestFocus();
                    InputMethodManager imm =
                            (InputMethodManager)
                                    CommentPanel.this.msgEditText
                                            .getContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, 2);
                }
            });
        }

        if (this.commentRecycler != null) {
            this.commentRecycler.setItemAnimator(new DefaultItemAnimator());
            MyStaggeredGridLayoutManager staggeredGridLayoutManager =
                    new MyStaggeredGridLayoutManager(1, 1) {

                    };
            this.commentRecycler.setLayoutManager(staggeredGridLayoutManager);

            // funType 25 with no parentMId, and funType 28, use the top-comment layout: the bottom
            // bar is emptied and made transparent, the upper reply area is shown, and the list
            // moves 50dp down to sit below it. These branches need replyUpArea, so bindReplyUpView
            // must have been called before.
            if (funType == 25 && StringUtils.isEmpty(parentMId)) {
                commentUpLayout.removeAllViews();
                commentUpLayout.setAlpha(0);
                replyUpArea.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rll =
                        (RelativeLayout.LayoutParams) ll2.getLayoutParams();
                rll.setMargins(0, TrStatic.dpToPx(50.0F), 0, 0);
                ll2.setLayoutParams(rll);
                bindTopAdapter();
            } else if (funType == 28) {


                commentUpLayout.removeAllViews();
                commentUpLayout.setAlpha(0);
                replyUpArea.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rll =
                        (RelativeLayout.LayoutParams) ll2.getLayoutParams();
                rll.setMargins(0, TrStatic.dpToPx(50.0F), 0, 0);
                ll2.setLayoutParams(rll);
                bindTopAdapter();
            } else {
                if (replyUpArea != null) {
                    replyUpArea.setVisibility(View.GONE);
                }


                // Other modes keep 50dp free at the bottom for the input bar. If ll2 has
                // LinearLayout params, the RelativeLayout cast throws and the catch block sets the
                // same margin through LinearLayout params.
                try {
                    RelativeLayout.LayoutParams rll =
                            (RelativeLayout.LayoutParams) ll2.getLayoutParams();
                    rll.setMargins(0, 0, 0, TrStatic.dpToPx(50.0F));
                    ll2.setLayoutParams(rll);
                    this.bindAdapter();
                }catch (Exception e){
                    LinearLayout.LayoutParams llp =
                            (LinearLayout.LayoutParams) ll2.getLayoutParams();
                    llp.setMargins(0, 0, 0, TrStatic.dpToPx(50.0F));
                    ll2.setLayoutParams(llp);
                    this.bindAdapter();
                }


            }
        }
        // Clearing the input also resets any reply target left over from earlier.
        this.resetInput();
        this.openShareDialog(false);
        if (!loadOnStart) {
            this.loadComments();
        }
        loadCollectState();
    }

    /**
     * Asks the server whether the post is collected and shows the matching icon. typeCode 1 means
     * collected; any other code shows the uncollected icon. On error or cancel the icons are left
     * as they are.
     */
    public void loadCollectState() {
        RequestParams requestParams =
                TrStatic.buildRequest(TrStatic.apiUrl + "/iscollect");
        requestParams.addQueryStringParameter("mId", "" + itemId);
        requestParams.addQueryStringParameter("fun", "3");
        requestParams.addQueryStringParameter("detailType", "" + this.detailType);
        requestParams.addQueryStringParameter("status", "1");
        x.http()
                .get(
                        requestParams,
                        new Callback.CacheCallback<String>() {
                            public int hashCode() {
                                return super.hashCode();
                            }

                            // Returning false means a cached response is not used as the result.
                            public boolean onCache(String result) {
                                return false;
                            }

                            public void onSuccess(String result) {
                                ResultBean resultBean =
                                        ResultParser.parseResult(result, ArticleBean.class);
                                if (resultBean.getTypeCode() == 1) {
                                    CommentPanel.this.collectedIcon.setVisibility(View.VISIBLE);
                                    CommentPanel.this.collectIcon.setVisibility(View.GONE);
                                } else {
                                    CommentPanel.this.collectIcon.setVisibility(View.VISIBLE);
                                    CommentPanel.this.collectedIcon.setVisibility(View.GONE);
                                }
                            }

                            public void onError(Throwable throwable, boolean b) {

                            }

                            public void onCancelled(Callback.CancelledException cancelledException) {

                            }

                            public void onFinished() {

                            }
                        });
    }

    /**
     * Sends a like (setLike 1) or an unlike (0) for comment mId. The reply is only logged, so the
     * callers update the list's like state themselves.
     */
    public void postLike(int setLike, String mId) {
        RequestParams requestParams = TrStatic.buildRequest(TrStatic.apiUrl + "/squarePostLike");
        requestParams.addQueryStringParameter("mId", mId);
        requestParams.addQueryStringParameter("fun", "" + this.funType);
        requestParams.addQueryStringParameter("detailType", "" + this.detailType);
        requestParams.addQueryStringParameter("setlike", "" + setLike);
        requestParams.addQueryStringParameter("discussType", "1002");
        x.http()
                .get(
                        requestParams,
                        new Callback.CacheCallback<String>() {
                            public int hashCode() {
                                return super.hashCode();
                            }

                            public boolean onCache(String result) {
                                return false;
                            }

                            public void onSuccess(String result) {
                                Logger.log(result);
                            }

                            public void onError(Throwable th, boolean isOnCallback) {
                            }

                            public void onCancelled(Callback.CancelledException cex) {
                            }

                            public void onFinished() {
                            }


                        });
    }

    /**
     * Installs a TopCommentAdapter over the same commentList, so later refresh and loadMore calls
     * go to it.
     */
    public void bindTopAdapter() {

        this.commentAdapter = new TopCommentAdapter(this, this.commentList);
        this.commentRecycler.setAdapter(this.commentAdapter);
    }

    public interface ActionCallback {
        void onAction(ActionEvent actionEvent);
    }

    /**
     * Reports callback type 2002 to the subclass. Both the comment icon and the more-comments view
     * call it.
     */
    public void onCommentClick() {
        CommenCallBackBean commenCallBackBean = new CommenCallBackBean();
        commenCallBackBean.setCallBackType(2002);
        this.onCallBack(commenCallBackBean);
    }

    /**
     * In "top" mode, the list is cut to its first three items.
     */
    public void trimTopComments() {
        // Example: 5 loaded comments become 3 and the more-comments view appears; with 0 comments
        // the no-comment view appears instead. Other sort types are left as they are.
        if (this.sortType.equals("top")) {
            if (CommentPanel.this.commentList.size() > 3) {
                CommentPanel.this.commentList.subList(3, CommentPanel.this.commentList.size()).clear();
                CommentPanel.this.commentAdapter.refresh(CommentPanel.this.commentList);
                CommentPanel.this.moreCommentView.setVisibility(View.VISIBLE);
            }
            if (CommentPanel.this.commentList.size() == 0) {

                CommentPanel.this.noCommentView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setScrollPosition(int var) {
        this.scrollPosition = var;

    }

    /**
     * Stores the top reply area and its input text view, and a tap on that text focuses the real
     * input through focusInput. When funType selects the top layout, call this before bindViews,
     * because that branch shows replyUpArea.
     */
    public void bindReplyUpView(LinearLayout inflate) {

        replyUpArea = inflate;
        msgEditTvUp = inflate.findViewById(R.id.msg_edit_tv_up);
        if (msgEditTvUp != null) {
            msgEditTvUp.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            CommentPanel.this.focusInput();
                        }
                    });
        }
    }

    public void setLoadOnStart(Boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
    }


    private boolean replyOtherMember = false;

    //回复的目标评论 mId
    public String replyToId;

    /**
     * mId of the comment whose thread this panel shows. When it is set, submit always replies to
     * it, and loadComments sends it as queryParentMId for detailType 504.
     */
    public String parentMId = null;

    //提交者的Id
    int toId = 0;
    /**
     * uuid of the author of the sub-comment being answered. It is empty when the reply goes to a
     * top-level comment.
     */
    String toUuid = "";

    public void setReplyParentId(String parentId) {
        this.parentMId = parentId;
    }

    String inputText = "";

    public void showCollectWrap() {
        this.collectWrap.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the bottom bar, focuses the input and toggles the soft keyboard. The 2 passed to
     * toggleSoftInput is the hide flag HIDE_NOT_ALWAYS.
     */
    public void focusInput() {
        commentUpLayout.setVisibility(View.GONE);
        this.msgEditText.requestFocus();
        InputMethodManager imm =
                (InputMethodManager)
                        this.msgEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 2);
    }

    /**
     * Drops the references to the list, views, adapter and callback. Any later use of them,
     * including a request callback still in flight, meets nulls, so call this only when the panel
     * is finished.
     */
    public void release() {


        commentList = null;
        noCommentView = null;
        headerLayout = null;
        replyUpArea = null;
        moreCommentView = null;
        shareLayout = null;
        refreshLayout = null;
        commentUpLayout = null;
        msgEditTvUp = null;
        msgEditText = null;
        submitButton = null;
        collectWrap = null;
        collectIcon = null;
        collectedIcon = null;
        commentAdapter = null;
        actionCallback = null;
        titleView = null;
        coordinatorLayout = null;
        commentSum = null;
        commentIcon = null;
        if (commentRecycler != null) {
            commentRecycler.removeAllViews();
            commentRecycler = null;
        }
    }

    /**
     * Parses one page of comments and merges it into commentList. responseType is the code from
     * TrStatic.sendGetRequest; for 2, an empty page sends event 20001 to actionCallback. When
     * typeCode is 1, msg holds the total count: it is hidden for "0", shown as is up to 99, and
     * shown as "99+" above that.
     */
    public void handleCommentList(String result, int responseType) {
        ResultBean resultBean = ResultParser.parseEncryptedResultList(result, CommentBean.class);
        List<CommentBean> mlist = resultBean.getDataList();
        if (responseType == 2 && mlist.size() == 0) {
            if (actionCallback != null) {
                actionCallback.onAction(new ActionEvent().setCode(20001));
            }
        }

        if (resultBean.getTypeCode() == 1) {
            if (resultBean.getMsg().equals("0")) {
                this.commentSum.setVisibility(View.GONE);
            } else {
                this.commentSum.setVisibility(View.VISIBLE);
                if (Integer.parseInt(resultBean.getMsg()) > 99) {
                    this.commentSum.getCenterTextView().setText("99+");
                } else {
                    this.commentSum.getCenterTextView().setText(resultBean.getMsg());
                }
            }
        }

        // A page with fewer than 20 items marks the end. For example, 7 items set noMoreData and
        // show the no-more-data footer, while 20 items turn load-more back on.
        if (mlist.size() < 20) {
            this.noMoreData = true;
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this.refreshLayout.setEnableLoadMore(true);
        }
        // Page 1 replaces the list and redraws it. Later pages are appended to commentList, and
        // only the new items go to loadMore.
        if (this.pageNumber == 1) {
            this.commentList.clear();
            this.commentList.addAll(mlist);
            this.commentAdapter.refresh(this.commentList);
            mlist.size();
        } else {
            this.commentList.addAll(mlist);
            this.commentAdapter.loadMore(mlist);
        }
        // In top mode the merged list is cut back to three entries here.
        this.trimTopComments();
        // After 10 ms this runs a scroll requested by sendComment: the flag is cleared first, and
        // scrollOffset goes back to 0 after use.
        x.task()
                .postDelayed(
                        new Runnable() {
                            public void run() {
                                if (CommentPanel.this.scrollPending) {
                                    CommentPanel.this.scrollPending = false; //防止正常情况，自动跳到底部
                                    StaggeredGridLayoutManager sgm =
                                            ((StaggeredGridLayoutManager)
                                                    CommentPanel.this.commentRecycler.getLayoutManager());
                                    sgm.scrollToPositionWithOffset(
                                            CommentPanel.this.scrollOffset, 0);
                                    CommentPanel.this.scrollOffset = 0;
                                }
                            }
                        },
                        10L);
    }

    /**
     * Adds a header through WrapRecyclerView, so commentRecycler must already have been found by
     * bindViews.
     */
    public void addHeaderView(View view) {
        this.commentRecycler.addHeaderView(view);
    }

    /**
     * Watches layout changes of view parentViewId to tell whether the soft keyboard is open. A new
     * listener object is built on each call, but only the first call looks up rootLayout and
     * attaches it.
     */
    protected void setupKeyboardListener(int parentViewId) {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取可视区域高度
                final Rect rect = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(rect);
                int[] screenSize = ScreenUtils2.getScreenSize(CommentPanel.this.activity);
                int statusbarHeight = (int) ScreenUtils.getStatusBarHeight(CommentPanel.this.activity);
                // Root view height minus the height of the visible frame; e.g. a root 2400 tall
                // with a visible frame of 1000 gives 1400. That value is compared with
                // screenSize[1] + 100 + the status bar height.
                int realHeight = rootLayout.getRootView().getHeight() - (rect.bottom - rect.top);
                if (realHeight > screenSize[1] + 100 + statusbarHeight) {
                    // 键盘弹出
                    CommentPanel.this.commentUpLayout.setVisibility(View.GONE);
                    keyboardVisible = true;
                } else {
                    // 键盘隐藏
                    if (keyboardVisible) {
                        CommentPanel.this.commentUpLayout.setVisibility(View.VISIBLE);
                        keyboardVisible = false;
                    }
                }
            }
        };

        // 防止重复添加监听器
        if (layoutListenerAttached) {
            return;
        }

        rootLayout = (ViewGroup) findViewById(parentViewId);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        layoutListenerAttached = true;
    }


    /**
     * Sets the collect state on the server: the icon handlers send status 1 to collect and 2 to
     * uncollect. collectType 3 and the empty cover and summary are fixed, and the result is not
     * read.
     */
    public void collectArticle(int status) {
        RequestParams requestParams = TrStatic.buildRequest(TrStatic.apiUrl + "/collect");
        requestParams.addQueryStringParameter("collectId", "" + this.itemId);
        requestParams.addQueryStringParameter("collectType", "3");
        requestParams.addQueryStringParameter("coverImg", "");
        requestParams.addQueryStringParameter("summary", "");
        requestParams.addQueryStringParameter("status", "" + status);
        x.http()
                .get(
                        requestParams,
                        new Callback.CacheCallback<String>() {
                            public int hashCode() {
                                return super.hashCode();
                            }

                            public boolean onCache(String result) {
                                return false;
                            }

                            public void onSuccess(String result) {
                            }

                            public void onError(Throwable throwable, boolean b) {
                            }

                            public void onCancelled(Callback.CancelledException cancelledException) {
                            }

                            public void onFinished() {
                            }


                        });
    }

    /**
     * Sends a new top-level comment. Content that is empty or only whitespace shows a toast, and
     * no request is made.
     */
    public void postComment(CommentBean mBean) {
        RequestParams requestParams = TrStatic.buildRequest(TrStatic.apiUrl + "/postSquareCommit");
        if (!StringUtils.isEmpty(mBean.getContent())
                && mBean.getContent().trim().length() != 0) {
            requestParams.addQueryStringParameter("content", mBean.getContent());
            requestParams.addQueryStringParameter("activity_id", "" + this.itemId);
            requestParams.addQueryStringParameter("fun", "" + funType);
            requestParams.addQueryStringParameter("detailType", "" + this.detailType);
            sendComment(requestParams);
        } else {
            TrStatic.showToast(activity, "评论内容不能为空");
        }
    }

    /**
     * Posts a comment or reply that the caller has prepared, then updates the screen from the
     * reply. The loading dialog opens here and closes in onFinished.
     */
    public void sendComment(RequestParams requestParams) {
        this.hostActivity.loading.show();
        x.http()
                .get(
                        requestParams,
                        new Callback.CacheCallback<String>() {
                            public int hashCode() {
                                Log.d("tbtbtb", "错误3");
                                return super.hashCode();
                            }

                            public boolean onCache(String result) {
                                Log.d("tbtbtb", result + "错误5");
                                return false;
                            }

                            public void onSuccess(String result) {
                                // The counter is incremented locally from the shown text, kept
                                // capped at "99+", and a hidden counter is made visible.
                                int commentCount = 0;
                                try {
                                    commentCount =
                                            Integer.parseInt(
                                                    CommentPanel.this.commentSum
                                                            .getCenterTextView()
                                                            .getText()
                                                            .toString()
                                                            .replace("+", ""));
                                } catch (Exception e) {
                                    Logger.log("报错" + e);
                                }
                                // Example: "99+" parses as 99 and stays "99+". Text that cannot be
                                // parsed counts as 0, so a hidden counter is made visible and then
                                // shows "1".
                                if (commentCount == 0) {
                                    CommentPanel.this.commentSum.setVisibility(View.VISIBLE);
                                }
                                commentCount = commentCount + 1;
                                CommentPanel.this.commentSum
                                        .getCenterTextView()
                                        .setText(commentCount > 99 ? "99+" : "" + commentCount);
                                ResultBean resultBean = ResultParser.parseResult(result, CommentBean.class);
                                // In a thread view (parentMId set) the list reloads from page 1.
                                // Through scrollPending, the view then scrolls to scrollOffset,
                                // one past the old list size; e.g. 4 entries give 5, and a null
                                // list gives 1.
                                if (StringUtils.isNotEmpty(CommentPanel.this.parentMId)) {
                                    CommentPanel.this.pageNumber = 1;
                                    CommentPanel.this.lastCreateTime = System.currentTimeMillis();
                                    CommentPanel.this.scrollPending = true;
                                    if ((CommentPanel.this.commentList == null)) {
                                        CommentPanel.this.scrollOffset = 1;
                                    } else {
                                        CommentPanel.this.scrollOffset = CommentPanel.this.commentList.size() + 1;
                                    }
                                    CommentPanel.this.loadComments();
                                    CommentPanel.this.refreshLayout.finishRefresh(false);
                                } else {
                                    // Elsewhere the returned data is added locally. typeCode 2 is
                                    // a sub-comment appended to the entry at replyPosition, and
                                    // typeCode 1 is a new top-level comment placed first.
                                    // replyPosition must still hold the index set by the reply
                                    // listener; resetInput sets it to -1 only after this step.
                                    CommentBean newComment = (CommentBean) resultBean.getData();
                                    if (resultBean.getTypeCode() == 2) {
                                        ResultBean mResultBean = ResultParser.parseResult(result, SecontCommentBean.class);
                                        SecontCommentBean newSubComment = (SecontCommentBean) mResultBean.getData();

                                        CommentPanel.this.commentList.get(CommentPanel.this.replyPosition).getSecontList().add(newSubComment);
                                        CommentPanel.this.commentAdapter.refresh(commentList);
                                    } else if (resultBean.getTypeCode() == 1) {
                                        CommentPanel.this.commentList.add(0, newComment);
                                        CommentPanel.this.commentAdapter.refresh(commentList);
                                    }
                                }
                                // The input and reply target are cleared, and then top mode trims
                                // the list back to three entries.
                                TrStatic.showToast(activity, "评论成功");
                                CommentPanel.this.resetInput();
                                CommentPanel.this.trimTopComments();
                            }

                            public void onError(Throwable throwable, boolean b) {
                                Log.d("tbtbtb", "错误4" + throwable);
                            }

                            public void onCancelled(Callback.CancelledException cancelledException) {
                                Log.d("tbtbtb", "错误1");
                            }

                            public void onFinished() {
                                CommentPanel.this.hostActivity.loading.dismiss();
                                Log.d("tbtbtb", "完成");
                            }


                        });
    }

    /**
     * Sends a reply under getParentMId; a null parent shows an error toast and stops. toId and
     * toUuid are sent as text, e.g. 0 and an empty uuid for a reply to a top-level comment.
     */
    public void postReply(SecontCommentBean mBean) {
        if (!StringUtils.isEmpty(mBean.getContent())
                && mBean.getContent().trim().length() != 0) {
            if (mBean.getParentMId() == null) {
                TrStatic.showToast(activity, "系统错误，请反馈给客服");
                return;
            }
            RequestParams requestParams =
                    TrStatic.buildRequest(TrStatic.apiUrl + "/postSquareCommit");
            requestParams.addQueryStringParameter("content", mBean.getContent());
            requestParams.addQueryStringParameter("activity_id", "" + this.itemId);
            requestParams.addQueryStringParameter("parent_id", mBean.getParentMId());
            requestParams.addQueryStringParameter("toId", "" + mBean.getToId());
            requestParams.addQueryStringParameter("toUuid", "" + mBean.getToUuid());
            requestParams.addQueryStringParameter("fun", "" + funType);
            requestParams.addQueryStringParameter("detailType", "" + this.detailType);
            sendComment(requestParams);
        } else {
            TrStatic.showToast(activity, "评论内容不能为空");
        }
    }


    /**
     * Installs a CommentAdapter over commentList; the adapter keeps this panel for its click
     * handlers.
     */
    public void bindAdapter() {
        this.commentAdapter = new CommentAdapter(CommentPanel.this, this.commentList);
        this.commentRecycler.setAdapter(this.commentAdapter);
    }

    /**
     * The host must be a DActivity, because activity is cast to it. funType and sortType are
     * stored here because bindViews reads them.
     */
    public CommentPanel(Activity activity,
                        String itemId,
                        int funType,
                        String sortType,
                        String detailType) {
        super(activity);
        this.hostActivity = (DActivity) activity;
        this.itemId = itemId;
        this.detailType = detailType;
        this.funType = funType;
        this.sortType = sortType;
    }

    public int scrollOffset = 0;//评论刷新成功后要滚动到的位置
    /**
     * Set by sendComment before a reload; handleCommentList uses it once and then clears it.
     */
    public boolean scrollPending = false;

    /**
     * Deletes a comment on the server and, on typeCode 1, removes index position from commentList.
     * position comes from when the row was bound, so it must still match the list when the reply
     * arrives.
     */
    public void deleteComment(CommentBean mCommentBean, int position) {
        RequestParams requestParams =
                TrStatic.buildRequest(TrStatic.apiUrl + "/delComment");
        requestParams.addQueryStringParameter("mId", mCommentBean.getmId());
        requestParams.addQueryStringParameter("fun", "" + funType);
        requestParams.addQueryStringParameter("detailType", "" + this.detailType);
        requestParams.addQueryStringParameter("discussType", "1002");
        x.http()
                .get(
                        requestParams,
                        new Callback.CacheCallback<String>() {
                            public int hashCode() {
                                return super.hashCode();
                            }

                            public boolean onCache(String result) {
                                return false;
                            }

                            public void onSuccess(String result) {
                                ResultBean resultBean =
                                        ResultParser.parseResult(result, CommonResult.class);
                                if (resultBean.getTypeCode() == 1) {
                                    CommentPanel.this.commentList.remove(position);
                                    CommentPanel.this.commentAdapter.refresh(commentList);
                                    TrStatic.showToastSafe("删除成功");
                                }
                            }

                            public void onError(Throwable throwable, boolean b) {

                            }

                            public void onCancelled(Callback.CancelledException cancelledException) {

                            }

                            public void onFinished() {

                            }


                        });
    }

    /**
     * Counts the 2-second waits for the web page in share. Once it is above 4 (five waits, about
     * 10 s), share gives up with a toast.
     */
    public int retryCount = 0;

    /**
     * With no shareInfo, share info is fetched with its picture. detailType 10001 asks
     * actionCallback to share once the host's web content has loaded; other types open the share
     * menu directly.
     */
    public void share() {

        if (this.hostActivity.shareInfo == null) {
            openShareDialog(true);
        } else {
            if (this.hostActivity.shareInfo.getDetailTypeInt() == 10001) {
                this.hostActivity.loading.show();
                if (!this.hostActivity.webLoaded) {
                    if (this.retryCount > 4) {
                        TrStatic.showToastSafe("分享调用失败，请联系管理员");
                        this.hostActivity.loading.dismiss();
                        return;
                    }
                    x.task()
                            .postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            // Each retry calls share again, which shows the
                                            // loading dialog again.
                                            CommentPanel.this.retryCount++;
                                            CommentPanel.this.share();
                                        }
                                    },
                                    2000L);
                    TrStatic.debugShowToast("网页没有加载完毕");
                    return;
                }
                ActionEvent actionEvent = new ActionEvent();
                actionEvent.setCode(10001);

                // With no actionCallback, the share request is dropped.
                if (this.actionCallback != null) {
                    this.actionCallback.onAction(actionEvent);
                }
            } else {
                TrStatic.showShareMenu(this.hostActivity.shareInfo);
            }
        }
    }

    /**
     * Requests the current page, sending page, lastCreateTime, the post id, fun and detailType.
     * detailType "504" switches to the thread endpoint and adds queryParentMId, which becomes the
     * text "null" when parentMId is unset.
     */
    public void loadComments() {


        String url = "/commentListByTime";
        if ("504".equals(this.detailType)) {


            url = "/discussDetailCommentList";

        }


        RequestParams requestParams = TrStatic.buildRequest(TrStatic.apiUrl + url);

        requestParams.addQueryStringParameter("page", this.pageNumber + "");
        requestParams.addQueryStringParameter("lastCreateTime", this.lastCreateTime + "");
        requestParams.addQueryStringParameter("mId", "" + this.itemId);
        requestParams.addQueryStringParameter("fun", "" + funType);
        requestParams.addQueryStringParameter("detailType", "" + this.detailType);
        if ("504".equals(this.detailType)) {
            requestParams.addQueryStringParameter("queryParentMId", "" + parentMId);
        }
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {


            @Override
            public void onResult(String result, int responseString) {
                // A responseString of 1 skips parsing; any other code goes to handleCommentList,
                // which treats 2 specially.
                if (responseString != 1) {
                    CommentPanel.this.handleCommentList(result, responseString);
                }
            }

            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            public void onError(Throwable throwable, boolean b) {

            }

            public void onFinished() {
                // Both the load-more and the refresh spinner are stopped, whichever action started
                // the request.
                CommentPanel.this.refreshLayout.finishLoadMore();
                CommentPanel.this.refreshLayout.finishRefresh();
            }


        });
    }

    /**
     * Asks TrStatic to fetch share info for this post. loadSharePic is passed through: false for
     * the prefetch in bindViews, true from share.
     */
    public void openShareDialog(Boolean loadSharePic) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setmId(this.itemId);
        shareInfo.setFun(this.funType);
        shareInfo.setDetailType("" + this.detailType);
        TrStatic.fetchShareInfo(loadSharePic, shareInfo, this.hostActivity);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    /**
     * Clears the reply target and the input text and restores the default hint. parentMId is kept,
     * so a thread view goes on replying to its parent.
     */
    public void resetInput() {
        this.replyToId = null;
        this.toId = 0;
        this.replyPosition = -1;
        this.toUuid = "";
        this.inputText = "";
        this.msgEditText.setText("");
        this.msgEditText.setHint("一起聊聊呗");
    }
}
