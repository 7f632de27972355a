/*
 * Builds one tappable row of an index list: it inflates a row layout, shows the given title in it,
 * and reports taps to a listener along with the position fixed at construction. The listener can
 * be set or replaced at any time after the row is built. setCurrentColor switches the title
 * between a highlighted look with a location icon on its right and a plain look without one. The
 * icon drawable is loaded once in the constructor and reused on every switch.
 */
package com.example.threelibrary.book.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.threelibrary.R;
import com.example.threelibrary.util.ScreenUtils2;

public class IndexItemView extends RelativeLayout {

    private View itemView;
    private TextView titleView;
    private Drawable locationDrawable;
    private ItemClickListener listener;

    public IndexItemView(Context context, final String title, final int position) {
        super(context);
        locationDrawable = context.getResources().getDrawable(R.drawable.location);
        // setCompoundDrawables draws a drawable only within its own bounds, so the bounds are set
        // once here from the drawable's minimum size.
        locationDrawable.setBounds(0, 0, locationDrawable.getMinimumWidth(), locationDrawable.getMinimumHeight());
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.comic_item_detail, null);
        addView(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        titleView.setText(title);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after construction still receives
                // taps; with none set, taps do nothing.
                if (null != listener)
                    listener.onItemClick(v, position);
            }
        });
    }


    public ItemClickListener getListener() {
        return listener;
    }

    public TextView getmTitle() {
        return titleView;
    }

    /**
     * On API 23 and above the color comes from a text appearance style; below that only the color
     * resource is applied. The highlighted state also adds the icon with 10dp of padding, and the
     * plain state removes every compound drawable.
     */
    public void setCurrentColor(boolean istrue) {
        if (istrue) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setTextAppearance(R.style.colorTextPrimary);
            } else {
                titleView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
            }
            titleView.setCompoundDrawables(null, null, locationDrawable, null);
            titleView.setCompoundDrawablePadding(ScreenUtils2.dipToPxRounded(getContext(), 10));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setTextAppearance(R.style.colorTextBlack);
            } else {
                titleView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.colorTextBlack));
            }
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
