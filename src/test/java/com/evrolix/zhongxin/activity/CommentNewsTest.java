/*
 * Robolectric tests of article comments across NewsDetailActivity, CommentListActivity,
 * CommentDetailActivity and SubmitCommentActivity, each run against a StubServerRule server logged
 * in by setUp. The main test walks the hot and new lists, paging through the footer, a reply
 * thread, the editor's checks, posting and praising, and passes results between screens with
 * TestSteps.back. The other tests cover logged-out paths to the login screen, recreating the list,
 * avatar reset in a recycled row, the comment bar's send state, a refused post and the load footer
 * after a failure. The local helpers read ListView adapters directly and wait on counts, on
 * finishing and on the last stored item.
 */
package com.evrolix.zhongxin.activity;

import static com.evrolix.zhongxin.TestSteps.article;
import static com.evrolix.zhongxin.TestSteps.await;
import static com.evrolix.zhongxin.TestSteps.back;
import static com.evrolix.zhongxin.TestSteps.comment;
import static com.evrolix.zhongxin.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.adapter.CommentAdapter;
import com.evrolix.zhongxin.entity.ArticleComments2;
import com.evrolix.zhongxin.entity.CommentSubmitParam;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.service.UserHobbyService;
import com.evrolix.zhongxin.view.EditCustomView;
import com.evrolix.zhongxin.view.LoadFootView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CommentNewsTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        TestSteps.login(server.get());
    }

    /** All comments (hot, new, paged), a thread, a comment and a reply (checked), praise (logged out → login). */
    @Test
    public void commentListThreadWriteReplyAndPraise() throws Exception {
        article(server.get(), 7, 7, 0);
        // Of thirteen top-level comments, comment 1 has 5 praises, comment 2 has 4 and the rest
        // none, which makes comments 1 and 2 the hot ones. Comments 20 and 21 are replies under
        // comment 2.
        for (int i = 1; i <= 13; i++) {
            comment(server.get(), i, 7, -1, "1002", "李四", i == 1 ? 5 : i == 2 ? 4 : 0);
        }
        comment(server.get(), 20, 7, 2, "1002", "李四", 0);
        comment(server.get(), 21, 7, 2, "1002", "李四", 0);
        final NewsDetailActivity detail = TestSteps.openDetail(7).get();
        // The detail's hot list reaching 2 rows shows the comments have loaded.
        await(count(detail, R.id.comment_lv_wofcomment, 2));
        final TextView bar = (TextView) detail.findViewById(R.id.edit_costom_view_tv_comment);
        // The bar counts all 15 comments, top-level and replies.
        assertEquals("15", bar.getText().toString());

        // the comment icon opens the full list: 2 hot, then the new ones 10 a page
        detail.findViewById(R.id.edit_costom_view_tv_comment).performClick();
        final CommentListActivity all = TestSteps.next(detail, CommentListActivity.class).get();
        // The first page shows 8 new comments and the next page brings the count to 11, ending
        // with comment 3; the hot ones sit in their own list.
        await(count(all, R.id.comment_lv_newcomment, 8));
        assertEquals(2, count(all, R.id.comment_lv_wofcomment));
        assertEquals("评论1", text(row(all, R.id.comment_lv_wofcomment, 0), R.id.comment_list_tv_content));
        // inside the scroll view every row lays out, not just the first
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(8, ((ListView) all.findViewById(R.id.comment_lv_newcomment)).getChildCount());
        // more first asserts that the footer is enabled, the state in which a tap loads the next
        // page.
        more(all, R.id.comment_load_foot_view);
        await(count(all, R.id.comment_lv_newcomment, 11));
        assertEquals("评论3", text(row(all, R.id.comment_lv_newcomment, 10), R.id.comment_list_tv_content));

        // the second hot comment's thread: its replies
        ListView hot = (ListView) all.findViewById(R.id.comment_lv_wofcomment);
        // Position 1 is comment 2, the second hot row, so its thread opens.
        hot.performItemClick(row(all, R.id.comment_lv_wofcomment, 1), 1, 1);
        CommentDetailActivity thread = TestSteps.next(all, CommentDetailActivity.class).get();
        // The thread lists comment 2's two replies, 20 and 21.
        await(count(thread, R.id.comment_detail_lv_comment, 2));

        // a reply to a reply: empty and over-long text refused, then stored and shown on top
        ListView replies = (ListView) thread.findViewById(R.id.comment_detail_lv_comment);
        // Row 0 is reply 21, as the stored reply's parentID of 21 confirms below; the hint names
        // that reply's author.
        replies.performItemClick(row(thread, R.id.comment_detail_lv_comment, 0), 0, 0);
        SubmitCommentActivity editor = TestSteps.next(thread, SubmitCommentActivity.class).get();
        EditText box = (EditText) editor.findViewById(R.id.edit_costom_view_et);
        assertEquals("回复 李四:", box.getHint().toString());
        send(editor, "  ");
        assertEquals(editor.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
        // Whitespace-only text is refused as empty, and 101 characters is refused as over-long,
        // both shown by toasts while the editor stays open.
        send(editor, new String(new char[101]).replace('\0', '长'));
        assertEquals(editor.getString(R.string.comment_over), ShadowToast.getTextOfLatestToast());
        send(editor, "同意");
        await(finished(editor));
        // The newest stored comment is the reply: baseParentID 2 ties it to the thread, and
        // parentID 21 ties it to the reply it answers.
        JsonObject reply = last("comments");
        assertEquals(2, reply.get("baseParentID").getAsInt());
        assertEquals(21, reply.get("parentID").getAsInt());
        back(thread, editor);
        // After the editor's result is passed back, the new reply is the thread's first row.
        assertEquals("同意", text(row(thread, R.id.comment_detail_lv_comment, 0), R.id.child_comment_list_tv_content));

        // a comment from the list's box
        all.findViewById(R.id.edit_costom_view_et).performClick();
        editor = TestSteps.next(all, SubmitCommentActivity.class).get();
        send(editor, "好文章");
        await(finished(editor));
        // A comment written from the list's own box is top-level, with baseParentID -1.
        assertEquals(-1, last("comments").get("baseParentID").getAsInt());
        back(all, editor);
        assertEquals("好文章", text(row(all, R.id.comment_lv_newcomment, 0), R.id.comment_list_tv_content));
        // back on the article, its bottom bar counts the new comment
        all.onBackPressed();
        back(detail, all);
        assertEquals("16", bar.getText().toString());

        // praise a new comment: red icon, count, the praise service posts it
        View praise = row(all, R.id.comment_lv_newcomment, 1).findViewById(R.id.comment_list_tv_praise);
        praise.performClick();
        TextView praised = (TextView) row(all, R.id.comment_lv_newcomment, 1).findViewById(R.id.comment_list_tv_praise);
        assertEquals("1", praised.getText().toString());
        assertEquals(R.mipmap.ic_praise_red, shadowOf(praised.getCompoundDrawables()[2]).getCreatedFromResId());
        // The praise is posted by UserHobbyService. Robolectric records the start without running
        // the service, so the test builds it with the recorded intent and runs its command.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UserHobbyService.class, service).create().startCommand(0, 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Index 12 of the stored comments is the 13th added, comment 13, the comment
                // praised in row 1.
                return server.get().list("comments").get(12).get("praises").getAsInt() == 1;
            }
        });

        // logged out, praise opens the login screen
        UserSession.getInstance(all).clearSession();
        row(all, R.id.comment_lv_newcomment, 2).findViewById(R.id.comment_list_tv_praise).performClick();
        assertEquals(OpinionLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged out, the comment box, the article's praise and a thread's reply box open the login screen. */
    @Test
    public void loggedOutWritingAndPraiseOpenLogin() throws Exception {
        article(server.get(), 7, 7, 0);
        comment(server.get(), 1, 7, -1, "1002", "李四", 2);
        // The session is cleared before the detail is built, so every writing and praise action
        // meets a logged-out user.
        UserSession.getInstance(RuntimeEnvironment.getApplication()).clearSession();
        NewsDetailActivity detail = TestSteps.openDetail(7).get();
        await(count(detail, R.id.comment_lv_wofcomment, 1));
        detail.findViewById(R.id.edit_costom_view_et).performClick();
        // next asserts that the started screen is the login screen; the built controller is not
        // used.
        TestSteps.next(detail, OpinionLoginActivity.class);
        detail.findViewById(R.id.detail_tv_praises).performClick();
        TestSteps.next(detail, OpinionLoginActivity.class);

        ListView hot = (ListView) detail.findViewById(R.id.comment_lv_wofcomment);
        hot.performItemClick(row(detail, R.id.comment_lv_wofcomment, 0), 0, 0);
        CommentDetailActivity thread = TestSteps.next(detail, CommentDetailActivity.class).get();
        // The lookup is scoped to the thread's comment_detail_editcustomview so that the box found
        // is the one in that bar.
        thread.findViewById(R.id.comment_detail_editcustomview).findViewById(R.id.edit_costom_view_et).performClick();
        TestSteps.next(thread, OpinionLoginActivity.class);
    }

    /** The full list turned (recreated) shows its comments once; a recycled row drops the last commenter's avatar. */
    @Test
    public void recreatedListOnceAndRecycledAvatar() throws Exception {
        article(server.get(), 7, 7, 0);
        comment(server.get(), 1, 7, -1, "1002", "李四", 0);
        NewsDetailActivity detail = TestSteps.openDetail(7).get();
        TestSteps.settle();
        detail.findViewById(R.id.edit_costom_view_tv_comment).performClick();
        ActivityController<CommentListActivity> all = TestSteps.next(detail, CommentListActivity.class);
        // recreate rebuilds the activity as a configuration change does. A single fragment
        // afterwards shows that the comment fragment was not added twice.
        all.recreate();
        TestSteps.settle();
        assertEquals(1, all.get().getSupportFragmentManager().getFragments().size());

        // An 8 by 8 PNG served at /img/head.png gives row 0's avatar a real image to load.
        Bitmap head = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        head.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.get().putFile("/img/head.png", "image/png", png.toByteArray());
        List<ArticleComments2> rows = new ArrayList<ArticleComments2>();
        // Row 0 gets the served avatar URL and row 1 an empty one.
        for (String url : new String[]{"https://files.service.example/img/head.png", ""}) {
            ArticleComments2 c = new ArticleComments2();
            c.setHeadUrl(url);
            rows.add(c);
        }
        final ListView list = (ListView) detail.findViewById(R.id.comment_lv_wofcomment);
        final CommentAdapter adapter = new CommentAdapter(detail, rows, false);
        final View row = adapter.getView(0, null, list);
        final ImageView avatar = (ImageView) row.findViewById(R.id.comment_list_ci_head);
        // Waits until the loaded image replaces the ic_avatar placeholder.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.ic_avatar;
            }
        });
        // Rebinding the same row view for row 1, which has no URL, must reset the avatar to
        // ic_avatar rather than keep row 0's image.
        adapter.getView(1, row, list);
        assertEquals(R.mipmap.ic_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    /** The bar made a click target, then put in send mode, sends again. */
    @Test
    public void sendModeAfterClickTargetSends() throws Exception {
        // The bar is built on its own, outside any layout, to exercise only its listener setters.
        EditCustomView bar = new EditCustomView(TestSteps.openDetail(9).get(), null);
        // Clearing the click-target listener and then setting send mode must leave the send button
        // enabled.
        bar.setEditCustomViewRlytListener(null);
        bar.setOnSendListener(null);
        assertTrue(bar.findViewById(R.id.edit_costom_view_tv_send).isEnabled());
    }

    /** A comment the server refuses (the article is gone): a failure toast, the editor keeps the text. */
    @Test
    public void refusedCommentKeepsEditor() throws Exception {
        NewsDetailActivity detail = TestSteps.openDetail(9).get();
        // The param describes a top-level comment (both parents -1) on article 9, which was never
        // seeded, so the server refuses the post.
        CommentSubmitParam param = new CommentSubmitParam(detail);
        param.setArticleID(9);
        param.setBaseParentID(-1);
        param.setParentID(-1);
        param.setParentName("");
        SubmitCommentActivity.start(detail, param, "", 2000);
        final SubmitCommentActivity editor = TestSteps.next(detail, SubmitCommentActivity.class).get();
        send(editor, "好文章");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.getString(R.string.comment_failed).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The failure leaves the editor open with its text unchanged.
        assertTrue(!editor.isFinishing());
        assertEquals("好文章", ((EditText) editor.findViewById(R.id.edit_costom_view_et)).getText().toString());
    }

    /**
     * Returns the ListView adapter's count, or -1 while the screen has no such view, so waits on
     * it keep polling instead of throwing.
     */
    private static int count(Activity activity, int list) {
        ListView view = (ListView) activity.findViewById(list);
        return view == null ? -1 : view.getAdapter().getCount();
    }

    private static Callable<Boolean> count(final Activity activity, final int list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(activity, list) == n;
            }
        };
    }

    /** A row as its list lays it out (the lists sit in a scroll view). */
    private static View row(Activity activity, int list, int position) {
        ListView view = (ListView) activity.findViewById(list);
        // adapter.getView with no convert view builds a new row each call, so positions the
        // ListView never laid out are still reachable. A click on one returned view is not seen in
        // a later one.
        return view.getAdapter().getView(position, null, view);
    }

    /** A page of comments that fails to load leaves the footer tappable to try again. */
    @Test
    public void failedPageLeavesFooterTappable() {
        // Showing loading and then failure must leave the footer's content enabled, the state
        // more() requires before tapping.
        LoadFootView footer = new LoadFootView(RuntimeEnvironment.getApplication(), null);
        footer.showLoading();
        footer.showLoadFailure();
        assertTrue(footer.findViewById(R.id.load_more_foot_llyt).isEnabled());
    }

    /** Taps a comment footer's "load more" (clickable only in that state). */
    private static void more(Activity activity, int footer) {
        View content = activity.findViewById(footer).findViewById(R.id.load_more_foot_llyt);
        assertTrue(content.isEnabled());
        content.performClick();
    }

    private static void send(SubmitCommentActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.edit_costom_view_et)).setText(text);
        editor.findViewById(R.id.edit_costom_view_tv_send).performClick();
    }

    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True once the activity has called finish, as the editor does after a successful
                // post.
                return activity.isFinishing();
            }
        };
    }

    private JsonObject last(String name) throws Exception {
        // The last item of the server's collection in insertion order, here the most recently
        // stored comment.
        return server.get().list(name).get(server.get().list(name).size() - 1);
    }
}
