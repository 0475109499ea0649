/*
 * Lets the user pick one of four text sizes, saved through FontSizeManager. On open, the type of
 * the saved size chooses which row is marked. Tapping a row saves that size right away, while
 * tapping the surrounding root layout closes without saving. Every close goes through
 * onBackPressed, which finishes with a slide-down animation that mirrors start.
 */
package com.evrolix.zhongxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.manager.FontSizeManager;

/**
 * <b>功能描述：</b>字体设置界面<br>
 */
public class FontSettingActivity extends BaseStatusActivity {
    private RelativeLayout rootLayout;
    private LinearLayout smallLayout;
    private TextView smallIconView;
    private TextView smallTextView;
    private LinearLayout mediumLayout;
    private TextView mediumIconView;
    private TextView mediumTextView;
    private LinearLayout largeLayout;
    private TextView largeIconView;
    private TextView largeTextView;
    private LinearLayout xlargeLayout;
    private TextView xlargeIconView;
    private TextView xlargeTextView;

    /**
     * The same manager is used both to read the current size for the highlight and to save the new
     * choice.
     */
    private FontSizeManager fontManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        fontManager = new FontSizeManager(this);
        // The status bar is made translucent here, before initViews runs.
        setTranslucentStatusBar();
    }

    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.font_llyt_main);
        // Tapping outside the options closes the screen and keeps the saved size as it was.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        smallIconView = (TextView) findViewById(R.id.font_tv_img_s);
        smallTextView = (TextView) findViewById(R.id.font_tv_text_s);
        smallLayout = (LinearLayout) findViewById(R.id.font_llyt_s);
        smallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectSmall highlights the small option. Each row highlights, then saves, then
                // closes.
                selectSmall();
                fontManager.setSmallFontSize();
                onBackPressed();
            }
        });
        mediumIconView = (TextView) findViewById(R.id.font_tv_img_m);
        mediumTextView = (TextView) findViewById(R.id.font_tv_text_m);
        mediumLayout = (LinearLayout) findViewById(R.id.font_llyt_m);
        mediumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMedium();
                fontManager.setStandardFontSize();
                onBackPressed();
            }
        });
        largeIconView = (TextView) findViewById(R.id.font_tv_img_l);
        largeTextView = (TextView) findViewById(R.id.font_tv_text_l);
        largeLayout = (LinearLayout) findViewById(R.id.font_llyt_l);
        largeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLarge();
                fontManager.setLargeFontSize();
                onBackPressed();
            }
        });
        xlargeIconView = (TextView) findViewById(R.id.font_tv_img_xl);
        xlargeTextView = (TextView) findViewById(R.id.font_tv_text_xl);
        xlargeLayout = (LinearLayout) findViewById(R.id.font_llyt_xl);
        xlargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectXLarge();
                fontManager.setExtraLargeFontSize();
                onBackPressed();
            }
        });

        // The marked row comes from the saved setting, not from the last row tapped.
        selectSize(fontManager.loadFontSize().getType());
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Type 1 is small, 3 is large and 4 is extra large; any other value, such as 2 or an unknown
     * number, marks the medium row.
     */
    private void selectSize(int type) {
        switch (type) {
            case 1:
                selectSmall();
                break;
            case 3:
                selectLarge();
                break;
            case 4:
                selectXLarge();
                break;
            default:
                selectMedium();
                break;
        }
    }

    /**
     * Each select method sets all four icons and all four labels, so after any call exactly one
     * row is red and selected and the other three are gray.
     */
    private void selectSmall() {
        smallIconView.setSelected(true);
        mediumIconView.setSelected(false);
        largeIconView.setSelected(false);
        xlargeIconView.setSelected(false);
        smallTextView.setTextColor(getResources().getColor(R.color.red_D20A10));
        int color = getResources().getColor(R.color.gray_666666);
        mediumTextView.setTextColor(color);
        largeTextView.setTextColor(color);
        xlargeTextView.setTextColor(color);
    }

    private void selectMedium() {
        smallIconView.setSelected(false);
        mediumIconView.setSelected(true);
        largeIconView.setSelected(false);
        xlargeIconView.setSelected(false);
        int color = getResources().getColor(R.color.gray_666666);
        smallTextView.setTextColor(color);
        mediumTextView.setTextColor(getResources().getColor(R.color.red_D20A10));
        largeTextView.setTextColor(color);
        xlargeTextView.setTextColor(color);
    }

    private void selectLarge() {
        smallIconView.setSelected(false);
        mediumIconView.setSelected(false);
        largeIconView.setSelected(true);
        xlargeIconView.setSelected(false);
        int color = getResources().getColor(R.color.gray_666666);
        smallTextView.setTextColor(color);
        mediumTextView.setTextColor(color);
        largeTextView.setTextColor(getResources().getColor(R.color.red_D20A10));
        xlargeTextView.setTextColor(color);
    }

    private void selectXLarge() {
        smallIconView.setSelected(false);
        mediumIconView.setSelected(false);
        largeIconView.setSelected(false);
        xlargeIconView.setSelected(true);
        int color = getResources().getColor(R.color.gray_666666);
        smallTextView.setTextColor(color);
        mediumTextView.setTextColor(color);
        largeTextView.setTextColor(color);
        xlargeTextView.setTextColor(getResources().getColor(R.color.red_D20A10));
    }

    /**
     * Row taps and root taps both end here, so every close uses the same push-bottom animations.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * The new screen enters with push_bottom_in while the calling activity leaves with
     * out_to_left.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FontSettingActivity.class));
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.out_to_left);
    }
}
