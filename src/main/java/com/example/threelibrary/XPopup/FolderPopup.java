/*
 * Shows a centered popup with a one-column list of SuperBean rows, where a tap toggles the row's
 * checked flag and check mark, plus confirm, close and add buttons. setSuperBeanList stores the
 * list returned by TrStatic.cloneSuperBeans. If onCreate has already built the adapter, it
 * refreshes the adapter; otherwise onCreate later builds the adapter over that stored list. Each
 * toggle goes to FolderListener.onItemChecked, and confirm passes the whole list to onConfirm, or
 * only dismisses when no listener is set. The add button starts AddFolderActivity with the
 * constructor item's fun value.
 */
package com.example.threelibrary.XPopup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.add.AddFolderActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class FolderPopup extends CenterPopupView {
    /**
     * Applied to the header only in onCreate and only when non-empty, so it must be set before the
     * popup is created.
     */
    public String title;//头部标题
    public BaseRecyclerAdapter<SuperBean> adapter;
    WrapRecyclerView recyclerView;
    /**
     * Rows shown and toggled; replaced as a whole by setSuperBeanList.
     */
    public List<SuperBean> superBeanList = new ArrayList<>();
    private FolderListener commonListener;
    /**
     * Item passed at construction; the add button reads its fun value without a null check, so
     * that click needs a non-null bean.
     */
    public SuperBean bean;

    public FolderPopup(@NonNull Context context, SuperBean item) {
        super(context);
        bean = item;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.tags_popup;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A staggered grid with one span lays rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        TextView titleView = findViewById(R.id.title);
        if (StringUtils.isNotEmpty(title)) titleView.setText(title);

        // A tap on the parent view closes the popup.
        findViewById(R.id.parent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.success).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, confirming only calls dismiss().
                if (commonListener != null) commonListener.onConfirm(superBeanList);
                else dismiss();
            }
        });

        if (null != bean && null != bean.getTitle())
            ((TextView) findViewById(R.id.create_title)).setText(bean.getCreate_title());

        findViewById(R.id.add_tag).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bean's fun value under "fun" and starts the activity from the hosting
                // activity.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("fun", bean.getFun());
                intent.putExtras(bundle);
                intent.setClass(getContext(), AddFolderActivity.class);
                getActivity().startActivity(intent);
            }
        });


        // Built over the list held in onCreate; later setSuperBeanList calls hand the new list to
        // this adapter through refresh.
        adapter = new BaseRecyclerAdapter<SuperBean>(superBeanList) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.adapter_zhihu_comment;
            }


            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> data, SuperBean model, int position, int viewType) {
                holder.setText(R.id.name, model.getName());

                //Icon图标
                holder.findView(R.id.avatar).setVisibility(View.GONE);
                // The avatar starts hidden and is shown by any of three sources checked in turn: a
                // resource id, a cover URL, then an avatar URL. Later loads overwrite earlier
                // ones, so a row with both coverImg and avatar ends up showing avatar.
                if (model.getCoverImgId() != 0) {
                    holder.findView(R.id.avatar).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.avatar, model.getCoverImgId());
                    // The tint is applied only for a non-zero colour value.
                    if (model.getCoverImgColor() != 0)
                        TrStatic.tintImageView(holder.findView(R.id.avatar), model.getCoverImgColor());
                }
                if (StringUtils.isNotEmpty(model.getCoverImg())) {
                    holder.findView(R.id.avatar).setVisibility(View.VISIBLE);
                    TrStatic.loadImage((ImageView) holder.findView(R.id.avatar), model.getCoverImg());
                }
                if (StringUtils.isNotEmpty(model.getAvatar())) {
                    holder.findView(R.id.avatar).setVisibility(View.VISIBLE);
                    TrStatic.loadImage((ImageView) holder.findView(R.id.avatar), model.getAvatar());
                }

                //标签选中状态
                if (model.checked == 1) {
                    // Only checked == 1 shows the tinted check; any other value hides it.
                    holder.setImageResource(R.id.avatar_right, R.drawable.mdi_check_bold).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.avatar_right, R.drawable.mdi_check_bold);
                    TrStatic.tintImageView(holder.findView(R.id.avatar_right), R.color.main);
                } else {
                    holder.setImageResource(R.id.avatar_right, R.drawable.mdi_check_bold).setVisibility(View.GONE);
                }

                holder.findView(R.id.parent).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Toggles the flag by position: 1 becomes 0, and any other value, for
                        // example 0 or 2, becomes 1.
                        if (superBeanList.get(position).checked == 1)
                            superBeanList.get(position).setChecked(0);
                        else
                            superBeanList.get(position).setChecked(1);

                        // The listener sees the item after its flag has changed.
                        if (commonListener != null)
                            commonListener.onItemChecked(superBeanList.get(position), position);


                        // Rebinds only this row so its check mark matches the new flag.
                        adapter.updateItem(superBeanList, position);

                    }
                });


            }
        };
        recyclerView.setAdapter(adapter);
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setCommonListener(FolderListener commonListener) {
        this.commonListener = commonListener;
    }

    /**
     * Before onCreate the adapter is null, so the list is only stored and picked up when the
     * adapter is built.
     */
    public void setSuperBeanList(List<SuperBean> arrList) {
        superBeanList = TrStatic.cloneSuperBeans(arrList);
        if (adapter != null) {
            adapter.refresh(superBeanList);
        }

    }

    /**
     * onItemChecked fires on each row toggle; onConfirm receives the full list when the success
     * button is pressed.
     */
    public interface FolderListener {
        void onItemChecked(SuperBean item, int position);

        void onConfirm(List<SuperBean> superBeanList);
    }


}
