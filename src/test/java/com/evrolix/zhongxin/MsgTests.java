package com.evrolix.zhongxin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrolix.stub.server.StubServer;
import com.evrolix.zhongxin.entity.UserDetail;
import com.evrolix.zhongxin.manager.UserSession;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Shared steps of the message, push and account tests: a logged-in user, messages, waiting for OkHttp. */
public class MsgTests {

    /** User 1001 (张三, alias of zhangsan) in group g100 (新闻部), on the server and in the saved session. */
    public static void login(StubServer server) {
        server.add("nodes", node("g100", "news-desk", "新闻部", 2, null, "5af3ac9a8c1a4f5e39f570b9"));
        server.add("nodes", node("n1001", "zhangsan", "张三", 1, "1001", "g100"));
        UserDetail.Group group = new UserDetail.Group();
        group.setId("g100");
        group.setAlias("新闻部");
        group.setName("news-desk");
        UserDetail user = new UserDetail();
        user.setId("1001");
        user.setName("zhangsan");
        user.setAlias("张三");
        user.setNodeId("n1001");
        user.setParents(Collections.singletonList(group));
        UserSession.getInstance(RuntimeEnvironment.getApplication()).saveSession("token-1001", user);
    }

    private static JsonObject node(String id, String name, String alias, int type, String value, String parent) {
        JsonObject node = new JsonObject();
        node.addProperty("_id", id);
        node.addProperty("name", name);
        node.addProperty("alias", alias);
        node.addProperty("type", type);
        node.addProperty("value", value);
        node.addProperty("parentId", parent);
        return node;
    }

    /** A message from 1002 to 1001 (status 2 = sent), dated in id order. */
    public static JsonObject message(StubServer server, int id, String title) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("title", title);
        m.addProperty("content", title + "的内容");
        m.addProperty("createUserId", "1002");
        m.addProperty("createUserName", "李四");
        m.addProperty("receiveUserId", "1001");
        m.addProperty("status", 2);
        m.addProperty("createDate", "2024-05-0" + id + " 08:00:00");
        return server.add("messages", m);
    }

    /** A condition waited for by until. */
    public interface Check {
        boolean done() throws Exception;
    }

    /** Runs the main looper until the check holds (work on other threads posts back to it). */
    public static void until(Check check) throws Exception {
        for (int i = 0; i < 500 && !check.done(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!check.done()) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** Runs the main looper until no OkHttp call has been running for a while. */
    public static void settle() throws InterruptedException {
        for (int i = 0, quiet = 0; i < 500 && quiet < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = calling() ? 0 : quiet + 1;
        }
    }

    private static boolean calling() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** The row view at position of a laid-out list. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a TextView under parent (a row, or an activity's decor view). */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Confirms the DialogWarning shown last and waits for what it sends. */
    public static void confirm() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_remind_btn_sure).performClick();
        settle();
    }
}
