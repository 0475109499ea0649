/*
 * Handles JPush broadcasts by logging each intent's extras and then acting on its action. Custom
 * messages are only logged. A received notification is re-sent inside the app as a local broadcast
 * carrying its parsed type and id. An opened notification of type 10 starts the message detail
 * screen. parseExtras writes type and id into the msgType and msgId fields, and onReceive reads
 * them right after that call, so those two steps must stay in that order.
 */
package com.evrolix.zhongxin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.evrolix.undroidlib.util.LogUtil;
import com.evrolix.zhongxin.activity.ZXMsgDetailsActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush 推送广播接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Set by parseExtras from the nested "type" value. When parsing finds none, it keeps its
     * earlier value, which is 0 on a fresh instance.
     */
    int msgType = 0;
    int msgId = 0;
    /**
     * Builds a log string with one line per bundle key, reading each value with the getter its key
     * needs. Example: an EXTRA of {"a":"1"} adds the line "key:cn.jpush.android.EXTRA, name: [a -
     * 1]". A null bundle makes keySet throw, and the catch in onReceive absorbs that.
     */
    private static String extrasToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", name:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", name:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // Skipping empty or absent EXTRA text avoids building a JSONObject from it, and
                // the loop moves on to the next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.info("Extra data", "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", name: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // On malformed JSON only an error is logged, and the remaining keys are still
                    // listed.
                    LogUtil.error("extra JSON error", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", name:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            LogUtil.debug("打印信息", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));

            if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtil.debug("自定义消息","[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                bundle.getString("cn.jpush.android.MESSAGE");
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtil.debug("推送下来的通知","[MyReceiver] 接收到推送下来的通知");
                // The push is rebroadcast with its parsed type and id under the NEWDATA action for
                // in-app listeners, as a local broadcast that no other app can send or receive.
                parseExtras(bundle);
                // If parseExtras found no type and id, the fields' earlier values are sent.
                Intent broadcast = new Intent();
                broadcast.putExtra("bundle_str_key", bundle);
                broadcast.putExtra("bundle_str_id", msgType);
                broadcast.putExtra("bundle_msg_id",msgId);
                broadcast.setAction("com.evrolix.zhongxin.intent.NEWDATA");
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtil.debug("点击打开了通知","[MyReceiver] 用户点击打开了通知");
                parseExtras(bundle);
                // Only type 10 opens the detail screen; other types do nothing when tapped.
                if (msgType==10){
                    Intent detailIntent = new Intent(context, ZXMsgDetailsActivity.class);
                    detailIntent.putExtra("zx_msg_detail_id",msgId);
                    //传入消息类型
                    detailIntent.putExtra("type",2);
                    detailIntent.putExtra("isRead","1");
                    // NEW_TASK is needed because a receiver's context is not an Activity.
                    // CLEAR_TOP removes activities above an existing detail screen in that task.
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(detailIntent);
                }

            }
        } catch (Exception e){
            // Any exception in the handling above, such as from a null bundle, is printed here
            // instead of escaping onReceive.
            e.printStackTrace();
        }

    }

    /**
     * 解析json
     */
    private void parseExtras(Bundle bundle){
        // Copies every top-level EXTRA key into the map as text, then parses the "extrasParam"
        // entry as JSON. Example: {"extrasParam":"{\"type\":10,\"id\":5}"} sets msgType 10 and
        // msgId 5. Because optString also turns a nested object into text, the value may be either
        // an object or a string.
        Map<String, String> extras = new HashMap<>();
        try {
            JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
            Iterator<String> it =  json.keys();
            while (it.hasNext()){
                String myKey = it.next();
                extras.put(myKey,json.optString(myKey));
            }
            String extrasBean = extras.get("extrasParam");
            if (extrasBean != null){
                // getInt throws when its key is missing. Without "type", neither field changes.
                // Without "id", msgType is already updated while msgId keeps its old value.
                JSONObject jsonObject = new JSONObject(extrasBean);
                //type
                msgType = jsonObject.getInt("type");
                //id
                msgId = jsonObject.getInt("id");
            }
        } catch (JSONException e) {
            LogUtil.error("extra JSON error", "Get message extra JSON error!");
        }
    }
}
