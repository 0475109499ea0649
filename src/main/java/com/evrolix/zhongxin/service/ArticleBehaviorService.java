/*
 * Sends a user's article action to the score endpoint from a queued background service.
 * createIntent packs a UserOperatingParam as a serializable extra. onHandleIntent reads it back on
 * the worker thread and skips intents without it. sendBehavior enqueues a JSON request to
 * ApiUrls.updateScoreUrl, and its callbacks are empty, so the reply is not acted on.
 */
package com.evrolix.zhongxin.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.UserOperatingParam;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发送用户对文章的操作行为
 */
public class ArticleBehaviorService extends IntentService {


    /**
     * The system creates services through this public no-argument constructor, and the name is
     * given to the worker thread.
     */
    public ArticleBehaviorService() {
        super("ArticleBehaviorSendService");
    }

    public ArticleBehaviorService(String name) {
        super(name);
    }
    public static Intent createIntent(Context context, UserOperatingParam articleBehavior){
        Intent intent = new Intent(context,ArticleBehaviorService.class);
        intent.putExtra("ArticleBehavior",articleBehavior);
        return intent;
    }
    private void sendBehavior(UserOperatingParam behavior){
        // enqueue is asynchronous, so onHandleIntent returns before the server replies.
        OkHttp.getClientInstace().newCall(OkHttp.getJSONRequest(ApiUrls.updateScoreUrl,null,behavior)).enqueue(new OkHttpCallback<String>() {
            @Override
            public void response(Call call, Response response, String msg, String data, Object key) {

            }

            @Override
            public void failure(Call call, IOException e, Object key) {

            }
        });
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        UserOperatingParam operatingParam = (UserOperatingParam) intent.getSerializableExtra("ArticleBehavior");
        if (operatingParam!=null){
            sendBehavior(operatingParam);
        }
    }
}
