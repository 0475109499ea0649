/*
 * Hosts the home screen: a ViewPager of tab fragments kept in step with a tab strip, and a toolbar
 * whose title and buttons change with the selected page. There are five tabs when
 * Flavor.getFlavor() is 3 and three otherwise. Toolbar buttons open search, toggle a sort, or
 * launch a filter screen. A filter screen's result returns through filterCallback and is pushed
 * into the matching fragment. The activity also registers push alias and tags, checks for an app
 * upgrade and walks the permission steps before downloading it. Whenever it resumes without a
 * session, it sends the user to login.
 */
package com.evrolix.zhongxin.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.upgrade.UpgradeSDK;
import com.evrolix.upgrade.check.CheckAppUpdateListener;
import com.evrolix.upgrade.check.UpgradeInfo;
import com.evrolix.upgrade.config.UpgradeConfig;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.MainPagerAdapter;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.base.GeneralApplication;
import com.evrolix.zhongxin.config.Flavor;
import com.evrolix.zhongxin.config.FlavorResources;
import com.evrolix.zhongxin.config.SignKeys;
import com.evrolix.zhongxin.entity.MainTabEntity;
import com.evrolix.zhongxin.fragment.AnalyzeFragment;
import com.evrolix.zhongxin.fragment.LatestDataFragment;
import com.evrolix.zhongxin.fragment.SubjectListFragment;
import com.evrolix.zhongxin.fragment.WarnFragment;
import com.evrolix.zhongxin.fragment.WarnListFragment;
import com.evrolix.zhongxin.intent.AnalyzeFilterData;
import com.evrolix.zhongxin.intent.LatestDataFilterData;
import com.evrolix.zhongxin.intent.ResultCallback;
import com.evrolix.zhongxin.intent.WarnFilterData;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.manager.WindowStateManager;
import com.evrolix.zhongxin.view.BaseToolbar;
import com.evrolix.zhongxin.view.HomeTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Description: 首页
 */
public class MainActivity extends BaseStatusActivity {
    /**
     * warnPager and the two warn filters are filled when the warn filter screen is launched.
     * filterCallback reads them again when that screen's result arrives.
     */
    private ViewPager mainPager, warnPager;
    private BaseToolbar toolbar;
    private WarnFilterData warnFilterFirst, warnFilterSecond;
    private HomeTabLayout tabLayout;
    private WarnFragment warnFragment;
    /**
     * Created on the first filter tap and replaced by each changed result, so the filter screen
     * opens on the last applied values.
     */
    private LatestDataFilterData latestFilterData;
    private AnalyzeFilterData analyzeFilterData;
    private MainPagerAdapter pagerAdapter;
    /**
     * Records which user icon the focus tab shows. It is flipped on each sort toggle and read by
     * updateToolbar.
     */
    private boolean userIconOn = true;
    /**
     * Kept so that the permission and settings callbacks, which run after the upgrade dialog, can
     * start the download.
     */
    private UpgradeInfo upgradeInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Created here because initViews hands it to the pager and the listeners look up fragments
        // through it.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        // Push alias and tags are set, and the in-app push dialog switched on, only when a user id is
        // stored. The tag set holds the app key and the app secret.
        String userId = UserSession.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(userId)) {
            Set<String> set = new HashSet<String>();
            set.add(SignKeys.getAppSecret());
            set.add(SignKeys.getAppKey());
            JPushInterface.setAlias(this, 100, userId);
            JPushInterface.setTags(this, 100, set);
            WindowStateManager.getInstance(this).setWindowState(true);
        }
    }

    @Override
    protected void initViews() {
        mainPager = (ViewPager) findViewById(R.id.main_vp_pager);
        toolbar = (BaseToolbar) findViewById(R.id.main_bt_bar);
        tabLayout = (HomeTabLayout) findViewById(R.id.search_result_ctl_tab);
        tabLayout.setTextSelectColor(FlavorResources.getThemeColor(this));
        tabLayout.setTabData(buildTabEntities());
        tabLayout.setOnTabSelectListener(tabListener);

        mainPager.setAdapter(pagerAdapter);
        mainPager.addOnPageChangeListener(pageListener);
        // The limit equals the tab count (5 or 3), so ViewPager keeps every page's fragment and
        // view alive. buildTabEntities is called a second time just to get this count.
        mainPager.setOffscreenPageLimit(buildTabEntities().size());

        // Sets the title and buttons for page 0 before any page-change event arrives.
        updateToolbar(0);
        toolbar.getBackIv().setClickable(false);
        toolbar.getBackTv().setClickable(false);

        toolbar.getRightIv().setOnClickListener(toolbarListener);
        toolbar.getRightTv().setOnClickListener(toolbarListener);
        toolbar.getLeftIv().setOnClickListener(toolbarListener);
    }

    @Override
    protected void initListeners() {
        // The key is not empty, so checkUpgrade goes on to set up the upgrade SDK and ask for an
        // update.
        String appKey = "YOUR_UPGRADE_APP_KEY";
        checkUpgrade(appKey);
    }


    private View.OnClickListener toolbarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The left icon opens search, and so does the right icon on tab 0 (the three-tab
            // build shows its search icon there). Otherwise the right icon acts only on tab 1
            // (sort toggle). The right text opens a filter screen only on tab 0 or tab 2.
            if (v == toolbar.getLeftIv() || (v == toolbar.getRightIv() && mainPager.getCurrentItem() == 0)) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
                return;
            } else if (v == toolbar.getRightIv()) {
                if (mainPager.getCurrentItem() == 1) {
                    SubjectListFragment fragment = (SubjectListFragment) pagerAdapter.getItem(1);
                    fragment.toggleSort();
                    // The flag and the icon flip together with the fragment's sort, so the icon
                    // matches the current sort toggle.
                    userIconOn = !userIconOn;
                    toolbar.setRightImageResource(
                            userIconOn ? R.mipmap.ic_main_white_user : R.mipmap.ic_main_gray_user);
                }
            } else if (v == toolbar.getRightTv()) {
                if (mainPager.getCurrentItem() == 0) {
                    // Built once with default values. Later taps pass the object that
                    // filterCallback last stored.
                    if (latestFilterData == null) {
                        latestFilterData = new LatestDataFilterData(getBaseContext());
                    }
                    startActivityWithCallback(LatestDataFilterActivity.class, 0,
                            latestFilterData, filterCallback);
                    return;
                } else if (mainPager.getCurrentItem() == 2) {
                    // Reads the warn fragment's inner pager and both of its filters. The inner
                    // page (0 or 1) picks which filter the screen edits, and filterCallback later
                    // uses these same fields.
                    warnFragment = (WarnFragment) pagerAdapter.getItem(2);
                    warnPager = (ViewPager) warnFragment.getView().findViewById(R.id.warn_vp_pager);
                    warnFilterFirst = warnFragment.getFirstFilter();
                    warnFilterSecond = warnFragment.getSecondFilter();

                    WarnFilterData warnFilter = warnPager.getCurrentItem() == 0 ?
                            warnFilterFirst : warnFilterSecond;
                    startActivityWithCallback(WarnFilterActivity.class, 0,
                            warnFilter, filterCallback);
                } else if (mainPager.getCurrentItem() == 3) {
                    if (analyzeFilterData == null) {
                        analyzeFilterData = new AnalyzeFilterData(getBaseContext());
                    }
                    startActivityWithCallback(AnalyzeFilterActivity.class, 0,
                            analyzeFilterData, filterCallback);
                }
            }
        }
    };

    /**
     * Reconfigures the toolbar for a page index. In the five-tab flavour, tab 0 shows the filter
     * text and a left search icon. Every other tab first hides the left icon, right text and right
     * icon. Then tab 1 sets the user icon, tabs 2 and 3 show the filter text again, and tab 4
     * keeps only its title. In the three-tab flavour, tab 0 sets a right search icon and the other
     * tabs hide it. Example: flavour 3, index 2 gives hidden icons, visible right text and the
     * title zx_main_tab_warn.
     */
    private void updateToolbar(int index) {
        if (Flavor.getFlavor() == 3) {
            toolbar.setVisibility(View.VISIBLE);
            if (index == 0) {
                toolbar.setCenterText(R.string.zx_main_tab_news);
                toolbar.setRightText(R.string.filter);
                toolbar.getLeftIv().setVisibility(View.VISIBLE);
                toolbar.getLeftIv().setImageResource(R.mipmap.ic_home_search);
                return;
            } else {
                toolbar.getLeftIv().setVisibility(View.GONE);
                toolbar.getRightTv().setVisibility(View.GONE);
                toolbar.getRightIv().setVisibility(View.GONE);

                if (index == 1) {
                    toolbar.setCenterText(R.string.zx_main_tab_focus);
                    toolbar.setRightImageResource(userIconOn ? R.mipmap.ic_main_white_user : R.mipmap.ic_main_gray_user);
                } else if (index == 2) {
                    toolbar.getRightTv().setVisibility(View.VISIBLE);
                    toolbar.setCenterText(R.string.zx_main_tab_warn);
                } else if (index == 3) {
                    toolbar.getRightTv().setVisibility(View.VISIBLE);
                    toolbar.setCenterText(R.string.zx_main_tab_analyze);
                } else {
                    toolbar.setCenterText(R.string.zx_main_tab_me);
                }
            }
        } else {
            if (index == 0) {
                toolbar.setCenterText(R.string.main_tab_home);
                toolbar.setRightImageResource(R.mipmap.ic_home_search);
                return;
            } else {
                toolbar.getRightIv().setVisibility(View.GONE);
                if (index == 1) {
                    toolbar.setCenterText(R.string.main_tab_tool);
                } else{
                    toolbar.setCenterText(R.string.main_tab_my);
                }
            }
        }
    }

    /**
     * A swipe updates the toolbar and moves the tab strip to the new page.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateToolbar(position);
            tabLayout.setCurrentTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A tab tap updates the toolbar and then moves the pager. When the page changes,
     * onPageSelected above runs the toolbar update and the tab selection again for the same index.
     */
    private OnTabSelectListener tabListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            updateToolbar(position);
            mainPager.setCurrentItem(position);
        }

        @Override
        public void onTabReselect(int position) {
        }
    };

    /**
     * All three filter screens share this callback, so it routes by the page shown when the result
     * arrives. A null result is ignored. A result equal to the stored filter skips the fragment
     * reload.
     */
    private ResultCallback filterCallback = new ResultCallback() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Serializable result, Intent data) {
            if (result == null) return;

            if (mainPager.getCurrentItem() == 0) {
                LatestDataFilterData filterData = (LatestDataFilterData) result;
                if (filterData.equals(latestFilterData)) return;
                latestFilterData = filterData;
                LatestDataFragment latestFragment = (LatestDataFragment) pagerAdapter.getItem(0);
                latestFragment.setFilter(latestFilterData);
            } else if (mainPager.getCurrentItem() == 2) {
                WarnFilterData filterData = (WarnFilterData) result;

                // Uses the inner pager saved at launch. Example: on inner page 1, a result equal
                // to warnFilterSecond returns early. A different result goes to WarnListFragment 1
                // and is stored both here and in WarnFragment, so the next launch edits it.
                int warnCurrentPosition = warnPager.getCurrentItem();
                if ((warnCurrentPosition == 0 && filterData.equals(warnFilterFirst)) ||
                        (warnCurrentPosition == 1 && filterData.equals(warnFilterSecond))) {
                    return;
                }

                WarnListFragment fragment = (WarnListFragment) warnFragment.getPagerAdapter()
                        .getItem(warnCurrentPosition);
                fragment.setFilter(filterData);
                if (warnCurrentPosition == 0) {
                    warnFilterFirst = filterData;
                    warnFragment.setFirstFilter(warnFilterFirst);
                } else {
                    warnFilterSecond = filterData;
                    warnFragment.setSecondFilter(warnFilterSecond);
                }
            } else if (mainPager.getCurrentItem() == 3) {
                AnalyzeFilterData filterData = (AnalyzeFilterData) result;
                if (filterData.equals(analyzeFilterData)) return;
                analyzeFilterData = filterData;
                ((AnalyzeFragment) pagerAdapter.getItem(3)).setFilter(analyzeFilterData);
            }
        }
    };

    /**
     * The tab order here fixes the indices that updateToolbar, toolbarListener and filterCallback
     * test. In the five-tab flavour these are 0 news, 1 focus, 2 warn, 3 analyze and 4 me;
     * otherwise 0 home, 1 tool and 2 my.
     */
    private ArrayList<CustomTabEntity> buildTabEntities() {
        ArrayList<CustomTabEntity> data = new ArrayList<>();
        if (Flavor.getFlavor() == 3) {
            data.add(new MainTabEntity(getStringValue(R.string.zx_main_tab_news), R.mipmap.ic_zx_main_news_normal
                    , R.mipmap.ic_zx_main_news_choose));
            data.add(new MainTabEntity(getStringValue(R.string.zx_main_tab_focus), R.mipmap.ic_zx_main_focus_normal
                    , R.mipmap.ic_zx_main_focus_choose));
            data.add(new MainTabEntity(getStringValue(R.string.zx_main_tab_warn), R.mipmap.ic_zx_main_warn_normal
                    , R.mipmap.ic_zx_main_warn_choose));
            data.add(new MainTabEntity(getStringValue(R.string.zx_main_tab_analyze), R.mipmap.ic_zx_main_analyze_normal
                    , R.mipmap.ic_zx_main_analyze_choose));
            data.add(new MainTabEntity(getStringValue(R.string.zx_main_tab_me), R.mipmap.ic_zx_main_me_normal
                    , R.mipmap.ic_zx_main_me_choose));
        } else {
            data.add(new MainTabEntity(getStringValue(R.string.main_tab_home), R.mipmap.ic_main_home_normal
                    , R.mipmap.ic_main_home_choose));
            data.add(new MainTabEntity(getStringValue(R.string.main_tab_tool), R.mipmap.ic_main_tool_normal
                    , R.mipmap.ic_main_tool_choose));
            data.add(new MainTabEntity(getStringValue(R.string.main_tab_my), R.mipmap.ic_main_my_normal
                    , R.mipmap.ic_main_my_choose));
        }
        return data;
    }

    /**
     * Shows the update description with confirm and cancel buttons. The info is stored in
     * upgradeInfo because onRequestPermissionsResult or onActivityResult may start the download
     * later.
     */
    private void showUpgradeDialog(UpgradeInfo info) {
        this.upgradeInfo = info;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(info.getDescription());
        builder.setTitle("更新提示");
        builder.setPositiveButton(GeneralApplication.getInstance().getResources().getString(R.string.sure_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Missing permissions are requested first; the download starts once they are granted.
                if (!hasStoragePermission()) {
                    // On Android O and later, the install-packages permission is asked for
                    // together with storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES}, 0);
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    }

                } else {
                    UpgradeSDK.downloadApk(MainActivity.this, upgradeInfo);
                }
            }
        });

        builder.setNegativeButton(GeneralApplication.getInstance().getResources().getString(R.string.cancer_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * An empty key skips the whole check. Otherwise the SDK is set up with the launcher icon and
     * app name. Only onUpdate acts, by opening the dialog; up-to-date and failure results are
     * ignored.
     */
    private void checkUpgrade(String appkey) {
        if (TextUtils.isEmpty(appkey))
            return;
        UpgradeConfig.init(GeneralApplication.getInstance(), appkey,
                R.mipmap.ic_zhongxin_launcher, R.string.zhongxin_app_name);
        UpgradeSDK.checkAppUpdate(new CheckAppUpdateListener() {

            @Override
            public void onUpdate(UpgradeInfo upgradeInfo) {
                showUpgradeDialog(upgradeInfo);
            }


            @Override
            public void onUptodate() {

            }

            @Override
            public void onFailure(String failInfo) {

            }
        });
    }


    /**
     * Returns true when storage is granted and, on O and later, install-packages is granted as
     * well. On O and later, a missing install permission also opens the unknown-sources settings
     * screen with request code 100. Example: API 26 with storage granted and install denied opens
     * settings and returns false.
     */
    protected boolean hasStoragePermission() {
        int permission = ActivityCompat.checkSelfPermission(GeneralApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int install = ActivityCompat.checkSelfPermission(GeneralApplication.getInstance(), Manifest.permission.REQUEST_INSTALL_PACKAGES);
            if (install != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, 100);
            }
            return install == PackageManager.PERMISSION_GRANTED && permission == PackageManager.PERMISSION_GRANTED;

        } else {
            return permission == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the unknown app sources settings screen: the download starts only if the
        // install permission was granted there
        if (requestCode == 100 && ActivityCompat.checkSelfPermission(GeneralApplication.getInstance(),
                Manifest.permission.REQUEST_INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED)
            UpgradeSDK.downloadApk(this, upgradeInfo);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only index 2, the warn tab in the five-tab order, switches pages. The default 0 and any
        // other value leave the current page unchanged.
        int index = intent.getIntExtra("yu_jin_key",0);
        if (index == 2){
            tabLayout.setCurrentTab(index);
            mainPager.setCurrentItem(index);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied entry counts as refusal, and so does an empty grantResults (a cancelled
        // request, or one made while another was still open).
        boolean isForbid = grantResults.length == 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isForbid = true;
            }
        }
        // Every request code is handled the same way, so the permission request from the upgrade
        // dialog starts the download once everything is granted.
        if (isForbid) {
            ToastUtils.showShort(this,"请开启App存储权限");
        } else {
            UpgradeSDK.downloadApk(MainActivity.this, upgradeInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so a session lost while the user was away finishes this
        // activity and opens the login screen.
        if (!UserSession.getInstance(this).isLoggedIn()) {
            finish();
            startActivity(new Intent(this, OpinionLoginActivity.class));
        }
    }
}
