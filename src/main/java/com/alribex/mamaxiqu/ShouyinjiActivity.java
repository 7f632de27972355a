/*
 * Lists radio-style XimaMp3 items fetched from /shouyinjiList and highlights one item as selected.
 * A row tap, a dobusiness call and a resume while the music service is running all go through the
 * same selection step. That step clears the old selection, marks the new one, caches the whole
 * list under CacheKeys.playList and starts the service at that index. The list items is shared by
 * the adapter callbacks and the selection logic, so loadPlaylist refills it in place instead of
 * replacing it.
 */
package com.alribex.mamaxiqu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.CacheKeys;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShouyinjiActivity extends MActivity {

    public TextView titleText;

    public RecyclerView recyclerView;

    /**
     * Backing list read by the click handler and playItem; loadPlaylist clears and refills this
     * same object.
     */
    List<XimaMp3> items = new ArrayList<>();
    private BaseRecyclerAdapter<XimaMp3> adapter;

    private int selectedPosition;
    private int initialPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouyinji);
        Minit(this, true);

        titleText = findViewById(R.id.title_text);
        titleText.setText("戏曲收音机");

        recyclerView = findViewById(R.id.rementuijian);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<XimaMp3>(items) {
            @Override
            protected int getLayoutId(XimaMp3 model) {
                return R.layout.listitem_shouyinji;
            }
            @Override
            protected void onBindItem(SmartViewHolder holder, List<XimaMp3> list, XimaMp3 item, int position, int viewType) {
                holder.loadImage(R.id.title_img, item.coverLarge, thisActivity);
                if (item.isSelected()) {
                    holder.setText(R.id.shouyiji_title, item.title).setTextColor(getResources().getColor(R.color.ximalaya));
                } else {
                    holder.setText(R.id.shouyiji_title, item.title).setTextColor(getResources().getColor(R.color.black));
                }
                TrStatic.setupTrackedClick(holder.findView(R.id.parent),item.getName(), new TrStatic.ClickCallback() {
                    @Override
                    public void onClick(View view) {
                        // prevNum ends as the last selected index, so a tap on the row that is
                        // already selected restarts nothing. Example: with row 2 selected, a tap
                        // on row 5 clears row 2 and sets prevNum to 2; because 2 differs from 5,
                        // row 5 is selected, cached and played.
                        int prevNum = -1;
                        for(int i=0;i<items.size();i++){
                            if (items.get(i).isSelected()){
                                if(position!=i){
                                    items.get(i).setSelected(false);
                                    adapter.updateItem(items,i);
                                }
                                prevNum=i;
                            }
                        }

                        selectedPosition = position;
                        if(prevNum!=position){
                            items.get(position).setSelected(true);
                            TrStatic.saveObjectCache(CacheKeys.playList,items);

                            // Called only after the list is cached; the final argument is the
                            // tapped index.
                            startService("",0,"ximaMp3","","/shouyinjiList",position);
                            adapter.updateItem(items,position);
                        }
                    }
                });
            }
        });
        loadPlaylist();
    }

    public void playItem(int clickedPosition) {

        // Scans a shallow copy of items; the XimaMp3 objects are shared, so setSelected(false)
        // here also changes the entries in items.
        List<XimaMp3> copy=new ArrayList<>(items);
        int prevNum = -1;
        for(int i=0;i<copy.size();i++){
            if (copy.get(i).isSelected()){
                if(clickedPosition!=i){
                    copy.get(i).setSelected(false);
                    adapter.updateItem(copy,i);
                }
                prevNum=i;
            }
        }

        // Nothing restarts when the requested index is already selected, so onResume reporting the
        // current index leaves playback as it is.
        if(prevNum!=clickedPosition){
            items.get(clickedPosition).setSelected(true);
            TrStatic.saveObjectCache(CacheKeys.playList,items);

            startService("",0,"ximaMp3","","/shouyinjiList",clickedPosition);
            adapter.updateItem(items,clickedPosition);
        }
    }

    public void loadPlaylist() {

        TrStatic.sendGetRequest(TrStatic.buildRequest("/shouyinjiList"), new TrStatic.RequestCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onResult(String result,int b) {
                // Reversed so the server's last entry is shown first; the parsed list then
                // replaces the contents of items in place.
                List<XimaMp3> list = ResultParser.parseEncryptedResultList(result, XimaMp3.class).getDataList();
                Collections.reverse(list);

                items.clear();
                items.addAll(list);
                adapter.refresh(list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    @Override
    public void dobusiness(Context mContext, int mWhat) {
        // mWhat is treated as a list index and routed through playItem.
        this.playItem(mWhat);
    }

    @Override
    protected void onResume() {
        try {
            // Syncs the highlight to the service's current index on return to this screen; any
            // exception, such as an index outside items, is swallowed so the resume still
            // completes.
            if(musicService!=null){
                playItem(musicService.getCurrentIndex());
            }
        } catch (Exception e) {

        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
