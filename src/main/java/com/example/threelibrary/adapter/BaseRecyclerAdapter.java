/*
 * Keeps its own list of items and adapts it both to RecyclerView, through SmartViewHolder, and to
 * ListView, through ListAdapter, so one subclass can back either widget. Subclasses return a
 * layout resource per item from getLayoutId, which also serves as the view type that
 * onCreateViewHolder inflates, and fill rows in onBindItem. Data changes go through refresh,
 * loadMore, replaceData or updateItem, which notify RecyclerView and, except updateItem, the
 * ListView observers too. A fade-in plays for each row whose position is beyond the last one
 * animated, and replacing the data resets that mark.
 */
package com.example.threelibrary.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import itemlistener.OnItemClickListener;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> implements ListAdapter {
    /**
     * Highest position that has already faded in; -1 means none, so position 0 animates next.
     */
    private int lastAnimatedPosition = -1;
    private boolean animationEnabled = true;

    // 默认布局的ResId
    private final int defaultLayoutId;
     // 数据集
    private final List<T> items;
    // item的点击事件接口
    private OnItemClickListener onItemClickListener = null;
     //用于观察数据集的类
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    /**
     * 构造方法,允许数据为null
     *
     * @param newItems 默认数据
     */
    public BaseRecyclerAdapter(Collection<T> newItems) {
        // Ids are plain positions (see getItemId), so they are not declared stable.
        setHasStableIds(false);
        // 初始化默认数据
        if (newItems != null) {
            // The collection is copied, so later changes to the caller's collection do not reach
            // the adapter.
            items = new ArrayList<>(newItems);
        } else {
            items = new ArrayList<>();
        }
        defaultLayoutId = 1;
    }

    private void animateItem(SmartViewHolder holder, int position) {
        // Only positions beyond the last animated one fade in. For example, after positions 0 to 5
        // have animated, position 3 shows without the effect, and position 6 fades in and becomes
        // the new mark.
        if (animationEnabled && lastAnimatedPosition < position) {
            holder.itemView.setAlpha(0);
            holder.itemView.animate().alpha(1f).start();
            lastAnimatedPosition = position;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * 向数据集添加Item
     *
     * @param items 新item的container
     */
    public BaseRecyclerAdapter<T> loadMore(@NonNull Collection<T> items) {
        // Appends without resetting lastAnimatedPosition, so only the added rows can fade in.
        this.items.addAll(items);
        refresh();
        return this;
    }

    public void notifyObservers() {
        dataSetObservable.notifyChanged();
    }

    /**
     * 根据position绑定Holder
     */
    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        // A position past the end binds a null item instead of throwing, so onBindItem must accept
        // null. The position is passed in both position slots.
        T item = position < items.size() ? items.get(position) : null;
        onBindItem(holder, items, item, position, position);
    }

    /**
     * 根据position绑定Holder
     */
    public void bindItemAt(SmartViewHolder holder, int position, int type) {
        // Same null rule as onBindViewHolder, but the type argument is passed in the last slot of
        // onBindItem.
        T item = position < items.size() ? items.get(position) : null;
        onBindItem(holder, items, item, position, type);
    }

    /**
     * 获得数据集大小
     *
     * @return 数据集的size
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 获得某个Item
     *
     * @param position item的位置
     * @return 该位置的Item对象
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 获得数据集大小
     *
     * @return 数据集的Size
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * @param position 位置
     * @return 位置的Id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getViewType 主要用于多样式的ListView的适配
     *
     * @param position 位置
     * @return 该位置的type
     */
    @Override
    public int getItemViewType(int position) {
        // The item's layout id is its view type. Unlike onBindViewHolder, this throws for a
        // position outside the list.
        return getLayoutId(items.get(position));
    }

    /**
     * 获得该位置的View
     *
     * @param position    位置
     * @param convertView ListView的Item复用View
     * @param parent      父级id
     * @return 该位置的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmartViewHolder viewHolder;
        if (convertView != null) {
            // Reuse
            viewHolder = (SmartViewHolder) convertView.getTag();
        } else {
            // Create
            viewHolder = onCreateViewHolder(parent, getItemViewType(position));
            convertView = viewHolder.itemView;
            // Storing the holder as the tag lets the reuse branch above recover it.
            convertView.setTag(viewHolder);
        }
        onBindViewHolder(viewHolder, position);
        // ListView has no attach callback of its own here, so the fade-in is started after
        // binding.
        animateItem(viewHolder, position);
        return convertView;
    }

    /**
     * 默认view数量为1
     *
     * @return 该ListView的Item view类型的数量
     */
    @Override
    public int getViewTypeCount() {
        // ListView is told there is a single view type, so all recycled convertViews share one
        // pool whatever getLayoutId returns.
        return 1;
    }


    /**
     * 创建SmartViewHolder
     *
     * @param parent   父级布局
     * @param viewType 布局类型
     * @return SmartViewHolder
     */
    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates defaultLayoutId; any other type is inflated as a layout resource id.
        // Holders get a null AdapterView listener, so their own onClick does nothing and item
        // clicks go through dispatchItemClick.
        if (viewType == 0) {
            return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(defaultLayoutId, parent, false), null);
        }
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), null);
    }


    /**
     * 分发onItemClick事件
     *
     * @param position 位置
     */
    public void dispatchItemClickAt(int position, int viewId) {
        // An out-of-range position dispatches a null item rather than throwing.
        T item = position < items.size() ? items.get(position) : null;
        dispatchItemClick(item, position, viewId);
    }

    /**
     * 数据集是否为空
     *
     * @return true 数据集为空
     * false 数据集不为空
     */
    @Override
    public boolean isEmpty() {
        return this.getCount() == 0;
    }

    /**
     * item是否可以点击
     *
     * @param position 位置
     * @return true item可以点击
     * false item不可点击
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * 分发onItemClick事件
     *
     * @param item     点击了的item对象
     * @param position 位置
     */
    public void dispatchItemClick(T item, int position, int viewId) {
        // With no listener set, the click is dropped silently.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item, position, viewId);
        }
    }

    @Override
    public void onViewAttachedToWindow(SmartViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // RecyclerView path for the fade-in; it uses the holder's layout position at attach time.
        animateItem(holder, holder.getLayoutPosition());
    }
    /**
     * 刷新数据集,请使用该方法刷新
     */
    public BaseRecyclerAdapter<T> refresh() {
        // Both notifications are needed: notifyDataSetChanged updates RecyclerView, and
        // notifyObservers updates any ListView registered through registerDataSetObserver.
        notifyDataSetChanged();
        notifyObservers();
        return this;
    }

    /**
     * 重设数据集,改方法会自动调用refresh
     *
     * @param items 新数据集
     */
    public BaseRecyclerAdapter<T> refresh(@NonNull Collection<T> items) {
        // The @NonNull annotation is not enforced at runtime; a null collection shows a toast and
        // leaves the data as it was.
        if (items == null) {
            TrStatic.showToastSafe("list 报空 212812");
            return this;
        }
        this.items.clear();
        this.items.addAll(items);
        refresh();
        // Reset after the swap so the whole new list can fade in again from position 0.
        lastAnimatedPosition = -1;
        return this;
    }
   /**
     * 重设数据集,改方法会自动调用refresh
     *比较变化，再变
     * @param items 新数据集
     */
    public BaseRecyclerAdapter<T> replaceData(@NonNull Collection<T> items,@NonNull Collection<T> items_old) {
        // When TrStatic.sameJson returns true, nothing changes: not the list, the notifications or
        // the animation mark.
        if (TrStatic.sameJson(items,items_old)){
            return this;
        }
        this.items.clear();
        this.items.addAll(items);
        refresh();
        lastAnimatedPosition = -1;
        return this;
    }

    /**
     * 重设数据集,只刷新指定位置
     *
     * @param newItems 新数据集
     * @param position 要刷新的位置
     */
    public BaseRecyclerAdapter<T> updateItem(@NonNull Collection<T> newItems, int position) {
        // The whole list is replaced but only one position is notified, so this fits when newItems
        // has the same size and differs only at that position. ListView observers are not notified
        // here.
        this.items.clear();
        this.items.addAll(newItems);
        notifyItemChanged(position);
        lastAnimatedPosition = -1;
        return this;
    }

    /**
     * 设置ItemClick
     */
    public BaseRecyclerAdapter<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public BaseRecyclerAdapter<T> setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
        return this;
    }

    /**
     * Returns this, so a chain of setters can end with build().
     */
    public BaseRecyclerAdapter<T> build() {
        return this;
    }

    /**
     * 注册数据集观察者
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // ListView registers here; refresh and loadMore reach these observers through
        // notifyObservers.
        dataSetObservable.registerObserver(observer);
    }

    /**
     * 解除数据集注册观察者
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * getViewType 主要用于多样式的ListView的适配
     *
     * @param item 当前item对象
     * @return 该item的type
     */
    protected abstract int getLayoutId(T item);

    /**
     * 绑定Holder，每一个Item如何绑定自己的Holder，请在这里实现
     *
     * @param holder              A recycled or new ViewHolder
     * @param items               你的数据源
     * @param item                The Item in our list to bind
     * @param localTypePosition   该View type 中的位置
     * @param globalPosition      全局位置
     */
    protected abstract void onBindItem(SmartViewHolder holder, List<T> items, T item, int localTypePosition, int globalPosition);


}
