/*
 * Action sheet opened for a result over a piece of shared content, offering collect, font
 * settings, open original link and copy link. The caller supplies a SharedContent under the "data"
 * extra, and the collect icon reflects its current state. Every action ends in onBackPressed,
 * which reports clickAction to the caller only when an action set it, then closes with a slide
 * animation.
 */
package com.evrolix.zhongxin.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.entity.SharedContent;
import com.evrolix.zhongxin.intent.WebPageData;
import com.evrolix.zhongxin.util.FavoriteIconUtils;

public class ShareActivity extends BaseStatusActivity {
    private RelativeLayout shareLayout;

    /**
     * The extras must carry a serializable SharedContent under "data", since initData reads it
     * without a check. The requestCode comes back to the caller with the result.
     */
    public static void start(Activity activity, Bundle extras,int requestCode) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.out_to_left);
    }

    private Bundle extras;
    private TextView collectView;
    private TextView fontView;
    private TextView lookOriginalView;
    private TextView copyLinkView;
    /**
     * 0 means no reportable action. chooseCollect is the only method that sets it, to 2. The value
     * travels to the caller under "key_onClick".
     */
    private int clickAction;
    private SharedContent sharedContent;

    private void chooseCollect() {
        clickAction = 2;
        onBackPressed();
    }

    private void openFontSettings() {
        FontSettingActivity.start(this);
        onBackPressed();
    }

    private void openOriginalLink() {
        // Opens the original URL with an empty title. The sheet then closes without reporting a
        // result.
        startActivityWithCallback(SiteBrowserActivity.class, 0, new WebPageData("", sharedContent.getOriginalUrl()), null);
        onBackPressed();
    }

    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the content URL, not the original URL, as unlabeled plain text.
        ClipData clip = ClipData.newPlainText(null, sharedContent.getContentUrl());
        clipboard.setPrimaryClip(clip);
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setTranslucentStatusBar();
        extras = getIntent().getExtras();
        // With no extras, or no "data" entry, sharedContent stays null or this line throws, and
        // initViews fails at isCollect.
        sharedContent = (SharedContent) extras.getSerializable("data");
    }

    @Override
    protected void initViews() {
        shareLayout = (RelativeLayout) findViewById(R.id.share_llyt_share);
        // A tap on the outer layout dismisses the sheet with no result.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        collectView = (TextView) findViewById(R.id.share_tv_collect);
        // The icon only shows the current collected state. Toggling it is left to the caller,
        // which receives clickAction 2.
        if (sharedContent.isCollect()) {
            FavoriteIconUtils.setIcon(this, collectView, R.mipmap.ic_collect_red);
        } else {
            FavoriteIconUtils.setIcon(this, collectView, R.mipmap.ic_collect_gray);
        }
        collectView.setOnClickListener(v -> chooseCollect());
        fontView = (TextView) findViewById(R.id.share_tv_font);
        fontView.setOnClickListener(v -> openFontSettings());
        lookOriginalView = (TextView) findViewById(R.id.share_tv_look_original);
        lookOriginalView.setOnClickListener(v -> openOriginalLink());
        copyLinkView = (TextView) findViewById(R.id.share_tv_copy_link);
        copyLinkView.setOnClickListener(v -> copyLink());
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onBackPressed() {
        // Without setResult the caller gets the default RESULT_CANCELED, so font, link and dismiss
        // actions look like a cancel.
        if (clickAction != 0) {
            Intent data = new Intent();
            data.putExtra("key_onClick", clickAction);
            setResult(RESULT_OK, data);
        }
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

}
