/*
 * Shows a fixed set of guide pages in a ViewPager, one page per entry of layouts, each with the
 * image from the same index of images. instantiateItem inflates a page, fills its logo view and
 * adds it to the container. It returns that view as the page key, which isViewFromObject compares
 * by identity and destroyItem removes again.
 */
package com.evrolix.zhongxin.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrolix.zhongxin.R;

/**
 * 按布局与图片显示页面的适配器
 */
public class GuidePagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Parallel to images: the page count comes from this array, so images needs at least as many
     * entries and every layout must contain main_iv_logo.
     */
    private int[] layouts;
    private int[] images;
    private LayoutInflater inflater;

    public GuidePagerAdapter(Context context, int[] layouts, int[] images) {
        this.layouts = layouts;
        this.context = context;
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for every page, and the field only keeps the latest one.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly further
        // down.
        View view = inflater.inflate(layouts[position], container, false);

        ImageView imgGuide = (ImageView) view.findViewById(R.id.main_iv_logo);

        imgGuide.setImageResource(images[position]);

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
