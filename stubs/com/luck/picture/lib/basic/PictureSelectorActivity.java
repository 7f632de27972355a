// Stand-in part of PictureSelector v3 (io.github.lucksiege:pictureselector), which no registry serves:
// the picker's own screen, started for the caller's request; it runs the pick (PictureSelectorFragment),
// whose result or cancel ends this screen and so comes back to the caller's onActivityResult.
package com.luck.picture.lib.basic;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public final class PictureSelectorActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(PictureSelectorFragment.takePending(), null).commit();
        }
    }
}
