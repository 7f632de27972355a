/*
 * Lists the DLNA devices held in MainApplication.dlnaDeviceBeanList and hands the chosen one back.
 * On create it builds a list over deviceNames, sends event 100050 and fills the list from the
 * devices already known; every 20004 event refills it. A tap stores the device at that position as
 * selectedDlnaDevice, sends 20007 with the DLNA_url extra and closes the screen.
 */
package com.example;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.DLNADeviceBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏：列出找到的投屏设备（extras DLNA_url、videoMId），点一个就把视频投过去；
 * 没有设备时显示提示。
 */
public class DLNADemoActivity extends DActivity {
    private String dlnaUrl;
    private ArrayAdapter<String> deviceAdapter;
    /**
     * The adapter's own backing list; it is cleared and refilled in place, so the adapter always
     * shows its current contents.
     */
    private final List<String> deviceNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlna_demo);
        Minit(this);
        TrStatic.setupToolbar(thisActivity, R.id.toolbar, true, "投屏");
        dlnaUrl = getIntent().getStringExtra("DLNA_url");
        ListView listView = (ListView) findViewById(R.id.device_list);
        deviceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceNames);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps to a device because refreshDevices copies the names in the
                // shared list's order; a change to that list without a 20004 event would break
                // this match.
                MainApplication.selectedDlnaDevice = MainApplication.dlnaDeviceBeanList.get(position);
                sendEvent(20007, dlnaUrl);
                finish();
            }
        });
        sendEvent(100050);
        // Shows the devices already known before any 20004 event arrives.
        refreshDevices();
    }

    public void refreshDevices() {
        deviceNames.clear();
        for (DLNADeviceBean bean : MainApplication.dlnaDeviceBeanList) {
            deviceNames.add(bean.getDevice().getDetails().getFriendlyName());
        }
        deviceAdapter.notifyDataSetChanged();
        // The no-device hint shows only when the list is empty.
        findViewById(R.id.no_device).setVisibility(deviceNames.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void doEvent(EventMessage event) {
        // 20004: 设备列表有变化
        if (20004 == event.getCode()) {
            refreshDevices();
        }
        // The base handling runs for every event, after the local refresh.
        super.doEvent(event);
    }
}
