/*
 * Shows a list of background music tracks and plays a preview of a track when its row is tapped,
 * keeping that track's url and name as the selection. The adapter draws each row from the check
 * and prepare flags on its bean. A tap clears every flag, marks the tapped row, calls playMusic
 * and refreshes the list. playMusic releases any current player and streams the url
 * asynchronously. When the track is prepared it starts playback and, half a second later, marks
 * the row ready, which hides its spinner; onPlayFailed hides the spinner the same way after a
 * toast. The single mediaPlayer field is shared by these callbacks and is released in onDestroy.
 */
package com.example.threelibrary.addnews;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.upload.ThreadManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.MusicListBean;
import com.example.threelibrary.view.loading.LoadingView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectMusicActivity extends DActivity implements View.OnClickListener {


    private ListView listView;
    private MusicAdapter adapter;
    private List<MusicListBean.ResultBean> musicList = new ArrayList<>();
    private LoadingView loadingView;

    //选择的music
    private String bgmUrl;
    private String bgmName;

    /**
     * Index of the row tapped last. It starts at -1 so that the first tap on any row (index 0 or
     * above) differs from it and starts playback. A repeat tap on the same row only stores the
     * same index again.
     */
    private int checkedPosition = -1;//默认为-1，表示没有播放的音乐

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_select_music);
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        loadingView = getView(R.id.music_loading);
        listView = getView(R.id.music_listview);
        adapter = new MusicAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
    }

    class MusicAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MusicAdapter() {
            inflater = LayoutInflater.from(SelectMusicActivity.this);
        }

        @Override
        public int getCount() {
            // A null list reports zero rows rather than throwing.
            return musicList == null ? 0 : musicList.size();
        }

        @Override
        public Object getItem(int i) {
            return musicList == null ? null : musicList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            MusicViewHolder holder = null;
            if (convertView == null) {
                holder = new MusicViewHolder();
                convertView = inflater.inflate(R.layout.addnews_item_music_list, viewGroup, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.music_name);
                holder.checkView = (ImageView) convertView.findViewById(R.id.music_check);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_music_lay);
                holder.progressView = (ProgressBar) convertView.findViewById(R.id.music_progress);
                convertView.setTag(holder);
            } else {
                holder = (MusicViewHolder) convertView.getTag();
            }

            // A checked row is highlighted and shows its check icon, and its spinner stays visible
            // until isPrepareOK is set by a playback callback. The unchecked branch resets every
            // one of these properties, because a recycled view may still carry the checked styling
            // of another row.
            if (musicList.get(position).isCheck()) {
                holder.nameView.setTextColor(getResources().getColor(R.color.action_bar_color));
                holder.itemLayout.setBackground(getResources().getDrawable(R.drawable.music_item_bg));
                holder.checkView.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(musicList.get(position).isPrepareOK() ? View.GONE : View.VISIBLE);
            } else {
                holder.progressView.setVisibility(View.GONE);
                holder.nameView.setTextColor(getResources().getColor(R.color.black_new));
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
                holder.checkView.setVisibility(View.GONE);
            }

            holder.nameView.setText(musicList.get(position).getBgmName());

            // The listener is set again on every bind because it captures position, and a recycled
            // view is shown for different rows.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both flags are cleared on every bean so that only the new row shows as
                    // checked. Its prepare flag stays false, so its spinner shows until the track
                    // is prepared or fails.
                    if (position != checkedPosition) {
                        for (MusicListBean.ResultBean ele : musicList) {
                            ele.setCheck(false);
                            ele.setPrepareOK(false);
                        }

                        musicList.get(position).setCheck(true);
                        playMusic(musicList.get(position).getBgmUrl(), position);
                        bgmUrl = musicList.get(position).getBgmUrl();
                        bgmName = musicList.get(position).getBgmName();
                        adapter.notifyDataSetChanged();
                    }

                    // Stored even when the tap changed nothing, so the next tap on this same row
                    // is ignored.
                    checkedPosition = position;
                }
            });


            return convertView;
        }
    }

    class MusicViewHolder {
        TextView nameView;
        ImageView checkView;
        LinearLayout itemLayout;
        ProgressBar progressView;
    }

    //---------------------music play------------------------------------------------------------------------------

    public MediaPlayer mediaPlayer;

    /**
     * Drives the prepare flag of the row at position. It becomes true immediately for an empty
     * url, after 500 ms once preparation succeeds, or through onPlayFailed on any error. The row's
     * check flag is left as set by the caller.
     */
    public void playMusic(String url, final int position) {
        try {

            // Releasing first means at most one player exists, so the previous preview stops
            // before the new one starts.
            releasePlayer();

            // With an empty url there is nothing to stream, so the row is marked ready at once and
            // no player is created.
            if (TextUtils.isEmpty(url)) {
                musicList.get(position).setPrepareOK(true);
                adapter.notifyDataSetChanged();
                return;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Releases this player and clears the field, so a later releasePlayer does not touch
            // the released instance. Returning true tells MediaPlayer the error was handled, so no
            // completion callback follows.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    SelectMusicActivity.this.mediaPlayer = null;
                    onPlayFailed(position);
                    return true;
                }
            });
            // Preparation runs in the background and reports through the prepared listener, so
            // playMusic returns without waiting for the stream.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback starts first. The row is marked ready only 500 ms later, so the
                    // spinner stays up for at least that long.
                    SelectMusicActivity.this.mediaPlayer.start();
                    ThreadManager.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            musicList.get(position).setPrepareOK(true);
                            adapter.notifyDataSetChanged();
                        }
                    }, 500);
                }
            });

        } catch (IllegalArgumentException e) {
            // Synchronous failures from setDataSource or prepareAsync all go to onPlayFailed, so
            // the row's spinner still ends.
            e.printStackTrace();
            onPlayFailed(position);
        } catch (SecurityException e) {
            e.printStackTrace();
            onPlayFailed(position);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            onPlayFailed(position);
        } catch (IOException e) {
            e.printStackTrace();
            onPlayFailed(position);
        }
    }

    /**
     * Sets the prepare flag to true even though playback failed, so that the spinner disappears
     * while the row stays checked.
     */
    public void onPlayFailed(int position) {
        showToastShort("播放失败");

        musicList.get(position).setPrepareOK(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pauses, stops and releases the player, then clears the field, so calling this again does
     * nothing.
     */
    public void releasePlayer() {
        if (null != mediaPlayer) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this release, audio from the player would keep playing after the screen is gone.
        releasePlayer();
    }
}
