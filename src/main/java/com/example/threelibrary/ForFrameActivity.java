/*
 * Hosts one DLazyFragment chosen by an integer key from the launching intent. The key is first
 * offered to getForFragment so DActivity can supply its own page. Only when that returns null is
 * the built-in table in getFrameFragment used. The chosen fragment gets a copy of paramBundle as
 * its arguments and is placed into frame_content.
 */
package com.example.threelibrary;

import android.os.Bundle;

import com.example.threelibrary.circle.GcwDamaCollectQuanziFragment;
import com.example.threelibrary.circle.GcwDamaQuanziFragment;
import com.example.threelibrary.circle.KanxiQuanziFragment;
import com.example.threelibrary.circle.QuanziFragment;
import com.example.threelibrary.circle.SquareFragment;
import com.example.threelibrary.circle.TongmingQuanziFragment;
import com.example.threelibrary.circle.ZhoubianQuanziFragment;
import com.example.threelibrary.discuss.DiscussQuanziFragment;
import com.example.threelibrary.downList.DownImgListFragment;
import com.example.threelibrary.model.Tconstant;
import com.example.threelibrary.news.NewsListFragment;
import com.example.threelibrary.imgs.ImgListFragment;
import com.example.threelibrary.photo.AllPhotosFragment;
import com.example.threelibrary.photo.AllTopPhotosFragment;
import com.example.threelibrary.videoList.VideoVideoAdItemFragment;
import com.example.threelibrary.visitor.VisitorCategoryWrapFragment;
import com.example.threelibrary.util.TrStatic;

/**
 * 按 Frame_Key 显示一个 fragment 的页面（隐式 action android.intent.action.d.ForFrameActivity）。
 * 先问 DActivity.getForFragment，再按 Tconstant 的 Frame_ 编号；其它 extras 作为 fragment 的参数。
 */
public class ForFrameActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_frame);
        Minit(this);
        // A missing key reads as 0 and goes through both lookups like any other key.
        int frameKey = getIntent().getIntExtra(Tconstant.Frame_Key, 0);
        // A new bundle is filled with paramBundle's entries, so the fragment's arguments are a
        // separate bundle. A null paramBundle leaves it empty.
        Bundle myparam = new Bundle();
        if (paramBundle != null) {
            myparam.putAll(paramBundle);
        }
        DLazyFragment fragment = getForFragment(frameKey, myparam);
        if (fragment == null) {
            fragment = getFrameFragment(frameKey);
        }
        // An unknown key shows a toast with the number and closes the page rather than showing an
        // empty screen.
        if (fragment == null) {
            TrStatic.showToastSafe("没有这个页面" + frameKey);
            finish();
            return;
        }
        fragment.setArguments(myparam);
        // commit is asynchronous, so the fragment is attached only after onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
    }

    /**
     * Returns a new instance on every call, or null for keys without an entry. Two pairs of keys
     * share one fragment class each. Arguments are not set here; onCreate sets them after the
     * lookup.
     */
    public DLazyFragment getFrameFragment(int frameKey) {
        switch (frameKey) {
            case Tconstant.Frame_SquareFragment:
                return new SquareFragment();
            case Tconstant.Frame_QuanziFragment:
                return new QuanziFragment();
            case Tconstant.Frame_ZhoubianQuanziFragment:
                return new ZhoubianQuanziFragment();
            case Tconstant.Frame_KanXiQuanziFragment:
                return new KanxiQuanziFragment();
            case Tconstant.Frame_GCWQuanziFragment:
                return new GcwDamaQuanziFragment();
            case Tconstant.Frame_GCWQuanziCollectFragment:
                return new GcwDamaCollectQuanziFragment();
            case Tconstant.Frame_TongmingQuanziFragment:
                return new TongmingQuanziFragment();
            case Tconstant.Frame_NewsListFragment:
                return new NewsListFragment();
            case Tconstant.Frame_ImgListFragment:
                return new ImgListFragment();
            case Tconstant.Frame_AllPhotosFragment:
                return new AllPhotosFragment();
            case Tconstant.Frame_AllTopPhotosFragment:
                return new AllTopPhotosFragment();
            case Tconstant.Frame_DiscussQuanziFragment:
                return new DiscussQuanziFragment();
            case Tconstant.Frame_VisitorCategory:
            case Tconstant.Frame_VisitorCategory_Other:
                return new VisitorCategoryWrapFragment();
            case Tconstant.Frame_DownImgFragment:
                return new DownImgListFragment();
            case Tconstant.Frame_haokanFragment:
            case Tconstant.Frame_VideoVideoAdItemFragment:
                return new VideoVideoAdItemFragment();
            default:
                return null;
        }
    }
}
