package app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.circle.SquareFragment;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.AppTestBase;

/** Issue 8: the 社区 tab's feed, a post's detail, comments, likes and deleting one's own post. */
public class CommunityFeedTest extends AppTestBase {

    /** A signed-in user: the feed lists the server's posts; like one; open it; comment; like the comment. */
    @Test
    public void signedInUserBrowsesLikesOpensAndCommentsOnAPost() throws Exception {
        signIn("13800000081", "pw123456");
        SquareFragment square = communityTab();
        List<String> shown = new ArrayList<>();
        for (Object post : square.adapter.squareList) {
            shown.add(((com.example.threelibrary.model.SquareBean) post).getmId());
        }
        assertEquals(serverPostsNewestFirst(), shown);

        View row = row(square.recyclerView, summary("sq0001"));
        assertEquals("0", text(row, "likes_total"));
        find(row, "unLike").performClick();
        driver.settle();
        assertEquals("1", text(row, "likes_total"));
        assertEquals(1, server.getStore().findAll("squareLikes", "mId", "sq0001").size());

        find(row, "parent").performClick();
        Activity detail = driver.follow(square.getActivity());
        assertEquals(SuperDetailActivity.class, detail.getClass());
        String screen = driver.screen(detail);
        assertTrue(screen, screen.contains(summary("sq0001")) && screen.contains("算我一个！"));

        ((EditText) view(detail, "msg_edit_text")).setText("说得在理");
        view(detail, "submit").performClick();
        driver.settle();
        screen = driver.screen(detail);
        assertTrue(screen, screen.contains("说得在理"));
        assertEquals(2, server.getStore().findAll("squareComments", "activity_id", "sq0001").size());

        View comment = row((RecyclerView) view(detail, "recyclerView"), "说得在理");
        find(comment, "dolike").performClick();
        driver.settle();
        assertEquals("1", text(comment, "comment_total"));
        assertEquals(1, server.getStore().findAll("squareLikes", "discussType", "1002").size());
    }

    /** An empty (blank) comment is refused by the app before any request. */
    @Test
    public void blankCommentIsRefused() throws Exception {
        signIn("13800000082", "pw123456");
        Activity detail = postDetail("sq0002");
        int before = server.getStore().table("squareComments").size();
        ((EditText) view(detail, "msg_edit_text")).setText("   ");
        view(detail, "submit").performClick();
        driver.settle();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.getStore().table("squareComments").size());
    }

    /** The owner's own post has the "more" menu: 删除 → confirm → gone from the feed and the server. */
    @Test
    public void ownerDeletesOwnPost() throws Exception {
        signIn("13800000083", "pw123456");
        JsonObject own = new JsonObject();
        own.addProperty("mId", "own0083");
        own.addProperty("uid", server.getStore().find("users", "tel", "13800000083").get("uuid").getAsString());
        own.addProperty("summary", "我自己的一条");
        own.addProperty("stype", 0);
        own.addProperty("createTime", System.currentTimeMillis());
        server.getStore().insert("squares", own);

        SquareFragment square = communityTab();
        View row = row(square.recyclerView, "我自己的一条");
        find(row, "more_fun").performClick();
        driver.settle();
        clickText(ShadowDialog.getLatestDialog(), "删除");      // the bottom list
        driver.settle();
        clickText(ShadowDialog.getLatestDialog(), "删除");      // the confirm
        later();
        assertNull(server.getStore().find("squares", "mId", "own0083"));
        assertFalse(driver.screen(square.getActivity()).contains("我自己的一条"));
    }

    // ---- helpers: the ways a person reaches these screens ----

    /** Launch → privacy consent accepted → the 社区 tab tapped. */
    private SquareFragment communityTab() throws Exception {
        Activity home = driver.follow(driver.launch());
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(id(home, "btn_enter")).performClick();
            driver.settle();
        }
        clickText(view(home, "tabmain_indicator"), "社区");
        driver.settle();
        return (SquareFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SquareFragment).findFirst().get();
    }

    /** The detail screen as the feed opens it (SquareItemClickListener's extras). */
    private Activity postDetail(String mId) throws Exception {
        Intent intent = new Intent(driver.app(), SuperDetailActivity.class)
                .putExtra("id", server.getStore().find("squares", "mId", mId).get("id").getAsInt())
                .putExtra("mId", mId).putExtra("fun", 2);
        return driver.start(intent);
    }

    private List<String> serverPostsNewestFirst() {
        List<JsonObject> posts = new ArrayList<>(server.getStore().table("squares"));
        posts.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        List<String> ids = new ArrayList<>();
        posts.forEach(p -> ids.add(p.get("mId").getAsString()));
        return ids;
    }

    private String summary(String mId) {
        return server.getStore().find("squares", "mId", mId).get("summary").getAsString();
    }

    /** Lets delayed posts (the app's 200 ms confirm delays) run. */
    private void later() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        driver.settle();
    }

    /** The list row showing the text, scrolled into view as a person would. */
    private View row(RecyclerView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            driver.settle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (contains(list.getChildAt(c), text)) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void clickText(Dialog dialog, String text) {
        assertNotNull(dialog);
        assertTrue(text, clickText(dialog.getWindow().getDecorView(), text));
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View find(View row, String idName) {
        return row.findViewById(id(row.getContext(), idName));
    }

    private static String text(View row, String idName) {
        return ((TextView) find(row, idName)).getText().toString();
    }

    private static int id(android.content.Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }
}
