/*
 * Turns the permission library's grant and denial callbacks into a single true or false report on
 * the listener from the picture library. The report always carries the array that was originally
 * asked for, not the mapped one.
 */
package app.permission;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.interfaces.OnRequestPermissionListener;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;

public class PermissionCallback implements OnPermissionCallback{
    private Fragment fragment;
    private String[] permissions;
    private OnRequestPermissionListener callback;

    public PermissionCallback(Fragment fragment, String[] permissions, OnRequestPermissionListener callback){
        this.fragment = fragment;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void onDenied(List<String> denied, boolean quick) {
        // Reports failure only when the activity still exists and a denied list is given.
        // Otherwise nothing is reported.
        if((fragment.getActivity() != null)&&(denied != null)){
            if(callback != null)
                callback.onCall(permissions,false);
        }
    }

    @Override
    public void onGranted(List<String> succeed, boolean all) {
        // A null grant list counts as failure.
        if (succeed == null) {
            if (callback != null) {
                callback.onCall(permissions, false);
            }
        } else if (all && callback != null){
            callback.onCall(permissions, true);
        }
    }
}
