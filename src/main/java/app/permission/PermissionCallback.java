package app.permission;

import androidx.fragment.app.Fragment;

import g7.p_2;

import java.util.List;

import u6.h_2;

public class PermissionCallback implements h_2{
    private Fragment fragment;
    private String[] permissions;
    private p_2 callback;

    public PermissionCallback(Fragment fragment, String[] permissions, p_2 callback){
        this.fragment = fragment;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void a(List<String> denied, boolean quick) {
        // Reports failure only when the activity still exists, a denied list is given and quick is
        // true. Otherwise nothing is reported.
        if((fragment.getActivity() != null)&&(denied != null) && quick){
            if(callback != null)
                callback.a(permissions,false);
        }
    }

    @Override
    public void b(List<String> succeed, boolean all) {
        // A null list counts as failure. A partial grant, where all is false, reports nothing.
        if (succeed == null) {
            if (callback != null) {
                callback.a(permissions, false);
            }
        } else if (all && callback != null){
            callback.a(permissions, true);
        }
    }
}
