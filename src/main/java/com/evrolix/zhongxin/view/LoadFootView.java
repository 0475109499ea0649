/*
 * A list footer with four states set by its show methods: look-more and load-failure leave the
 * content area clickable, while loading and no-more disable it, and only no-more shows the divider
 * line and the icon. Text and colour change with each state, red for look-more and gray otherwise.
 * One click listener on the content area serves both loading more and retrying.
 */
package com.evrolix.zhongxin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.zhongxin.R;

public class LoadFootView extends FrameLayout {

    private ImageView loadingIcon;
    private TextView footText;
    private FrameLayout contentLayout;
    private View divider;

    public LoadFootView(Context context) {
        // Inflates nothing, so the state methods have no views to update with this constructor.
        super(context);
    }

    public LoadFootView(Context context,AttributeSet attr) {
        super(context,attr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.load_more_foot_view, this);
        divider = findViewById(R.id.load_more_foot_v_line);
        contentLayout = (FrameLayout) findViewById(R.id.load_more_foot_llyt);
        loadingIcon = (ImageView) findViewById(R.id.load_more_foot_iv);
        footText = (TextView) findViewById(R.id.load_more_foot_tv);
        // Starts with line and icon hidden; text and clickability keep the layout's defaults until
        // a show method runs.
        hideLoadingViews();
    }

    /**
     * 隐藏加载更多的动画
     */
    private void hideLoadingViews() {
        divider.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
    }

    /**
     * 显示加载更多
     */
    public void showLoadMore() {
        divider.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
        // 可以点击
        contentLayout.setEnabled(true);
        footText.setText(getResources().getString(R.string.comment_look_more));
        footText.setTextColor(getResources().getColor(R.color.red_D20A10));
    }

    /**
     * 加载中
     */
    public void showLoading() {
        divider.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
        // 不能点击
        contentLayout.setEnabled(false);
        footText.setText(getResources().getString(R.string.comment_look_loading));
        footText.setTextColor(getResources().getColor(R.color.gray_666666));
    }

    /**
     * 没有更多
     */
    public void showNoMore() {
        // 显示横线
        divider.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        // 不能点击
        contentLayout.setEnabled(false);
        footText.setText(getResources().getString(R.string.have_over));
        footText.setTextColor(getResources().getColor(R.color.gray_666666));
    }
    /**
     * 加载失败
     */
    public void showLoadFailure() {
        divider.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
        // 可以点击重试
        contentLayout.setEnabled(true);
        footText.setText(getResources().getString(R.string.comment_look_more_failure));
        footText.setTextColor(getResources().getColor(R.color.gray_666666));
    }

    /**
     * 设置点击事件
     * @param listener
     */
    public void setOnClickContentLlytListener(OnClickListener listener) {
        contentLayout.setOnClickListener(listener);
    }

}
