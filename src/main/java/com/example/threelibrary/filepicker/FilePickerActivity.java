/*
 * Lets the user tick audio files and passes their paths on for upload. The selection lives in the
 * selectedFiles list of the shared PermissionChecker singleton, which is cleared on every start.
 * List clicks add or remove entries, and upload reads that same list, joins the paths, opens the
 * upload screen and closes the picker. The file list arrives from FileLoadTask's callback, which
 * both replaces files and builds the adapter in the same order, so row positions index straight
 * into files.
 */
package com.example.threelibrary.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.filepicker.model.FileEntity;
import com.example.threelibrary.model.Tconstant;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

import picker.PermissionChecker;

/**
 * Lists the phone's audio files (FileLoadTask); the user ticks some and confirms. The picked files
 * go to FileUploadActivity, which uploads them and sends their addresses to the web page as event
 * EventGetAudioFileManager. Confirming with nothing ticked just closes the picker.
 */
public class FilePickerActivity extends DActivity {
    private ListView listView;
    /**
     * Starts empty, and rows only exist once the adapter is built from the loaded list that also
     * replaces this field. So position lookups always hit the loaded list.
     */
    private List<FileEntity> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        Minit(this);
        TrStatic.setupToolbar(thisActivity, R.id.toolbar, true, "选择音频");
        // Clears picks left in the shared list by an earlier visit, so only this session's choices
        // are uploaded.
        PermissionChecker.getInstance().selectedFiles.clear();

        listView = (ListView) findViewById(R.id.file_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setEmptyView(findViewById(R.id.file_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileEntity fileEntity = files.get(position);
                // The ListView has already toggled the row's checked state when this runs, so the
                // entity copies it. Removal finds the entry through FileEntity's path-based
                // equals.
                fileEntity.setSelected(listView.isItemChecked(position));
                if (fileEntity.isSelected()) {
                    PermissionChecker.getInstance().selectedFiles.add(fileEntity);
                } else {
                    PermissionChecker.getInstance().selectedFiles.remove(fileEntity);
                }
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });

        new FileLoadTask(this, new FileLoadTask.FileLoadCallback() {
            @Override
            public void onFilesLoaded(List<FileEntity> list) {
                files = list;
                List<String> names = new ArrayList<>();
                for (FileEntity fileEntity : list) {
                    names.add(fileEntity.getName());
                }
                listView.setAdapter(new ArrayAdapter<>(thisActivity, android.R.layout.simple_list_item_multiple_choice, names));
            }
        }).execute();
    }

    /**
     * Nothing is sent when no file is ticked, but the picker closes either way. Paths are joined
     * with commas and no trailing comma: /a.mp3 and /b.mp3 give "/a.mp3,/b.mp3".
     */
    private void upload() {
        List<FileEntity> selected = PermissionChecker.getInstance().selectedFiles;
        if (selected.size() > 0) {
            StringBuilder paths = new StringBuilder();
            for (int i = 0; i < selected.size(); i++) {
                paths.append(selected.get(i).getPath());
                if (i < selected.size() - 1) {
                    paths.append(",");
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("EventCode", Tconstant.EventGetAudioFileManager);
            bundle.putInt("publish_circle_mode", 0);
            bundle.putString("publish_pic_list", paths.toString());
            Intent intent = new Intent(thisActivity, FileUploadActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }
}
