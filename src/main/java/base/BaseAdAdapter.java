/*
 * Holds the state that feed-ad subclasses share: the context passed to the constructor, and the ad
 * slot id, refresh view and list adapter that callers assign afterwards. Loaded ads go into
 * adItems. codeId and refreshView start as null.
 */
package base;

import android.content.Context;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.belsatra.baselibrary.model.RemenBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告列表的基类：子类按广告位 codeId 加载广告，每条广告在列表里占一个 remenType 为 1001 的位置，
 * 由 bindAd 按位置放进列表行；加载结束时收起 refreshView 的刷新和加载。
 */
public abstract class BaseAdAdapter {

    public Context context;
    public String codeId = null;
    public RefreshLayout refreshView = null;
    public List<RemenBean> adItems = new ArrayList<>();
    public BaseRecyclerAdapter<RemenBean> adapter;

    public BaseAdAdapter(Context context) {
        this.context = context;
    }

    public abstract void loadAds();

    public abstract void bindAd(SmartViewHolder holder, int pos, int layoutId);
}
