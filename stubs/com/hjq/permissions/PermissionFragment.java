// Stand-in part of XXPermissions (com.github.getActivity:XXPermissions), which no registry serves: a
// view-less fragment that asks Android for permissions (or opens a settings screen) and reports back.
package com.hjq.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final int REQUEST_PERMISSIONS = 1025;
    private static final int REQUEST_ALL_FILES = 1026;
    private static final int REQUEST_SETTINGS = 1027;

    private String[] permissions;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;

    static void request(FragmentManager manager, String[] permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        manager.beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    static void openSettings(FragmentManager manager, String[] permissions, OnPermissionPageCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.pageCallback = callback;
        manager.beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            finish();
            return;
        }
        if (pageCallback != null) {
            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + requireContext().getPackageName())), REQUEST_SETTINGS);
            return;
        }
        List<String> normal = new ArrayList<>();
        for (String permission : permissions) {
            // Below Android 11 the all-files permission is never requested here: it is left out of
            // this list and the settings page is skipped, so it is reported denied unless both
            // storage permissions were already granted. XXPermissions requests
            // READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE in its place on those versions.
            if (!XXPermissions.MANAGE_EXTERNAL_STORAGE.equals(permission) && !XXPermissions.isGranted(requireContext(), permission)) {
                normal.add(permission);
            }
        }
        if (normal.isEmpty()) {
            askAllFiles();
        } else {
            requestPermissions(normal.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    private void askAllFiles() {
        boolean wanted = false;
        for (String permission : permissions) {
            wanted |= XXPermissions.MANAGE_EXTERNAL_STORAGE.equals(permission);
        }
        if (wanted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && !XXPermissions.isGranted(requireContext(), XXPermissions.MANAGE_EXTERNAL_STORAGE)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + requireContext().getPackageName())), REQUEST_ALL_FILES);
        } else {
            report();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            askAllFiles();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_ALL_FILES) {
            report();
        } else if (requestCode == REQUEST_SETTINGS) {
            if (XXPermissions.isGranted(requireContext(), permissions)) {
                pageCallback.onGranted();
            } else {
                pageCallback.onDenied();
            }
            finish();
        }
    }

    private void report() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (XXPermissions.isGranted(requireContext(), permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= !shouldShowRequestPermissionRationale(permission);
            }
        }
        if (callback != null) {
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        }
        finish();
    }

    private void finish() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
