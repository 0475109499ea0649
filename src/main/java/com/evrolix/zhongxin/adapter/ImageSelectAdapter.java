/*
 * Adapter for picking pictures: the base HeaderFooterAdapter holds the ImgInfoBean list and calls
 * bindItem for each row, which loads the bean's path into select_iv_album. Every row uses
 * item_select_img, whatever its view type.
 */
package com.evrolix.zhongxin.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evrolix.undroidlib.adapter.HeaderFooterAdapter;
import com.evrolix.undroidlib.adapter.RecyclerViewHolder;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.ImgInfoBean;
import com.evrolix.zhongxin.util.ImageLoader;

import java.util.List;

/**
 * 选择图片列表的适配器
 */
public class ImageSelectAdapter extends HeaderFooterAdapter<ImgInfoBean> {

    public ImageSelectAdapter(Context context, List<ImgInfoBean> images) {
        super(context, images);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, final ImgInfoBean image) {
        ImageView imgPicture = holder.getImageView(R.id.select_iv_album);
        ImageLoader.display(imgPicture, image.path);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_select_img;
    }
}
