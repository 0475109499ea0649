/*
 * Checks the message flow across two screens. Two messages are seeded on the stub server, the
 * second with one reply from 李四. The test taps the first unread row and starts the details screen
 * from the intent the list launched for a result. It then checks title, content, sender and reply
 * count, and that an empty reply is refused with a toast. A sent reply must be appended under the
 * logged-in user 张三 and must clear the input. Handing a result back to the list makes it reload;
 * the message just opened is gone because opening it marked it read.
 */
package com.evrolix.zhongxin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZXMsgDetailsActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /** A row of the unread list opens the details with the replies; it is marked read; a reply is added. */
    @Test
    public void detailsMarkReadAndReply() throws Exception {
        // Every step below needs the session from login; the reply author 张三 is expected to come
        // from it.
        TestSteps.login(server.get());
        TestSteps.message(server.get(), 1, "旧通知");
        // A reply entry in the shape the details screen reads: id, author name, text and creation
        // time.
        JsonObject reply = new JsonObject();
        reply.addProperty("id", 1);
        reply.addProperty("userName", "李四");
        reply.addProperty("content", "请回复");
        reply.addProperty("createDate", "2024-05-02 09:00:00");
        JsonArray replies = new JsonArray();
        replies.add(reply);
        // The JsonObject that message() returns is the one stored on the server, so adding
        // replyList here changes what the server answers.
        TestSteps.message(server.get(), 2, "值班通知").add("replyList", replies);
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // settle() lets the list's load finish before its rows are read.
        TestSteps.settle();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.refresh_rv_list);
        // Row 0 is 值班通知, the second message, so the list shows newer messages first.
        TestSteps.row(rows, 0).findViewById(R.id.message_rlyt_content).performClick();

        // The list starts the details for a result, which is why the intent is taken from
        // getNextStartedActivityForResult.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        ZXMsgDetailsActivity details = Robolectric.buildActivity(ZXMsgDetailsActivity.class, open).setup().get();
        TestSteps.settle();
        View page = details.getWindow().getDecorView();
        assertEquals("值班通知", TestSteps.text(page, R.id.msg_detail_tv_title));
        assertEquals("值班通知的内容", TestSteps.text(page, R.id.msg_detail_tv_content));
        assertEquals("李四", TestSteps.text(page, R.id.msg_detail_tv_from));
        RecyclerView replyList = (RecyclerView) details.findViewById(R.id.msg_detail_rv_reply);
        assertEquals(1, replyList.getAdapter().getItemCount());

        details.findViewById(R.id.msg_detail_tv_send).performClick();
        // The empty-input check runs before any request, so no reply is added and the count stays
        // 1.
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.msg_detail_edt_reply)).setText("收到");
        details.findViewById(R.id.msg_detail_tv_send).performClick();
        TestSteps.settle();
        assertEquals(2, replyList.getAdapter().getItemCount());
        // After a successful send the input is cleared, and the new reply is appended at index 1
        // rather than put first.
        assertEquals("", TestSteps.text(page, R.id.msg_detail_edt_reply));
        assertEquals("收到", TestSteps.text(TestSteps.row(replyList, 1), R.id.reply_tv_content));
        assertEquals("张三", TestSteps.text(TestSteps.row(replyList, 1), R.id.reply_tv_author));

        // back in the unread list, which reloads without the message just read
        shadowOf(list).receiveResult(open, Activity.RESULT_CANCELED, null);
        TestSteps.settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("旧通知", TestSteps.text(TestSteps.row(rows, 0), R.id.latest_data_tv_title));
    }
}
