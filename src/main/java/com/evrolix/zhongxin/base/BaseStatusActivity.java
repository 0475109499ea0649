/*
 * Adds shared services to BaseActivity: result callbacks keyed by request code, a reused loading
 * dialog, status bar colouring and a push dialog. startActivityWithCallback records one callback
 * per request code. onActivityResult then hands each matching result and its extra_data payload to
 * that callback. While the activity is resumed, a local broadcast receiver turns push data into a
 * dialog. onCreate colours the status bar unless initData already asked for full screen or a
 * translucent bar.
 */
package com.evrolix.zhongxin.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.MainActivity;
import com.evrolix.zhongxin.activity.ZXMsgDetailsActivity;
import com.evrolix.zhongxin.config.FlavorResources;
import com.evrolix.zhongxin.intent.ResultCallback;
import com.evrolix.zhongxin.manager.WindowStateManager;
import com.evrolix.zhongxin.util.LoadingDialogHelper;
import com.evrolix.zhongxin.util.StatusBarUtils;
import com.evrolix.zhongxin.view.DialogWarning;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 带状态的Activity基类
 *
 */
public abstract class BaseStatusActivity extends BaseActivity {
    private boolean immersive;
    private LoadingDialogHelper loadingDialog;
    /**
     * Maps each callback to its request code and is created on the first registration. Because
     * keys are callbacks, reusing one callback for a new code moves it to that code.
     */
    private HashMap<ResultCallback, Integer> resultCallbacks;

    public BroadcastReceiver newDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0. The dialog appears only when the window-state flag is true
            // and the bundle is present.
            final int zxId = intent.getIntExtra("bundle_str_id", 0);
            final int msgId = intent.getIntExtra("bundle_msg_id", 0);
            Bundle bundle = intent.getBundleExtra("bundle_str_key");

            if (intent.getAction().equals("com.evrolix.zhongxin.intent.NEWDATA")) {
                boolean openWindow = WindowStateManager.getInstance(context).getWindowState();
                if (openWindow && bundle != null)
                    showNewDataDialog(bundle, zxId, msgId);
            }
        }
    };

    /**
     *  提示对话框
     *
     */
    private void showNewDataDialog(Bundle bundle, final int zxId, final int msgId) {
        // The title extra becomes the plain message and the alert text becomes the spannable
        // message.
        String content = bundle.getString("cn.jpush.android.ALERT");
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");

        DialogWarning.Builder builder = new DialogWarning.Builder(this);
        builder.setMessage(title)
                .setSpannableMessage(content)
                .setNegativeButton("\u5ffd\u7565", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("\u67e5\u770b", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: zxId 10 with msgId 25 opens the message details and clears all
                        // JPush notifications. zxId 10 with msgId 0 only dismisses, and any other
                        // zxId opens MainActivity.
                        if (zxId == 10) {//  推送的类型为通知消息时

                            if (msgId != 0) {

                                Intent msgIntent = new Intent(BaseStatusActivity.this, ZXMsgDetailsActivity.class);
                                msgIntent.putExtra("zx_msg_detail_id", msgId);
                                msgIntent.putExtra("type",  2);
                                msgIntent.putExtra("isRead",  "1");
                                startActivity(msgIntent);
                                JPushInterface.clearAllNotifications(BaseStatusActivity.this);
                            }
                        } else {

                            Intent intent = new Intent(BaseStatusActivity.this, MainActivity.class);
                            intent.putExtra("yu_jin_key", 2);
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 方法：注册广播
     */
    private void registerNewDataReceiver() {

        IntentFilter filter = new IntentFilter();
        // Called from every onResume and undone in onPause, so the receiver is registered only
        // while the activity is in the foreground.
        filter.addAction("com.evrolix.zhongxin.intent.NEWDATA");
        // 仅接收本应用（MyReceiver）发出的本地广播，其他应用无法触发对话框
        LocalBroadcastManager.getInstance(this).registerReceiver(newDataReceiver, filter);
    }


    /**
     * extra_data is the one key used by finishWithResult and startActivityWithCallback, so both
     * sides of a result exchange agree on it.
     */
    public Serializable getExtraData(Intent data) {
        return data.getSerializableExtra("extra_data");
    }

    /**
     * 简化finishWithResult方法
     *
     * @param resultCode 结果码，回调的时候回传
     * @param data       数据的封装
     */
    public void finishWithResult(int resultCode, Serializable data) {
        // A non-null intent is always set, so the caller's onActivityResult gets data even when
        // the payload is null; the extra is simply absent then.
        Intent intent = new Intent();
        if (data != null) {
            intent.putExtra("extra_data", data);
        }
        setResult(resultCode, intent);
        finish();
    }

    public void startActivityWithCallback(Intent intent, int requestCode, Serializable data, ResultCallback callback) {
        if (data != null) {
            intent.putExtra("extra_data", data);
        }
        // 同一请求码只保留本次的回调，之前留下的回调不再收到以后的结果
        if (resultCallbacks != null) {
            // Removing one entry is enough, because every registration first clears the old entry
            // for its code. A null callback still clears it, leaving the code with none. Example:
            // registering A and then B for code 5 leaves only B.
            resultCallbacks.values().remove(requestCode);
        }
        if (callback != null) {
            if (resultCallbacks == null) {
                resultCallbacks = new HashMap<>();
            }
            resultCallbacks.put(callback, requestCode);
        }
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivityWithCallback(Class targetClass, int requestCode, Serializable data, ResultCallback callback) {
        startActivityWithCallback(new Intent(this, targetClass), requestCode, data, callback);
    }

    public void showLoading(int resid) {
        showLoading(getString(resid));
    }

    public void showLoading(String msg) {
        // The dialog is created once and reused. Showing is skipped while the activity is
        // finishing, so no dialog attaches to a window that is going away.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogHelper.create(this);
        }
        if (!isFinishing()) {
            loadingDialog.show(msg);
        }
    }

    public void showLoadingNow() {
        showLoading(R.string.loading_now);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() { showLoadingNow(); }
    public void hideLoading() { dismissLoading(); }

    public String getStringValue(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 全屏模式
     */
    public void requestFullScreen() {
        // requestWindowFeature must precede setContentView, so call this from initData. Doing so
        // also sets immersive before onCreate decides whether to colour the status bar.
        immersive = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 半透明
     */
    public void setTranslucentStatusBar() {
        immersive = true;
        // Below KitKat only the flag changes. On KitKat the first content child is set to fit
        // system windows so it starts below the bar, which needs the layout already in place. From
        // Lollipop the bar colour gets zero alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(layoutParams);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ViewGroup parentView = (ViewGroup) window.findViewById(android.R.id.content);
                View linearLayout = parentView.getChildAt(0);
                if (linearLayout != null) {
                    linearLayout.setFitsSystemWindows(true);
                }
            } else {
                window.setStatusBarColor(0x00FFFFFF);
            }
        }
    }

    public int getColorValue(int colorId) {
        return getResources().getColor(colorId);
    }

    private View statusBarView;

    public void setStatusBarColor(int color) {
        // From Lollipop the window colours the bar directly. On KitKat the first call adds a view
        // of status bar height at the top of the decor view and pads the content below it; later
        // calls only recolour that cached view. Below KitKat nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(color);
            } else {
                if (statusBarView != null) {
                    statusBarView.setBackgroundColor(color);
                    return;
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                statusBarView = new View(window.getContext());
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                layoutParams.gravity = Gravity.TOP;
                statusBarView.setLayoutParams(layoutParams);
                statusBarView.setBackgroundColor(color);
                decorView.addView(statusBarView);
                ViewGroup parentView = (ViewGroup) window.findViewById(android.R.id.content);
                View linearLayout = parentView.getChildAt(0);
                if (linearLayout != null) {
                    linearLayout.setFitsSystemWindows(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCallbacks == null) return;
        Serializable resultExtra = null;
        if (data != null) {
            resultExtra = getExtraData(data);
        }
        // Every callback whose stored code matches is called. Entries stay after delivery, so the
        // same callback also receives later results for that code.
        for (ResultCallback resultCallback : resultCallbacks.keySet()) {
            int callbackRequestCode = resultCallbacks.get(resultCallback);
            if (callbackRequestCode == requestCode) {
                resultCallback.onActivityResult(requestCode, resultCode, resultExtra, data);
            }
        }
    }


    /**
     * Reads the extra_data passed by the activity that started this one through
     * startActivityWithCallback.
     */
    public Serializable getExtraData() {
        return getExtraData(getIntent());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  is android 6.0 status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Change the system bar to be colored on the right system UI visibility level
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // super.onCreate has already run initData, so calling requestFullScreen or
        // setTranslucentStatusBar there keeps the theme colour from being applied.
        if (!immersive) {
            setStatusBarColor(FlavorResources.getThemeColor(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered on every pause, so a push dialog never opens over a paused activity.
        if ( newDataReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(newDataReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerNewDataReceiver();
    }
}
