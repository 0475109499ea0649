/*
 * Pages through a list of images in a ViewPager. start packs the list into the intent's extras
 * under "img_path", and initData reads it back under the same key. initListeners then hands the
 * list to ImagePreviewAdapter, once initViews has found the pager.
 */
package com.evrolix.zhongxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.ImagePreviewAdapter;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.entity.ImgInfoBean;

import java.util.ArrayList;

public class PreViewImgActivity extends BaseStatusActivity {

    private ViewPager viewPager;
    private ArrayList<ImgInfoBean> imgList;

    private ImagePreviewAdapter imgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_img;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        imgList = bundle.getParcelableArrayList("img_path");
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.preview_vp_img);
    }

    public static void start(Context context, ArrayList<ImgInfoBean> imgList) {
        Intent intent = new Intent(context, PreViewImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("img_path", imgList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // Built here rather than in initViews, because both the list and the pager exist by this
        // point.
        imgAdapter = new ImagePreviewAdapter(this, imgList);
        viewPager.setAdapter(imgAdapter);
    }
}
