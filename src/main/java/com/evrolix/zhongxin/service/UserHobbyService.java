/*
 * A queued background service that sends a praise request for an article. onHandleIntent
 * dispatches on the "intent_tag" extra, and only tag 1, the one createIntent sets, leads to
 * requestPraise. That method pairs the current user id from UserSession with the article id in a
 * PraiseCommentParam. It then enqueues that as a JSON request to ApiUrls.praiseUrl, and the reply
 * is not used.
 */
package com.evrolix.zhongxin.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.PraiseCommentParam;
import com.evrolix.zhongxin.manager.UserSession;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 提交用户对文章操作的IntentService
 */
public class UserHobbyService extends IntentService {

    public UserHobbyService() {
        super("UserHobbyService");
    }

    public UserHobbyService(String name) {
        super(name);
    }

    public static Intent createIntent(Context context,int articleId){
        Intent intent = new Intent(context,UserHobbyService.class);
        intent.putExtra("intent_tag",1);
        intent.putExtra("article_id",articleId);
        return intent;
    }
    private void requestPraise(Intent intent){
        int articleId;
        // Falls back to -1 when the extra is missing, and the request is still sent with that id.
        articleId = intent.getIntExtra("article_id",-1);
        OkHttpClient okHttpClient = OkHttp.getClientInstace();
        String userId = UserSession.getInstance(getBaseContext()).getUserId();
        PraiseCommentParam params = new PraiseCommentParam(userId,articleId);
        // The call is asynchronous, so onHandleIntent finishes before the reply arrives.
        okHttpClient.newCall(OkHttp.getJSONRequest(ApiUrls.praiseUrl,null,params)).enqueue(new OkHttpCallback<String>() {
            @Override
            public void response(Call call, Response response, String msg, String data, Object key) {
                data.toString();
            }

            @Override
            public void failure(Call call, IOException e, Object key) {

            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing tag reads as 0, so intents not built by createIntent are ignored.
        int intentTag = intent.getIntExtra("intent_tag",0);
        if (intentTag==1){
            requestPraise(intent);
        }
    }
}
