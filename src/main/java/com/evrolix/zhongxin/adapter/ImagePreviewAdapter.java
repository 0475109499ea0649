/*
 * Pages through a list of ImgInfoBean for full-size preview, one page per image, and loads each
 * path through ImageLoader. The key returned from instantiateItem is the ImageView itself, added
 * straight to the container, so destroyItem and isViewFromObject both act on that ImageView. A
 * null list gives zero pages.
 */
package com.evrolix.zhongxin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.ImgInfoBean;
import com.evrolix.zhongxin.util.ImageLoader;

import java.util.List;

/**
 * 图片预览的适配器
 */
public final class ImagePreviewAdapter extends PagerAdapter {

    private Context context;

    private final LayoutInflater inflater;

    private List<ImgInfoBean> images;

    public ImagePreviewAdapter(Context context, List<ImgInfoBean> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return images == null ? 0 : images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout is inflated with no parent, and only its preview_iv_img view is then placed
        // in the container.
        View view = inflater.inflate(R.layout.item_preview_img, null);
        ImageView previewImg = (ImageView) view.findViewById(R.id.preview_iv_img);
        // position stays below the list size because getCount reports that size.
        ImgInfoBean imgInfo = images.get(position);
        ImageLoader.display(previewImg, imgInfo.path);
        container.addView(previewImg);
        return previewImg;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
