/*
 * Moves OkHttp's background-thread callbacks onto a Handler, so subclasses receive failure and
 * response on the thread that created the callback, with the body already parsed into T. onFailure
 * and onResponse store the call, error, body text and response in fields, then post a message; the
 * Handler reads those fields back and dispatches. T is read from the subclass's generic
 * superclass, so instances must come from a subclass with a concrete type argument. They must also
 * be created on a thread that has a Looper.
 */
package com.evrolix.zhongxin.http.base;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.evrolix.undroidlib.util.HttpLog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class OkHttpCallback<T> implements Callback {
    private Object mTag;
    private final int FAILURE = 1;
    private final int RESPONSE = 2;
    private Call mCall;
    private IOException mIOException;
    private String mResultStr;
    private Response mResponse;
    private Type mType;

    public OkHttpCallback() {
        this(null);
    }

    public OkHttpCallback(Object tag) {
        mTag = tag;
        // A raw subclass has no ParameterizedType superclass, so this cast throws
        // ClassCastException.
        ParameterizedType p = (ParameterizedType) getClass().getGenericSuperclass();// 父类的类型实例
        mType = p.getActualTypeArguments()[0];
    }

    public abstract void failure(Call call, IOException e, Object tag);

    public Object getTag() {
        return mTag;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        mIOException = e;
        mCall = call;
        mHandler.sendEmptyMessage(FAILURE);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        mCall = call;
        // The whole body is read here on OkHttp's thread and decoded with the platform default
        // charset. bytes() consumes the body, so response.body() cannot be read again inside
        // response().
        mResultStr = new String(response.body().bytes());
        HttpLog.body("response", mResultStr);
        mResponse = response;
        mHandler.sendEmptyMessage(RESPONSE);
    }

    public abstract void response(Call call, Response response, String responseStr, T result, Object tag);

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * A field initializer, so the Handler binds to the Looper of the thread running the
     * constructor.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FAILURE) {
                failure(mCall, mIOException, mTag);
            } else if (msg.what == RESPONSE) {
                try {
                    // String targets skip Gson and get the raw text. A parse error is caught and
                    // reported as a response with a null result, not as a failure.
                    if (mType.equals(String.class)) {
                        response(mCall, mResponse, mResultStr, (T) mResultStr, mTag);
                    } else {
                        T result = new Gson().fromJson(mResultStr, mType);
                        response(mCall, mResponse, mResultStr, result, mTag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    response(mCall, mResponse, mResultStr, null, mTag);
                }
            }
            return false;
        }
    });
}
