/*
 * Shows a centered popup with an optional title and a scrollable list of SuperBean rows, each with
 * a name and an optional image. Callers set the title, the list and the click listener through the
 * setters before onCreate runs, because onCreate reads title and superBeanList once to build the
 * views and the adapter. Tapping a row hands the bean and its position to the
 * OnCommentClickListener and then closes the popup. The popup's height is capped by getMaxHeight.
 */
package com.example.threelibrary.XPopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.util.XPopupUtils;

public class ZhihuCommentPopup extends CenterPopupView {
    private OnCommentClickListener commonListener;
    /**
     * Backing rows for the adapter built in onCreate; the adapter keeps the list it received
     * there, while the click handler indexes this field, so set the list before onCreate.
     */
    public List<SuperBean> superBeanList = new ArrayList<>();
    public String title;
    VerticalRecyclerView recyclerView;

    public ZhihuCommentPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);

        TextView title_r = findViewById(R.id.title);
        // A blank or null title leaves the title view with whatever text the layout gives it.
        if (StringUtils.isNotBlank(title)) {
            title_r.setText(title);
        }

        MultiItemTypeAdapter<SuperBean> commonAdapter = new EasyAdapter<SuperBean>(superBeanList, R.layout.adapter_zhihu_comment) {
            @Override
            protected void bind(@NonNull ViewHolder holder, @NonNull SuperBean SuperBean, int position) {
                holder.setText(R.id.name, SuperBean.getName());
                //图片赋值
                View imageView = holder.getView(R.id.avatar);
                // The image starts hidden on every bind so a recycled row does not keep a previous
                // bean's picture; the checks below show it again only when this bean has an image.
                imageView.setVisibility(View.GONE);


                // The three sources are applied in order (drawable id, cover URL, avatar URL) into
                // the same view, so when several are set the avatar URL is requested last.
                if (SuperBean.getCoverImgId() != 0) {
                    holder.getView(R.id.avatar).setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.avatar, SuperBean.getCoverImgId());
                }
                if (StringUtils.isNotBlank(SuperBean.getCoverImg())) {
                    imageView.setVisibility(View.VISIBLE);
                    TrStatic.loadImage((ImageView) imageView, SuperBean.getCoverImg());
                }
                if (StringUtils.isNotBlank(SuperBean.getAvatar())) {
                    imageView.setVisibility(View.VISIBLE);
                    TrStatic.loadImage((ImageView) imageView, SuperBean.getAvatar());
                }


            }
        };

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull View view, @NonNull RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(@NonNull View view, @NonNull RecyclerView.ViewHolder holder, int position) {
                // The adapter position indexes superBeanList directly, so the listener gets the
                // same bean that was bound at that row.
                commonListener.onCommentClick(superBeanList.get(position), position);
                // The popup closes only after the listener has run.
                dismiss();
            }
        });
        recyclerView.setAdapter(commonAdapter);
    }

    @Override
    protected int getMaxHeight() {
        // Height limit is 85% of XPopupUtils.getScreenHeight(getContext()), truncated to int. For example, 2000 gives
        // 1700.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.85f);
    }

    public String getTitle() {
        return title;
    }

    public void setCommonListener(OnCommentClickListener commonListener) {
        this.commonListener = commonListener;
    }


    public void setSuperBeanList(List<SuperBean> superBeanList) {
        this.superBeanList = superBeanList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Receives the tapped bean and its row position, then the popup dismisses itself.
     */
    public interface OnCommentClickListener {
        void onCommentClick(SuperBean SuperBean, int position);
    }
}
