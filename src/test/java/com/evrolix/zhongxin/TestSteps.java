/*
 * Shared helpers the activity tests build on. seed and login fill a StubServer with the org tree
 * and save a matching UserSession, and the data helpers add messages, articles and comments
 * written as lenient JSON. await and settle drive the main looper until OkHttp replies have been
 * delivered there. next, back and parcelled move intents between screens through a Parcel, so
 * extras arrive as copies. login must run before any screen that reads the session is built, and a
 * wait must follow every action that starts a network call.
 */
package com.evrolix.zhongxin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrolix.stub.server.StubServer;
import com.evrolix.zhongxin.activity.NewsDetailActivity;
import com.evrolix.zhongxin.activity.ShareActivity;
import com.evrolix.zhongxin.config.SignKeys;
import com.evrolix.zhongxin.entity.News;
import com.evrolix.zhongxin.entity.UserDetail;
import com.evrolix.zhongxin.intent.NewsIntentData;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.view.BaseToolbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Shared steps of the tests: the org tree and a logged-in user, test data, waits, screens opened as the system would. */
public class TestSteps {

    /** The tenant, its login key, a search token and the tree: root (type 5) ← group g100 (新闻部) ← users 1001 张三, 1002 李四. */
    public static void seed(StubServer server) {
        // The stub server is given the same key and secret the app reads from SignKeys.
        server.setting("appKey", SignKeys.getAppKey());
        server.setting("appSecret", SignKeys.getAppSecret());
        server.setting("searchTokens", Arrays.asList("<API_TOKEN>", "YOUR_SEARCH_TOKEN"));
        server.setting("loginKeys", json("{YOUR_APP_KEY_NAME:'YOUR_APP_SECRET_VALUE'}"));
        // The root's _id is the parentId of group g100, and g100 is the parentId of both users, so
        // changing an id means changing every reference to it.
        add(server, "nodes", "{_id:'5af3ac9a8c1a4f5e39f570b9', name:'root', alias:'机构', type:5}");
        add(server, "nodes", "{_id:'g100', name:'desk', alias:'新闻部', type:2, parentId:'5af3ac9a8c1a4f5e39f570b9'}");
        // Only node n1001 carries a username and password, so only user 1001 can log in through a
        // form; n1002 has a value but no credentials.
        add(server, "nodes", "{_id:'n1001', name:'zhangsan', alias:'张三', type:1, parentId:'g100', value:'1001',"
                + " username:'zhangsan', password:'123456'}");
        add(server, "nodes", "{_id:'n1002', name:'lisi', alias:'李四', type:1, parentId:'g100', value:'1002'}");
        // Token t1001 is the token that login saves in the session.
        add(server, "tokens", "{token:'t1001'}");
    }

    /** The seeded server and the session OpinionLoginActivity saves for zhangsan (user 1001, node n1001 in group g100). */
    public static void login(StubServer server) {
        // seed runs first so the server already holds token t1001 when the session that uses it is
        // saved.
        seed(server);
        // The group and user fields repeat the seeded nodes g100 and n1001, so screens that read
        // the session agree with data fetched from the server.
        UserDetail.Group group = new UserDetail.Group();
        group.setId("g100");
        group.setName("desk");
        group.setAlias("新闻部");
        UserDetail user = new UserDetail();
        user.setId("1001");
        user.setName("zhangsan");
        user.setAlias("张三");
        user.setNodeId("n1001");
        user.setParentId("g100");
        user.setParents(Collections.singletonList(group));
        // Saving through the singleton writes the UserSession that screens built afterwards read,
        // so they start logged in.
        UserSession.getInstance(RuntimeEnvironment.getApplication()).saveSession("t1001", user);
    }

    /** JSON written leniently (single quotes, bare keys). */
    public static JsonObject json(String text) {
        // Gson's JsonParser.parseString accepts single quotes and unquoted keys. getAsJsonObject
        // throws if the text is not an object.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** One stored item, written as lenient JSON. */
    public static JsonObject add(StubServer server, String collection, String json) {
        return server.add(collection, json(json));
    }

    /** A message from 1002 to 1001 (status 2 = sent), dated in id order. */
    public static JsonObject message(StubServer server, int id, String title) {
        // The content is the title plus a fixed suffix, so one title lets a test check both the
        // list text and the detail text.
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("title", title);
        m.addProperty("content", title + "的内容");
        m.addProperty("createUserId", "1002");
        m.addProperty("createUserName", "李四");
        m.addProperty("receiveUserId", "1001");
        m.addProperty("status", 2);
        // The id is appended as the day digit, so ids 1 to 9 give dates that rise with the id.
        m.addProperty("createDate", "2024-05-0" + id + " 08:00:00");
        return server.add("messages", m);
    }

    /** An article of the news channel, "time" minutes after a fixed moment, with n images. */
    public static JsonObject article(StubServer server, int id, int minutes, int images) {
        // Every article shares channel '2', category 3 and article type 0; openDetail also sets
        // category 3, so a detail opened by id matches these rows.
        JsonObject a = json("{'channel':'2','categoryID':3,'articleType':0,'siteName':'示例网'}");
        a.addProperty("id", id);
        a.addProperty("title", "新闻" + id);
        // Minutes become milliseconds past a fixed base. For example, article 11 at minute 11 is
        // 60000 ms newer than article 10 at minute 10, which newest-first checks rely on.
        a.addProperty("time", 1714600000000L + minutes * 60000L);
        StringBuilder content = new StringBuilder("<p>正文" + id + "</p>");
        JsonArray list = new JsonArray();
        // Each image's tag '<!--IMGi-->' is written both in its images entry and appended to the
        // content, giving one placeholder per image for i from 0 to images-1. With 0 images the
        // list is empty and the content is only the paragraph.
        for (int i = 0; i < images; i++) {
            String url = "https://files.service.example/img/" + id + "_" + i + ".png";
            list.add(json("{'contentThumbnail':'" + url + "','listThumbnail':'" + url + "','tag':'<!--IMG" + i + "-->'}"));
            content.append("<!--IMG").append(i).append("-->");
        }
        a.add("images", list);
        a.addProperty("content", content.toString());
        a.addProperty("url", "https://files.service.example/pages/" + id + ".html");
        a.addProperty("shareUrl", "https://news.service.example/share/" + id);
        return server.add("articles", a);
    }

    /**
     * Adds a comment on an article. base becomes baseParentID: -1 for a top-level comment,
     * otherwise the id of the top-level comment it replies under. parentID is always -1 here, and
     * praises sets the praise count.
     */
    public static JsonObject comment(StubServer server, int id, int articleId, int base, String user, String nick, int praises) {
        JsonObject c = json("{'parentID':-1,'parentName':'','headUrl':''}");
        c.addProperty("id", id);
        c.addProperty("articleID", articleId);
        c.addProperty("baseParentID", base);
        c.addProperty("userID", user);
        c.addProperty("nickName", nick);
        c.addProperty("comment", "评论" + id);
        // createTime is one second per id after the fixed base, so comment 13 is newer than
        // comment 1.
        c.addProperty("createTime", 1714600000000L + id * 1000L);
        c.addProperty("praises", praises);
        return server.add("comments", c);
    }

    /** Runs the main looper and its clock until the condition holds (OkHttp answers arrive there). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The assert fails with "timed out" when the condition is still false after idle's last
        // check.
        assertTrue("timed out", idle(condition));
    }

    /** Runs the main looper until no OkHttp call has been running for a while. */
    public static void settle() throws Exception {
        idle(new Callable<Boolean>() {
            // Counts consecutive polls that saw no OkHttp thread; any running call resets it to
            // zero.
            private int quiet;

            @Override
            public Boolean call() {
                quiet = calling() ? 0 : quiet + 1;
                // Five quiet polls in a row, each made after 20 ms of looper time plus a 20 ms
                // sleep, mean roughly 200 ms without a running call.
                return quiet >= 5;
            }
        });
    }

    /**
     * Polls up to 500 times, checking the condition after each 20 ms looper step, and gives it one
     * last check after the loop, for at most about 20 s in all. Returns whether the condition
     * held.
     */
    private static boolean idle(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            // idleFor moves Robolectric's clock forward and runs every main-looper task due by
            // then, including delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            // The real sleep lets OkHttp's own threads progress, since advancing the looper does
            // not wait for them.
            Thread.sleep(20);
        }
        return condition.call();
    }

    /**
     * A call counts as running while any live thread's name starts with "OkHttp http", the prefix
     * OkHttp gives a thread executing a request for an http or https URL.
     */
    private static boolean calling() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A condition for await that holds once the view is VISIBLE; INVISIBLE and GONE both count as
     * not yet.
     */
    public static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    /** The list holds n items. */
    public static Callable<Boolean> rows(final RecyclerView list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must equal n exactly, so a list with more rows than n keeps waiting
                // until the timeout.
                return list.getAdapter().getItemCount() == n;
            }
        };
    }

    /** The row view at position of a laid-out list. */
    public static View row(RecyclerView list, int position) {
        // Measuring with zero (UNSPECIFIED) specs and laying out at 480 by 4000 makes the
        // RecyclerView bind view holders. Without a layout, findViewHolderForAdapterPosition
        // returns null and .itemView throws, and a position beyond what fits in 4000 px throws the
        // same way.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a TextView under parent (a row, or an activity's decor view). */
    public static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view with that id exists under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Confirms the DialogWarning shown last and waits for what it sends. */
    public static void confirm() throws Exception {
        // Takes the last dialog Robolectric recorded, so it must be called right after the action
        // that shows the DialogWarning.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_remind_btn_sure).performClick();
        // The confirmed action may start network calls, so the looper runs until none has been
        // active for a while.
        settle();
    }

    /** The screen the given one started last, built and shown as the system would. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so a second call returns the next started
        // intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing the component class name makes a wrong or missing screen fail here, with the
        // intent shown in the message.
        assertTrue("expected " + type.getSimpleName() + " but got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        // setup runs create, start and resume and shows the window. It is given a parcelled copy
        // of the intent, so the new screen shares no extra objects with the one that started it.
        return Robolectric.buildActivity(type, parcelled(intent)).setup();
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    public static void back(Activity from, Activity to) {
        // A result is handed back only once the target screen is finishing, so callers must finish
        // it, or let it finish itself, first.
        assertTrue(to.isFinishing());
        ShadowActivity shadow = shadowOf(to);
        // receiveResult matches to's intent against the intents from started for a result, and
        // calls its onActivityResult with that request code, the result code and a parcelled copy
        // of the result intent.
        shadowOf(from).receiveResult(to.getIntent(), shadow.getResultCode(), parcelled(shadow.getResultIntent()));
    }

    /** The intent as another process gets it: its extras are copies, as on a device. */
    private static Intent parcelled(Intent intent) {
        // A screen that set no result intent returns null here, and null passes through unchanged.
        if (intent == null) {
            return null;
        }
        // Writing the intent to a Parcel and reading it back rebuilds Serializable and Parcelable
        // extras as new objects. setDataPosition(0) rewinds the parcel before reading, and recycle
        // returns it to the pool.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** NewsDetailActivity opened as a news row opens it (the row's id, category and type). */
    public static ActivityController<NewsDetailActivity> openDetail(int id) {
        // Only the id and category 3 are set, the category every article() row has.
        News news = new News();
        news.setNewsID(id);
        news.setCategoryID(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        // "extra_data" is the key the detail reads its NewsIntentData from, as CollectionNewsTest
        // reads it back.
        intent.putExtra("extra_data", new NewsIntentData(news));
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
    }

    /** The detail's toolbar icon opens the share sheet. */
    public static ShareActivity share(NewsDetailActivity detail) {
        ((BaseToolbar) detail.findViewById(R.id.actionbar)).getRightIv().performClick();
        // The toolbar's right icon starts ShareActivity; next checks that screen and builds it.
        return next(detail, ShareActivity.class).get();
    }

    /** Taps a sheet action; its result goes back to the detail as the system delivers it. */
    public static void choose(NewsDetailActivity detail, ShareActivity sheet, int id) {
        // The sheet must finish itself on the tap, since back asserts that it is finishing before
        // passing its result on.
        sheet.findViewById(id).performClick();
        back(detail, sheet);
    }
}
