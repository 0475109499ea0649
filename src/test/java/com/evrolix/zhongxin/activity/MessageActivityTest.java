/*
 * Exercises the received-message screen through long-press selection, mark read, the switch to the
 * read list, single delete and select-all delete, and checks the row count after each step. Four
 * messages with ids 1 to 4 are seeded, and row 0 is message 4. Each action that changes data goes
 * through a dialog that TestSteps.confirm accepts, after which the list shrinks to the rows still
 * in that view.
 */
package com.evrolix.zhongxin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /** Unread list, select one / all, mark read, switch to the read list, delete one, delete the selected. */
    @Test
    public void receivedMessages() throws Exception {
        TestSteps.login(server.get());
        // Seeds messages 1 to 4 with titles 通知1 to 通知4.
        for (int id = 1; id <= 4; id++) {
            TestSteps.message(server.get(), id, "通知" + id);
        }
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // settle lets the asynchronous load finish before the rows are counted.
        TestSteps.settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.refresh_rv_list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("通知4", TestSteps.text(TestSteps.row(list, 0), R.id.latest_data_tv_title));
        assertEquals("李四", TestSteps.text(TestSteps.row(list, 0), R.id.latest_data_tv_from));

        // long-press the newest → select mode with it selected, select another, mark both read
        TestSteps.row(list, 0).findViewById(R.id.message_rlyt_content).performLongClick();
        // A long press enters select mode: the toolbar's right text becomes the cancel label and
        // the select-all bar appears.
        assertEquals("取消", activity.toolbar.getRightTv().getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.massage_llyt_select_all).getVisibility());
        TestSteps.row(list, 1).findViewById(R.id.message_iv_select).performClick();
        // Rows 0 and 1 (messages 4 and 3) are now selected, and both are marked read together.
        activity.findViewById(R.id.message_tv_mark_as_read).performClick();
        TestSteps.confirm();
        // The two read messages leave the unread list, so 4 − 2 = 2 rows remain, with message 2 on
        // top.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("通知2", TestSteps.text(TestSteps.row(list, 0), R.id.latest_data_tv_title));
        assertEquals(View.GONE, activity.findViewById(R.id.massage_llyt_select_all).getVisibility());

        // the read list holds the two marked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.toolbar.getRightTv().performClick();
        TestSteps.settle();
        // The right toolbar text now switches to the read list, and the centre title changes to
        // match.
        assertEquals("已读消息", activity.toolbar.getCenterTv().getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        // delete one row, then select all and delete the rest
        TestSteps.row(list, 0).findViewById(R.id.message_tv_click_delete).performClick();
        TestSteps.confirm();
        // Deleting row 0 of the read list (message 4) leaves one row, message 3.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("通知3", TestSteps.text(TestSteps.row(list, 0), R.id.latest_data_tv_title));
        // Select mode has to be entered again by long press before select-all and delete can empty
        // the list.
        TestSteps.row(list, 0).findViewById(R.id.message_rlyt_content).performLongClick();
        activity.findViewById(R.id.message_iv_select_all).performClick();
        activity.findViewById(R.id.message_tv_delete).performClick();
        TestSteps.confirm();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
