package app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.circle.SquareFragment;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.login.InfoActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.AppDriver;
import start.AppTestBase;

/** The 社区 tab's feed, a post's detail, comments, likes and deleting one's own post. */
public class CommunityFeedTest extends AppTestBase {

    /** A signed-in user: the feed lists the server's posts; like one; open it; comment; like the comment. */
    @Test
    public void signedInUserBrowsesLikesOpensAndCommentsOnAPost() throws Exception {
        signIn("13800000081", "pw123456");
        SquareFragment square = communityTab();
        assertEquals(serverPostsNewestFirst(), shown(square));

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
        Activity detail = openFromFeed(summary("sq0002"));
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
        own.addProperty("uid", uuid("13800000083"));
        own.addProperty("summary", "我自己的一条");
        own.addProperty("stype", 0);
        own.addProperty("createTime", System.currentTimeMillis());
        server.getStore().insert("squares", own);

        SquareFragment square = communityTab();
        View row = row(square.recyclerView, "我自己的一条");
        find(row, "more_fun").performClick();
        driver.settle();
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");      // the bottom list
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");      // the confirm
        later();
        assertNull(server.getStore().find("squares", "mId", "own0083"));
        assertFalse(driver.screen(square.getActivity()).contains("我自己的一条"));
    }

    /**
     * A post row shows its 赞 and 举报; 更多 only on one's own post, also after a pull-down puts another
     * user's newer post in the row that showed it; its 删除 deletes that row's post.
     */
    @Test
    public void moreShowsOnlyOnOwnPostsAndDeletesThatRowsPost() throws Exception {
        signIn("13800000087", "pw123456");
        JsonObject own = server.getStore().find("squares", "mId", "sq0001").deepCopy();
        own.addProperty("mId", "own0087");
        own.addProperty("uid", uuid("13800000087"));
        own.addProperty("summary", "我的帖子");
        own.addProperty("createTime", System.currentTimeMillis());
        server.getStore().insert("squares", own);
        SquareFragment square = communityTab();
        JsonObject other = own.deepCopy();
        other.addProperty("mId", "other0087");
        other.addProperty("uid", "8d2f6a0c4b1e4f7a9c3d5e6f7a8b9c0d");
        other.addProperty("summary", "别人的新帖");
        other.addProperty("createTime", System.currentTimeMillis() + 1000);
        server.getStore().insert("squares", other);
        square.refreshLayout.autoRefresh();      // pulled down
        later();

        View row = row(square.recyclerView, "别人的新帖");
        assertTrue(AppDriver.withText(row, "赞") != null && AppDriver.withText(row, "举报") != null);
        assertNull(AppDriver.withText(row, "更多"));
        driver.tap(row(square.recyclerView, "我的帖子"), "更多");
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");      // the bottom list
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");      // the confirm
        later();
        assertNull(server.getStore().find("squares", "mId", "own0087"));
        assertTrue(server.getStore().find("squares", "mId", "other0087") != null);
    }

    /** In a post's detail: unlike one's liked comment, tap it to reply (the reply shows under it), report it. */
    @Test
    public void unlikesRepliesToAndReportsAComment() throws Exception {
        signIn("13800000084", "pw123456");
        String me = uuid("13800000084");
        JsonObject comment = server.getStore().find("squareComments", "mId", "cm0001").deepCopy();
        comment.addProperty("mId", "cm0084");
        comment.addProperty("activity_id", "sq0002");
        comment.addProperty("content", "这张海报真好看");
        server.getStore().insert("squareComments", comment);
        server.getStore().insert("squareLikes", like(me, "cm0084", "1002"));

        Activity detail = openFromFeed(summary("sq0002"));
        RecyclerView comments = (RecyclerView) view(detail, "recyclerView");
        assertEquals("1", text(row(comments, "这张海报真好看"), "comment_total"));
        driver.tap(row(comments, "这张海报真好看"), "已赞");
        assertEquals("0", text(row(comments, "这张海报真好看"), "comment_total"));
        assertEquals(0, server.getStore().findAll("squareLikes", "mId", "cm0084").size());

        driver.tap(row(comments, "这张海报真好看"), "这张海报真好看");
        ((EditText) view(detail, "msg_edit_text")).setText("同感同感");
        view(detail, "submit").performClick();
        driver.settle();
        String screen = driver.screen(detail);
        assertTrue(screen, screen.contains("同感同感"));
        assertEquals(1, server.getStore().findAll("squareComments", "parentMId", "cm0084").size());

        driver.tap(row(comments, "这张海报真好看"), "更多");
        pick(0);        // 举报
        pick(0);        // the first reason
        assertEquals(1, reports("1002", "cm0084"));
    }

    /** Tapping a reply under a comment answers that reply: the new one is addressed to it and its author. */
    @Test
    public void replyToAReplyIsAddressedToItsAuthor() throws Exception {
        signIn("13800000088", "pw123456");
        JsonObject sub = server.getStore().find("squareComments", "mId", "cm0001").deepCopy();
        sub.addProperty("mId", "cm0088");
        sub.addProperty("parentMId", "cm0001");
        sub.addProperty("uuid", "8d2f6a0c4b1e4f7a9c3d5e6f7a8b9c0d");
        sub.addProperty("nickname", "青衣小王");
        sub.addProperty("content", "我也去");
        server.getStore().insert("squareComments", sub);

        Activity detail = openFromFeed(summary("sq0001"));
        TextView replies = (TextView) find(row((RecyclerView) view(detail, "recyclerView"), "算我一个！"), "commentlist");
        ClickableSpan[] spans = ((Spanned) replies.getText()).getSpans(0, replies.length(), ClickableSpan.class);
        spans[1].onClick(replies);      // the reply's text, after its author's name
        ((EditText) view(detail, "msg_edit_text")).setText("那一起去");
        view(detail, "submit").performClick();
        driver.settle();
        JsonObject answer = server.getStore().find("squareComments", "content", "那一起去");
        assertEquals("8d2f6a0c4b1e4f7a9c3d5e6f7a8b9c0d", answer.get("toUuid").getAsString());
        assertEquals(sub.get("id").getAsInt(), answer.get("toId").getAsInt());
    }

    /** 删除 on one's own post that was deleted elsewhere meanwhile: the server's refusal shows and the row stays. */
    @Test
    public void refusedDeleteShowsWhyAndKeepsThePost() throws Exception {
        signIn("13800000089", "pw123456");
        JsonObject own = new JsonObject();
        own.addProperty("mId", "own0089");
        own.addProperty("uid", uuid("13800000089"));
        own.addProperty("summary", "在别处删掉的一条");
        own.addProperty("stype", 0);
        own.addProperty("createTime", System.currentTimeMillis());
        server.getStore().insert("squares", own);
        SquareFragment square = communityTab();
        server.getStore().remove("squares", own);

        find(row(square.recyclerView, "在别处删掉的一条"), "more_fun").performClick();
        driver.settle();
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");      // the bottom list
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");      // the confirm
        later();
        assertEquals("内容不存在或已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.screen(square.getActivity()).contains("在别处删掉的一条"));
    }

    /** In the feed: a post one has liked is unliked (count and server), and a post is reported. */
    @Test
    public void unlikesAndReportsAPostInTheFeed() throws Exception {
        signIn("13800000085", "pw123456");
        server.getStore().insert("squareLikes", like(uuid("13800000085"), "sq0003", "1001"));
        SquareFragment square = communityTab();
        View row = row(square.recyclerView, summary("sq0003"));
        assertEquals("1", text(row, "likes_total"));
        find(row, "liked").performClick();
        driver.settle();
        assertEquals("0", text(row, "likes_total"));
        assertEquals(0, server.getStore().findAll("squareLikes", "mId", "sq0003").size());

        find(row, "report").performClick();
        driver.settle();
        pick(0);
        assertEquals(1, reports("1001", "sq0003"));
    }

    /**
     * A super-admin (flagged on the server; in the app an account with no phone whose nickname has a
     * dot, saved through 个人资料) deletes another user's post: confirm → gone.
     */
    @Test
    public void superAdminDeletesAnotherUsersPost() throws Exception {
        signIn("13800000086", "pw123456");
        JsonObject admin = server.getStore().find("users", "tel", "13800000086");
        admin.addProperty("superAdmin", true);
        admin.addProperty("tel", "");
        Activity info = driver.start(new Intent(driver.app(), InfoActivity.class));
        ((EditText) view(info, "nickname")).setText("管理员.老周");
        view(info, "save").performClick();
        driver.settle();
        JsonObject post = new JsonObject();
        post.addProperty("mId", "other0086");
        post.addProperty("uid", "8d2f6a0c4b1e4f7a9c3d5e6f7a8b9c0d");
        post.addProperty("summary", "别人发的一条");
        post.addProperty("stype", 0);
        post.addProperty("createTime", System.currentTimeMillis());
        server.getStore().insert("squares", post);
        SquareFragment square = communityTab();
        find(row(square.recyclerView, "别人发的一条"), "delSquare").performClick();
        driver.settle();
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        later();
        assertNull(server.getStore().find("squares", "mId", "other0086"));
        assertFalse(driver.screen(square.getActivity()).contains("别人发的一条"));
    }

    /** The feed shows the newest 20 posts; pulling up at its end adds the older ones; pulling down shows one posted meanwhile. */
    @Test
    public void feedPagesThroughMorePostsAndRefreshes() throws Exception {
        List<JsonObject> added = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            JsonObject post = server.getStore().find("squares", "mId", "sq0001").deepCopy();
            post.addProperty("mId", "page" + i);
            post.addProperty("summary", "第" + i + "条动态");
            post.addProperty("createTime", 1704300000000L + i);
            added.add(server.getStore().insert("squares", post));
        }
        try {
            SquareFragment square = communityTab();
            assertEquals(serverPostsNewestFirst().subList(0, 20), shown(square));
            square.refreshLayout.autoLoadMore();     // pulled up at the list's end
            later();
            assertEquals(serverPostsNewestFirst(), shown(square));
            row(square.recyclerView, summary("sq0001"));

            JsonObject fresh = added.get(0).deepCopy();
            fresh.addProperty("mId", "fresh");
            fresh.addProperty("createTime", System.currentTimeMillis());
            added.add(server.getStore().insert("squares", fresh));
            square.refreshLayout.autoRefresh();      // pulled down
            later();
            assertEquals("fresh", shown(square).get(0));
        } finally {
            server.getStore().table("squares").removeAll(added);
        }
    }

    // ---- helpers: the ways a person reaches these screens ----

    /** Launch → privacy consent accepted → the 社区 tab tapped. */
    private SquareFragment communityTab() throws Exception {
        Activity home = home();
        driver.tap(view(home, "tabmain_indicator"), "社区");
        return (SquareFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SquareFragment).findFirst().get();
    }

    /** The post's detail, opened by tapping its row in the 社区 feed. */
    private Activity openFromFeed(String summary) throws Exception {
        SquareFragment square = communityTab();
        find(row(square.recyclerView, summary), "parent").performClick();
        return driver.follow(square.getActivity());
    }

    private String uuid(String tel) {
        return server.getStore().find("users", "tel", tel).get("uuid").getAsString();
    }

    private static JsonObject like(String uuid, String mId, String discussType) {
        JsonObject like = new JsonObject();
        like.addProperty("uuid", uuid);
        like.addProperty("mId", mId);
        like.addProperty("discussType", discussType);
        return like;
    }

    /** The reports kept of that kind with the post or comment they are of. */
    private long reports(String discussType, String mId) {
        return server.getStore().findAll("reports", "discussType", discussType).stream()
                .filter(r -> mId.equals(r.get("mId").getAsString())).count();
    }

    /** Picks an entry of the bottom list (an ActionSheetDialog) shown last. */
    private void pick(int item) throws InterruptedException {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        driver.settle();
    }

    private static List<String> shown(SquareFragment square) {
        List<String> ids = new ArrayList<>();
        square.adapter.squareList.forEach(post -> ids.add(post.getmId()));
        return ids;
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

    /** Lets delayed posts (the app's 200 ms confirm delays, the refresh layout's pull animations) run. */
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
                if (AppDriver.withText(list.getChildAt(c), text) != null) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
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
