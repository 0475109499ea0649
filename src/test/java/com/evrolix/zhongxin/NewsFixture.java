package com.evrolix.zhongxin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evrolix.stub.server.StubServer;
import com.evrolix.zhongxin.activity.NewsDetailActivity;
import com.evrolix.zhongxin.activity.ShareActivity;
import com.evrolix.zhongxin.entity.News;
import com.evrolix.zhongxin.entity.UserDetail;
import com.evrolix.zhongxin.intent.NewsIntentData;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.view.BaseToolbar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** News-flavor test data and waits: the org tree, a logged-in user 1001 (张三), articles of channel 2. */
public class NewsFixture {

    /** The org tree: group 新闻部 under the root, users 1001 and 1002. */
    public static void reset(StubServer server) throws Exception {
        server.add("nodes", json("{'_id':'root','alias':'机构','type':5}"));
        server.add("nodes", json("{'_id':'g1','name':'desk','alias':'新闻部','type':2,'parentId':'root'}"));
        server.add("nodes", json("{'_id':'n1','name':'zhangsan','alias':'张三','type':1,'parentId':'g1','value':'1001'}"));
        server.add("nodes", json("{'_id':'n2','name':'lisi','alias':'李四','type':1,'parentId':'g1','value':'1002'}"));
    }

    /** The session OpinionLoginActivity saves for user 1001. */
    public static void login() {
        UserDetail user = new UserDetail();
        user.setId("1001");
        user.setName("zhangsan");
        user.setAlias("张三");
        user.setNodeId("n1");
        user.setParentId("g1");
        UserDetail.Group group = new UserDetail.Group();
        group.setId("g1");
        group.setAlias("新闻部");
        user.setParents(Arrays.asList(group));
        UserSession.getInstance(RuntimeEnvironment.getApplication()).saveSession("token-1", user);
    }

    /** An article of the news channel, "time" minutes after a fixed moment, with n images. */
    public static JsonObject article(StubServer server, int id, int minutes, int images) {
        JsonObject a = json("{'channel':'2','categoryID':3,'articleType':0,'siteName':'示例网'}");
        a.addProperty("id", id);
        a.addProperty("title", "新闻" + id);
        a.addProperty("time", 1714600000000L + minutes * 60000L);
        StringBuilder content = new StringBuilder("<p>正文" + id + "</p>");
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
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

    public static JsonObject comment(StubServer server, int id, int articleId, int base, String user, String nick, int praises) {
        JsonObject c = json("{'parentID':-1,'parentName':'','headUrl':''}");
        c.addProperty("id", id);
        c.addProperty("articleID", articleId);
        c.addProperty("baseParentID", base);
        c.addProperty("userID", user);
        c.addProperty("nickName", nick);
        c.addProperty("comment", "评论" + id);
        c.addProperty("createTime", 1714600000000L + id * 1000L);
        c.addProperty("praises", praises);
        return server.add("comments", c);
    }

    /** NewsDetailActivity opened as a news row opens it (the row's id, category and type). */
    public static ActivityController<NewsDetailActivity> openDetail(int id) {
        News news = new News();
        news.setNewsID(id);
        news.setCategoryID(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("extra_data", new NewsIntentData(news));
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    /** Runs the main looper until the condition holds (OkHttp answers arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** The activity the given one started last, built and shown as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The detail's toolbar icon opens the share sheet. */
    public static ShareActivity share(NewsDetailActivity detail) {
        ((BaseToolbar) detail.findViewById(R.id.actionbar)).getRightIv().performClick();
        return next(detail, ShareActivity.class).get();
    }

    /** Taps a sheet action; its result goes back to the detail as the system delivers it. */
    public static void choose(NewsDetailActivity detail, ShareActivity sheet, int id) {
        sheet.findViewById(id).performClick();
        assertTrue(sheet.isFinishing());
        shadowOf(detail).receiveResult(sheet.getIntent(), shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
    }
}
