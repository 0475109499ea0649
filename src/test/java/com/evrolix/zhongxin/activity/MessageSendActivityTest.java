/*
 * Checks the sent-message screen. It lists only messages whose createUserId is the user's, shows
 * each one's status, and supports a single delete and an edit-mode delete of everything. Five
 * messages are seeded; TestSteps.message returns each stored JSON object, and the test edits it so
 * that ids 2 to 5 come from user 1001 and message 5 has status 1.
 */
package com.evrolix.zhongxin.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageSendActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /** The user's sent messages with their state, delete one, then edit mode, select all, delete. */
    @Test
    public void sentMessages() throws Exception {
        TestSteps.login(server.get());
        TestSteps.message(server.get(), 1, "收到的通知");
        for (int id = 2; id <= 4; id++) {
            TestSteps.message(server.get(), id, "发出" + id).addProperty("createUserId", "1001");
        }
        TestSteps.message(server.get(), 5, "草稿5").addProperty("createUserId", "1001");
        // list returns the stored objects, so changing index 4 (message 5) changes what the screen
        // receives; status 1 is expected to show as a draft.
        server.get().list("messages").get(4).addProperty("status", 1);

        MessageSendActivity activity = Robolectric.buildActivity(MessageSendActivity.class).setup().get();
        TestSteps.settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.refresh_rv_list);
        // Four rows: messages 2 to 5. Message 1 keeps the sender TestSteps.message gave it and is
        // left out.
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 0 is message 5, shown as a draft; row 1 is an ordinary sent message.
        assertEquals("草稿", TestSteps.text(TestSteps.row(list, 0), R.id.latest_data_tv_status));
        assertEquals("已发送", TestSteps.text(TestSteps.row(list, 1), R.id.latest_data_tv_status));

        TestSteps.row(list, 0).findViewById(R.id.message_tv_click_delete).performClick();
        TestSteps.confirm();
        assertEquals(3, list.getAdapter().getItemCount());
        // After message 5 is deleted, message 4 moves to the top.
        assertEquals("发出4", TestSteps.text(TestSteps.row(list, 0), R.id.latest_data_tv_title));

        // The right toolbar button enters edit mode: it turns into the cancel label and each row
        // shows its select icon.
        activity.toolbar.getRightTv().performClick();
        assertEquals("取消", activity.toolbar.getRightTv().getText().toString());
        assertEquals(View.VISIBLE, TestSteps.row(list, 0).findViewById(R.id.message_iv_select).getVisibility());
        activity.findViewById(R.id.message_iv_select_all).performClick();
        activity.findViewById(R.id.message_tv_delete).performClick();
        TestSteps.confirm();
        assertEquals(0, list.getAdapter().getItemCount());
        // Once the list is empty, the toolbar's right button is hidden, since there is nothing
        // left to edit.
        assertEquals(View.GONE, activity.toolbar.getRightTv().getVisibility());
    }
}
