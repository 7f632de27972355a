/*
 * Defers building a fragment's content until it is actually shown. initView installs an empty
 * FrameLayout as the root, with an optional preview inside. onResume, onPause, setUserVisibleHint
 * and onHiddenChanged all feed into dispatchVisible, which acts only when the combined visibility
 * changes. The first change to visible calls onFirstVisible and then registers bus events. Every
 * change calls either onVisible/onLazyResume or onInvisible/onLazyPause.
 */
package com.example.threelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.impl.LoadingPopupView;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * Fragment that shows the view of onCreateContentView at once and builds its real content in
 * onFirstVisible, the first time the user sees it (as a pager page or as a shown fragment).
 * The arguments "fun", "queryCunMId" and "queryUuid" are read as in DActivity.
 */
public abstract class DLazyFragment extends BaseFragment {

    public Activity activityContext;
    public Bundle fragmentArgs;
    public int funId;
    public String cunMId;
    public String uuid;
    public String isMine;
    public LoadingPopupView loadingPopup;
    // set in onFirstVisible (or registerEvents) to receive bus events
    public boolean eventBusEnabled = false;

    private FrameLayout contentLayout;
    private Bundle savedState;
    /**
     * True until the first visible dispatch for the current view. initView resets it, so a
     * recreated view builds its content again.
     */
    private boolean firstVisible = true;
    /**
     * Last visibility sent to subclasses; dispatchVisible compares against it to drop repeats.
     */
    private boolean visible = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = getActivity();
        fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            funId = fragmentArgs.getInt("fun");
            cunMId = fragmentArgs.getString("queryCunMId");
            uuid = fragmentArgs.getString("queryUuid");
        }
        loadingPopup = TrStatic.showLoadingPopup(getActivity());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept so onFirstVisible, which runs later, still receives the state given to initView.
        savedState = savedInstanceState;
        firstVisible = true;
        contentLayout = new FrameLayout(layoutInflater.getContext());
        setRootView(contentLayout);
        View preview = onCreateContentView(layoutInflater, contentLayout);
        if (preview != null) {
            contentLayout.addView(preview);
        }
    }

    /**
     * The view shown until the fragment is first visible.
     */
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Replaces what the fragment shows with the given layout; call it from onFirstVisible.
     */
    @Override
    public void inflateLayout(int layoutResId) {
        // Needs contentLayout, so it works only between initView and onDestroyView. The preview is
        // removed here.
        contentLayout.removeAllViews();
        contentLayout.addView(layoutInflater.inflate(layoutResId, contentLayout, false));
    }

    protected void onFirstVisible(Bundle savedInstanceState) {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void onLazyResume() {
    }

    protected void onLazyPause() {
    }

    public void registerEvents() {
        // Registers at most once. eventBusEnabled must already be true, and isEventRegistered
        // blocks a second register.
        if (eventBusEnabled && !isEventRegistered) {
            EventBus.getDefault().register(this);
            isEventRegistered = true;
        }
    }

    protected void unregisterEvents() {
        if (isEventRegistered) {
            EventBus.getDefault().unregister(this);
            isEventRegistered = false;
        }
    }

    private void dispatchVisible(boolean isVisible) {
        // Repeated values are ignored, as are calls made before the root view exists.
        if (isVisible == visible || getRootView() == null) {
            return;
        }
        visible = isVisible;
        if (isVisible) {
            if (firstVisible) {
                firstVisible = false;
                // onFirstVisible runs before registerEvents so that a subclass can set
                // eventBusEnabled inside it.
                onFirstVisible(savedState);
                registerEvents();
            }
            onVisible();
            onLazyResume();
        } else {
            onInvisible();
            onLazyPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visible means both the user-visible hint is set and the fragment is not hidden.
        dispatchVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed, the hint is only stored; onResume dispatches it later.
        if (isResumed()) {
            dispatchVisible(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void onDestroyView() {
        // Subclasses get onInvisible while the view still exists, and events are unregistered
        // before the view is torn down.
        dispatchVisible(false);
        unregisterEvents();
        super.onDestroyView();
        // Cleared together with the view; initView creates a new one.
        contentLayout = null;
    }

    public RequestParams createRequestParams(String url) {
        RequestParams requestParams = TrStatic.buildRequest(url);
        // String concatenation turns a null cunMId or uuid into the text "null", and a missing fun
        // is sent as 0.
        requestParams.addQueryStringParameter("fun", "" + funId);
        requestParams.addQueryStringParameter("queryCunMId", "" + cunMId);
        requestParams.addQueryStringParameter("queryUuid", "" + uuid);
        return requestParams;
    }

    public void postEvent(int eventId, Object obj) {
        TrStatic.postEvent(eventId, obj);
    }

    public boolean isSelfUuid() {
        // False when the fragment received no queryUuid.
        return uuid != null && uuid.equals(TrStatic.getUserUuid());
    }

    public boolean isCunMIdValid() {
        return !TextUtils.isEmpty(cunMId);
    }
}
