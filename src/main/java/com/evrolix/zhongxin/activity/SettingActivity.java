/*
 * Settings screen that shows the app's on-disk storage size and version, and offers cache clearing
 * and logout, each behind a confirmation dialog. initViews fills both labels and wires the two
 * clickable rows. The cache row runs confirmClearCache, which empties the same two directories
 * that getCacheSize measures and then re-measures them. The logout row opens showLogoutDialog,
 * which clears the user session and closes the screen.
 */
package com.evrolix.zhongxin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrolix.undroidlib.util.AppUtils;
import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.util.CacheUtils;

public class SettingActivity extends BaseStatusActivity {
    private TextView cacheSizeView;
    private TextView versionView;
    private TextView logoutView;
    private RelativeLayout cacheLayout;

    /**
     * Takes string resource ids for the message and for the two buttons. Only the positive button
     * ends the session, through the UserSession singleton, and then finishes this activity. The
     * negative button just dismisses the dialog.
     */
    protected void showLogoutDialog(int messageId, int okId, int cancerId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageId);
        builder.setTitle("提示");
        // 添加选择按钮并注册监听
        builder.setPositiveButton(okId, (dialog, which) -> {
            dialog.dismiss();
            UserSession.getInstance(SettingActivity.this).clearSession();
            finish();
        });
        builder.setNegativeButton(cancerId, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }


    /**
     * Adds the byte sizes of the internal cache directory and the internal files directory, then
     * formats the total through CacheUtils. If either measurement throws, it returns the literal
     * text "0.0 M" so the screen still opens.
     */
    private String getCacheSize() {
        String cacheSize;
        try {
            cacheSize = CacheUtils.getFormatSize(CacheUtils.getFolderSize(getCacheDir()) + CacheUtils.getFolderSize(getFilesDir()));
        } catch (Exception e) {
            e.printStackTrace();
            cacheSize = "0.0 M";
        }
        return cacheSize;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        logoutView = (TextView) findViewById(R.id.setting_btn_logout);
        cacheSizeView = (TextView) findViewById(R.id.setting_tv_cache_size);
        // The size is measured once here and is refreshed only after a clear completes.
        cacheSizeView.setText(getCacheSize());
        versionView = (TextView) findViewById(R.id.setting_tv_version);
        versionView.setText("v" + AppUtils.getVersionName(getBaseContext()));
        cacheLayout = (RelativeLayout) findViewById(R.id.setting_rlyt_cache);
        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearCache();
            }
        });
        logoutView.setOnClickListener(v -> {
            showLogoutDialog(R.string.personal_center_logout_tip,R.string.personal_center_logout_sure,R.string.personal_center_logout_cancer);
        });
    }

    @Override
    protected void initListeners() {

    }

    public void confirmClearCache() {
        // When the formatted size text is exactly "0.0", a toast appears and no dialog is shown.
        if ((getCacheSize()).equals("0.0")) {
            ToastUtils.showShort(getBaseContext(), R.string.setting_no_cache);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.setting_dialog_message));
        builder.setTitle("提示");
        builder.setPositiveButton(getStringValue(R.string.sure), (dialog, which) -> {
            dialog.dismiss();
            // Both directories are cleaned before re-measuring, so the label shows whatever size
            // remains afterwards.
            CacheUtils.cleanInternalCache(getBaseContext());
            CacheUtils.cleanFiles(getBaseContext());
            SettingActivity.this.cacheSizeView.setText(getCacheSize());
        });
        builder.setNegativeButton(getStringValue(R.string.cancer), (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }
}
