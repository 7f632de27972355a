/*
 * Base fragment that lets subclasses build their view in an initView hook instead of overriding
 * onCreateView, and keeps that view for id lookups. onCreate marks the fragment as created, runs
 * initData and stores the application context. onCreateView saves the inflater and container,
 * calls initView, then returns whatever root view was set. onDestroyView clears those references
 * and unregisters from EventBus if a subclass flagged that it registered. EventBus messages reach
 * subclasses through onMessageEvent.
 */
package com.example.threelibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.Subscribe;

import com.allen.library.SuperTextView;
import com.example.threelibrary.util.EventMessage;

public abstract class BaseFragment extends Fragment {


    private View rootView;
    protected LayoutInflater layoutInflater;
    /**
     * Subclasses that register this fragment with EventBus must set this to true, or onDestroyView
     * will not unregister it.
     */
    public boolean isEventRegistered = false; // 是否注册了eventbus
    private ViewGroup container;

    /**
     * True from onCreate until onDestroyView.
     */
    public boolean isCreated = false;

    public void onMessageEvent(EventMessage eventCenter) {

    }

    /**
     * Returns null while no root view is set, that is, before initView assigns one or after
     * onDestroyView. A view of another type throws ClassCastException.
     */
    public SuperTextView findSuperTextView(@IdRes int id) {
        if (rootView != null) {
            return (SuperTextView) this.rootView.findViewById(id);
        }
        return null;
    }

    public TextView findTextView(@IdRes int id) {
        if (rootView != null) {
            return (TextView) this.rootView.findViewById(id);
        }
        return null;
    }

    public View findView(@IdRes int id) {
        if (rootView != null) {
            return this.rootView.findViewById(id);
        }
        return null;
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the caller assigns the result.
     */
    public <T extends View> T findTypedView(@IdRes int id) {
        if (rootView != null) {
            return (T) this.rootView.findViewById(id);
        } else {
            return null;
        }
    }


    private Context appContext;

    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * initData
     */
    public void initData() {

    }


    public Context getAppContext() {
        return appContext;
    }


    /**
     * Usable only during initView, since the inflater and container are set in onCreateView and
     * cleared in onDestroyView. attachToRoot is false, so the container only supplies layout
     * parameters.
     */
    public void inflateLayout(int layoutResId) {
        setRootView(layoutInflater.inflate(layoutResId, this.container, false));
    }


    public View getRootView() {
        return rootView;
    }

    public void setRootView(View view) {
        this.rootView = view;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        // initData runs before appContext is stored, so it cannot use getAppContext yet.
        this.initData();
        FragmentActivity activity = this.getActivity();

        this.appContext = activity.getApplicationContext();
    }

    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.container = container;

        this.initView(savedInstanceState);
        // If initView set no root view, the default Fragment behaviour decides the returned view.
        if (this.rootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return this.rootView;
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;

        this.rootView = null;
        this.container = null;
        this.layoutInflater = null;

        if (isEventRegistered) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(EventMessage event) {
        // Forwards every received EventMessage to the overridable hook, which does nothing by
        // default.
        onMessageEvent(event);
    }


}
