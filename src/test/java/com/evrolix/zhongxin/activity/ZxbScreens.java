package com.evrolix.zhongxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrolix.stub.server.StubServer;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.config.SignKeys;
import com.evrolix.zhongxin.entity.UserDetail;
import com.evrolix.zhongxin.manager.SearchHistoryManager;
import com.evrolix.zhongxin.manager.UserSession;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared set-up of the search / calendar / me / websites / warning screen tests (zx). */
class ZxbScreens {
    /** The tenant and user 1001 of group g100, logged in as OpinionLoginActivity leaves it. */
    static void login(StubServer server) throws Exception {
        // the managers are process singletons: drop the ones made for an earlier test's Application
        for (Class<?> type : new Class<?>[]{SearchHistoryManager.class, UserSession.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server.setting("appKey", SignKeys.getAppKey());
        server.setting("appSecret", SignKeys.getAppSecret());
        server.setting("searchTokens", Arrays.asList("<API_TOKEN>", "YOUR_SEARCH_TOKEN"));
        add(server, "nodes", "{_id:'g100', alias:'新闻部', type:2}");
        add(server, "nodes", "{_id:'n1001', name:'zhangsan', type:1, parentId:'g100', value:'1001'}");
        add(server, "tokens", "{token:'t1001'}");
        UserDetail.Group group = new UserDetail.Group();
        group.setId("g100");
        group.setAlias("新闻部");
        UserDetail user = new UserDetail();
        user.setId("1001");
        user.setParents(Collections.singletonList(group));
        UserSession.getInstance(RuntimeEnvironment.getApplication()).saveSession("t1001", user);
    }

    /** One stored item, written as lenient JSON. */
    static void add(StubServer server, String collection, String json) {
        server.add(collection, JsonParser.parseString(json).getAsJsonObject());
    }

    /** Runs the main looper until the condition holds (OkHttp answers arrive there). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.call());
    }

    /** The screen the given one started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void back(Activity from, Activity to) {
        assertTrue(to.isFinishing());
        ShadowActivity shadow = shadowOf(to);
        shadowOf(from).receiveResult(to.getIntent(), shadow.getResultCode(), parcelled(shadow.getResultIntent()));
    }

    /** The intent as another process gets it: its extras are copies, as on a device. */
    static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The titles the first tag page of a result screen shows once its search has answered. */
    static List<String> results(SearchResultActivity screen) throws Exception {
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.search_result_vp_page);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.refresh_rv_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        return texts(list, R.id.search_result_tv_title);
    }

    /** The text of the view with this id in each row of a list, after laying it out. */
    static List<String> texts(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A drag upwards over a refresh layout at the end of its list: load more. */
    static void pullUp(View layout) {
        layout.measure(0, 0);
        layout.layout(0, 0, 480, 2000);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 1500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 240, 1000, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 240, 500, 0));
    }

    /** Clicks the row of a RecyclerView at the position, after laying it out. */
    static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
