// Stand-in for shizhefei's LazyFragment (com.shizhefei:ViewPagerIndicator), which no registry serves:
// a Fragment that builds its real content the first time it is shown (resumed) rather than when
// the pager creates it (a view re-created after that builds it at once), and reports show/hide
// through the *Lazy hooks.
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class LazyFragment extends Fragment {

    private FrameLayout root;
    private View contentView;
    private Bundle savedState;
    private boolean created;
    private boolean shown;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        savedState = savedInstanceState;
        created = false;
        View preview = getPreviewLayout(inflater, root);
        if (preview != null) {
            root.addView(preview);
        }
        // shown before (a pager rebuilt its pages): the child fragments restored next need their containers
        if (shown) {
            created = true;
            onCreateViewLazy(savedInstanceState);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!created) {
            created = true;
            shown = true;
            onCreateViewLazy(savedState);
        }
        onFragmentStartLazy();
        onResumeLazy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (created) {
            onPauseLazy();
            onFragmentStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (created) {
            onDestroyViewLazy();
        }
        created = false;
        contentView = null;
        root = null;
    }

    /** Shown until the real content is created; none by default. */
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onDestroyViewLazy() {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(root.getContext()).inflate(layoutResID, root, false));
    }

    public void setContentView(View view) {
        root.removeAllViews();
        root.addView(view);
        contentView = view;
    }

    public View findViewById(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    public Context getApplicationContext() {
        return requireActivity().getApplicationContext();
    }
}
