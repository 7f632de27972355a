/*
 * Lets the user pick one of three read modes and keeps the choice in the cache key
 * CacheKey_Read_Type. onCreate highlights the stored choice. Each row's click clears all three
 * rows, marks its own row and writes or deletes the key. It then calls notifyReadSettingChanged,
 * which sends event 10024 and posts the stored read type to the insertReadSetting endpoint. The
 * click_long view and the centre labels of two rows open BigVideoBetaActivity with a fixed
 * videoUrl.
 */
package com.example.threelibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.video.BigVideoBetaActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ReadSettingActivity extends DActivity {

    /**
     * Runs only after a row listener has updated the cache, because saveReadSetting reads the key
     * instead of taking the new value as a parameter; the event is sent with no payload.
     */
    public void notifyReadSettingChanged() {
        sendEvent(10024, null);
        saveReadSetting();
    }

    /**
     * The read type is read from cache when this is called. After read_no the key has been
     * deleted, so whatever getStringCash returns for a missing key is what gets sent. All four
     * callbacks are empty, so the server's reply or a failure has no effect on this screen.
     */
    public void saveReadSetting() {
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/insertReadSetting");
        String readType = TrStatic.getStringCash("CacheKey_Read_Type");
        params.addBodyParameter("readType", readType);
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int resultCode) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Clears the check and highlight on all three rows, so that after the caller marks its own row
     * exactly one row is checked and highlighted.
     */
    public void resetReadTypeViews() {
        findSuperTextView(R.id.read_select).setCbChecked(false);
        findSuperTextView(R.id.read_direct).setCbChecked(false);
        findSuperTextView(R.id.read_no).setCbChecked(false);
        findSuperTextView(R.id.read_select).setBackgroundResource(R.color.transparent);
        findSuperTextView(R.id.read_direct).setBackgroundResource(R.color.transparent);
        findSuperTextView(R.id.read_no).setBackgroundResource(R.color.transparent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_setting);
        Minit(this);
        // 3002 = read on selection, 3001 = read directly, anything else = no reading
        String readType = TrStatic.getStringCash("CacheKey_Read_Type");
        // StringUtils.isEmpty is checked before equals, so a null value never reaches equals. A
        // missing or unrecognised value, such as 3003, falls through to the read_no row.
        if (!StringUtils.isEmpty(readType) && readType.equals("3002")) {
            findSuperTextView(R.id.read_select).setCbChecked(true);
            findSuperTextView(R.id.read_select).setBackgroundResource(R.color.title_layout_bg_20);
        } else if (!StringUtils.isEmpty(readType) && readType.equals("3001")) {
            findSuperTextView(R.id.read_direct).setCbChecked(true);
            findSuperTextView(R.id.read_direct).setBackgroundResource(R.color.title_layout_bg_20);
        } else {
            findSuperTextView(R.id.read_no).setCbChecked(true);
            findSuperTextView(R.id.read_no).setBackgroundResource(R.color.title_layout_bg_20);
        }

        // Each of these three video listeners builds a fresh Intent and puts only videoUrl in the
        // bundle. Each clip is fixed per view and is not tied to the stored setting.
        findViewById(R.id.click_long).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, BigVideoBetaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoUrl", "http://img.media.example/uploads/langdu/长按朗读.mp4");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // A listener on the centre text view makes that label consume its own taps. A tap on the
        // label plays the video and does not change the selection, while taps elsewhere on the row
        // reach the row listener below.
        findSuperTextView(R.id.read_select).getCenterTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, BigVideoBetaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoUrl", "http://img.media.example/uploads/langdu/点击选中朗读.mp4");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        findSuperTextView(R.id.read_direct).getCenterTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, BigVideoBetaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoUrl", "http://img.media.example/uploads/langdu/点击直接朗读.mp4");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Turning off direct checkbox clicks means the check state changes only through the row
        // listeners, which keep the cache, the highlight and the check in step.
        findSuperTextView(R.id.read_select).setCbClickable(false);
        findSuperTextView(R.id.read_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReadTypeViews();
                findSuperTextView(R.id.read_select).setCbChecked(true);
                TrStatic.saveObjectCache("CacheKey_Read_Type", 3002);

                findSuperTextView(R.id.read_select).setBackgroundResource(R.color.title_layout_bg_20);
                // This order is required: the cache is written first, then
                // notifyReadSettingChanged, because saveReadSetting reads the key back.
                notifyReadSettingChanged();
            }
        });

        findSuperTextView(R.id.read_direct).setCbClickable(false);
        findSuperTextView(R.id.read_direct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReadTypeViews();
                findSuperTextView(R.id.read_direct).setCbChecked(true);
                TrStatic.saveObjectCache("CacheKey_Read_Type", 3001);
                findSuperTextView(R.id.read_direct).setBackgroundResource(R.color.title_layout_bg_20);
                notifyReadSettingChanged();
            }
        });

        findSuperTextView(R.id.read_no).setCbClickable(false);
        findSuperTextView(R.id.read_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReadTypeViews();
                findSuperTextView(R.id.read_no).setCbChecked(true);
                // Deleting the key instead of storing a code makes onCreate fall to its else
                // branch, so read_no is selected the next time the screen opens.
                TrStatic.deleteCache("CacheKey_Read_Type");
                findSuperTextView(R.id.read_no).setBackgroundResource(R.color.title_layout_bg_20);
                notifyReadSettingChanged();
            }
        });
    }
}
