/*
 * Entry screen that first asks for the storage read and write permissions and closes if any is
 * still denied. Once both are granted, showSplashOrGuide checks the stored firstUse flag. A
 * returning user sees the logo for 2.5 s. A first-time user gets three swipeable guide pages with
 * indicator dots, and the enter button or a swipe past the last page ends the guide. Both paths
 * post a message to handler, which finishes this screen and opens MainActivity or
 * OpinionLoginActivity depending on login state. Pending messages are dropped in onDestroy.
 */
package com.evrolix.zhongxin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.GuidePagerAdapter;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.config.FlavorResources;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * * 功能描述:欢迎及引导页
 */

public class WellcomeActivity extends BaseStatusActivity {
    /**
     * Defaults to true when "firstUse" has never been stored, so a fresh install shows the guide.
     * Leaving the guide stores false.
     */
    private boolean firstUse = true;

    private SharedPrefs prefs;

    // 导航页面布局ID
    private int[] guideLayouts;

    // 导航页面的图片ID
    private int[] guideImages;

    private ImageView logoView;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private Button enterButton;
    private TextView[] indicators;

    private int currentPage;
    private int lastPage;

    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Runs on the main thread after the delay. It finishes this screen first and then opens the
     * next one based on UserSession's login state.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            finish();

            if (UserSession.getInstance(getBaseContext()).isLoggedIn()) {
                startActivity(new Intent(getBaseContext(), MainActivity.class));
            } else {
                startActivity(new Intent(getBaseContext(), OpinionLoginActivity.class));
            }

            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wellcome;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        requestFullScreen();

        prefs = SharedPrefs.getInstance(getApplicationContext());
        Object value;
        // The stored value is cast straight to boolean, so the "firstUse" key must only ever hold
        // a Boolean.
        if ((value = prefs.get("firstUse")) != null) {
            firstUse = (boolean) value;
        }
    }

    @Override
    protected void initViews() {
        logoView = (ImageView) findViewById(R.id.main_iv_logo);
        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.main_llyt_navigation);
        enterButton = (Button) findViewById(R.id.main_btn_into);
    }

    @Override
    protected void initListeners() {
        // Runs after initViews, because showSplashOrGuide uses the views found there.
        requestPermissions();
    }

    private void showSplashOrGuide() {
        if (!firstUse) {
            viewPager.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
            enterButton.setVisibility(View.GONE);
            logoView.setImageResource(FlavorResources.getWelcomeImage());

            delayToMain();
        } else {
            initGuide();
        }
    }

    /**
     * 初始化引导页面的导航点
     *
     * @param pos 当前页面位置
     */
    private void initIndicators(int pos) {
        // One dot is created per guide page, gray, with a 20-pixel right margin. It is then added
        // to indicatorLayout, so three pages give three dots.
        indicators = new TextView[guideLayouts.length];
        // 为每个导航点设置样式
        for (int i = 0; i < guideLayouts.length; i++) {
            // 创建对象，添加样式，设置边距
            indicators[i] = new TextView(this);
            indicators[i].setBackgroundResource(R.drawable.shape_small_circle_gray);
            indicators[i].setTextSize(5);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(0, 0, 20, 0);
            indicatorLayout.addView(indicators[i], params);
        }

        selectIndicator(pos);
    }

    /**
     * Returns false as soon as one permission is not granted. It returns true only when all are
     * granted, which includes an empty array.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 选择显示当前页面
     *
     * @param pos 当前页面位置
     */
    private void selectIndicator(int pos) {
        // Every dot is reset to gray before the current one turns red, so exactly one red dot
        // remains. The length check skips the red step when there are no dots.
        for (int i = 0; i < guideLayouts.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.shape_small_circle_gray);
        }

        if (indicators.length > 0) {
            indicators[pos].setBackgroundResource(R.drawable.shape_small_circle_red);
        }
    }

    private void delayToMain() {
        // The 2500 ms delay is the time the splash logo stays on screen.
        handler.sendEmptyMessageDelayed(0, 2500);
    }

    @Override
    protected void onDestroy() {
        // 离开欢迎页后不再打开下一个界面
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void requestPermissions() {
        if (!hasPermissions(permissions)) {
            // Request code 100 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 100);
        } else {
            showSplashOrGuide();
        }
    }

    private void initGuide() {
        logoView.setVisibility(View.GONE);

        // 设置引导页面ID数组
        guideLayouts = new int[]{R.layout.wellcome_image, R.layout.wellcome_image, R.layout.wellcome_image};

        // 引导页面图片ID数组
        guideImages = new int[]{R.mipmap.ic_describe_one,  R.mipmap.ic_describe_two, R.mipmap.ic_describe_three};

        // 为ViewPager设置适配器
        GuidePagerAdapter adapter = new GuidePagerAdapter(this, guideLayouts, guideImages);
        viewPager.setAdapter(adapter);

        initIndicators(0);

        // The enter button sends the same message with no delay, after clearing firstUse so the
        // guide is not shown again.
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 标记已经不再是第一次使用应用
                prefs.put("firstUse", false);
                // 进入应用
                handler.sendEmptyMessageDelayed(0, 0);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                selectIndicator(pos);
                currentPage = pos;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Entry happens only on a second idle state on the last page. For example,
                    // swiping from page 1 to 2 ends idle with lastPage 1, so nothing happens and
                    // lastPage becomes 2. A further drag at the end then ends idle with lastPage
                    // 2, which equals currentPage, and the app is entered.
                    if (currentPage == guideLayouts.length - 1 && lastPage == currentPage) {
                        // 标记已经不再是第一次使用应用
                        prefs.put("firstUse", false);
                        // 进入应用
                        handler.sendEmptyMessageDelayed(0, 0);
                    }

                    lastPage = currentPage;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> denieds = new ArrayList<>();
        // Each permission is checked again with checkSelfPermission instead of reading
        // grantResults. If any is still denied, the screen finishes without going further.
        if (requestCode == 100) {
            for (String s : permissions) {
                if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED)
                    denieds.add(s);
            }

            if (!denieds.isEmpty()) {
                finish();
            } else {
                showSplashOrGuide();
            }
        }
    }
}
