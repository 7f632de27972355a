package com.example.threelibrary.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.add.AddFolderLoadingActivity;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.TrStatic;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import start.AppTestBase;

public class PhotoAlbumTest extends AppTestBase {

    /** The signed-in user's own photo page (frame 2009, fun 302), on its 相册 tab. */
    private Activity ownAlbums(String tel) throws Exception {
        signIn(tel, "pw123456");
        Bundle bundle = new Bundle();
        bundle.putInt("fun", 302);
        bundle.putString("queryUuid", TrStatic.getUserUuid());
        IntentNavigator.openFrame(2009, bundle);
        Activity frame = driver.follow(driver.started.get(driver.started.size() - 1));
        TextView tab = textView(frame.getWindow().getDecorView(), "相册");
        assertNotNull(driver.screen(frame), tab);
        tab.performClick();
        driver.settle();
        return frame;
    }

    static TextView textView(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A new album needs a name: an empty one is refused; a named one is created and listed. */
    @Test
    public void newAlbumNeedsANameAndIsListed() throws Exception {
        Activity frame = ownAlbums("13900000013");
        TextView header = textView(frame.getWindow().getDecorView(), "新建相册");
        assertNotNull(driver.screen(frame), header);
        header.performClick();
        Activity add = driver.follow(frame);
        assertEquals(AddAlbumActivity.class, add.getClass());
        view(add, "submit").performClick();
        assertEquals("请输入相册名称", ShadowToast.getTextOfLatestToast());

        ((EditText) view(add, "publish_circle_edit")).setText("越剧相册");
        view(add, "submit").performClick();
        Activity loading = driver.follow(add);
        assertEquals(AddFolderLoadingActivity.class, loading.getClass());
        driver.settle();
        ((AddAlbumActivity) add).onActivityResult(2003, shadowOf(loading).getResultCode(), shadowOf(loading).getResultIntent());
        driver.settle();
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        String screen = driver.screen(frame);
        assertTrue(screen, screen.contains("越剧相册"));
    }
}
