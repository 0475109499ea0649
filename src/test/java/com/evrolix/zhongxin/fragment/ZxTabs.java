package com.evrolix.zhongxin.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import com.evrolix.stub.server.StubServer;
import com.evrolix.zhongxin.config.SignKeys;
import com.evrolix.zhongxin.entity.UserDetail;
import com.evrolix.zhongxin.manager.UserSession;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Shared set-up of the zx tab tests: the tenant, user 1001 of group g100 logged in, and waiting for answers. */
class ZxTabs {
    static void login(StubServer server) {
        server.setting("appKey", SignKeys.getAppKey());
        server.setting("appSecret", SignKeys.getAppSecret());
        server.setting("searchTokens", Arrays.asList("<API_TOKEN>", "YOUR_SEARCH_TOKEN"));
        add(server, "nodes", "{_id:'g100', alias:'新闻部', type:2}");
        add(server, "nodes", "{_id:'n1001', name:'zhangsan', type:1, parentId:'g100', value:'1001', username:'zhangsan', password:'123456'}");
        UserDetail.Group group = new UserDetail.Group();
        group.setId("g100");
        UserDetail user = new UserDetail();
        user.setId("1001");
        user.setParents(Collections.singletonList(group));
        UserSession.getInstance(RuntimeEnvironment.getApplication()).saveSession("token", user);
    }

    /** One stored item, written as lenient JSON. */
    static void add(StubServer server, String collection, String json) {
        server.add(collection, JsonParser.parseString(json).getAsJsonObject());
    }

    /** The intent as the started screen gets it: extras marshalled, so a copy (Robolectric passes the objects). */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    /** Runs the main looper until the condition holds (OkHttp answers arrive there). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.call());
    }
}
