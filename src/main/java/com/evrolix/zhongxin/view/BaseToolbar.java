/*
 * A toolbar layout with back, center and right areas. The two-argument constructor, used when
 * inflating from XML, stores five attribute values. onFinishInflate then inflates actionbar_back
 * into this view, and findViews looks up the children, applies those values and the theme
 * background, and makes the back image and text finish the host Activity. The public setters act
 * on the child views, so they need onFinishInflate to have run first. On the right side, each
 * setter shows either the image or the text and hides the other.
 */
package com.evrolix.zhongxin.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.config.FlavorResources;

/**
 * 自定义ToolBar控件
 */
public class BaseToolbar extends RelativeLayout {

    /**
     * Child views stay null until findViews runs from onFinishInflate.
     */
    private TextView backTv;
    private TextView rightTv;
    private TextView centerTv;
    private ImageView backIv;
    private ImageView rightIv;
    private ImageView leftIv;
    private RelativeLayout bgLayout;

    /**
     * Holds the attribute value until findViews applies it; the String setter also updates it.
     */
    private String centerText;

    private String rightText;

    private String backText;

    private int backImageRes;
    private int rightImageRes;

    public BaseToolbar(Context context) {
        super(context);
    }

    public BaseToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A missing image attribute gives 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseToolbar);
        //默认为居中文字
        centerText = ta.getString(R.styleable.BaseToolbar_centerText);

        //默认为右文字
        rightText = ta.getString(R.styleable.BaseToolbar_rightText);

        //默认为左文字
        backText = ta.getString(R.styleable.BaseToolbar_leftText);

        //左侧图片
        backImageRes = ta.getResourceId(R.styleable.BaseToolbar_leftImage, 0);

        //右侧图片
        rightImageRes = ta.getResourceId(R.styleable.BaseToolbar_rightImage,0);
        // Recycling must come after the last read, since a recycled TypedArray is not to be used
        // again.
        ta.recycle();
    }


    /**
     * This constructor and the one-argument one read no attributes, so the texts stay null and the
     * image resources stay 0.
     */
    public BaseToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 填充操作栏
     */
    private void inflateActionBar() {
        // Passing this as root attaches the layout's children directly inside the toolbar.
        LayoutInflater.from(getContext()).inflate(R.layout.actionbar_back, this);
    }


    /**
     * 查找控件
     */
    private void findViews() {
        // If any of these ids is missing from actionbar_back, the lookup gives null and the calls
        // below throw.
        bgLayout = (RelativeLayout) findViewById(R.id.bar_rlyt_bg);
        backIv = (ImageView) findViewById(R.id.bar_iv_back);
        backTv = (TextView) findViewById(R.id.bar_tv_back);
        leftIv = (ImageView) findViewById(R.id.bar_iv_left);
        centerTv = (TextView) findViewById(R.id.bar_tv_title);
        rightIv = (ImageView) findViewById(R.id.bar_iv_right);
        rightTv = (TextView) findViewById(R.id.bar_tv_right);
        //默认为返回
        backIv.setOnClickListener(backClickListener);
        backTv.setOnClickListener(backClickListener);

        centerTv.setText(centerText);

        rightTv.setText(rightText);

        backTv.setText(backText);
        //设置左侧返回按钮图片
        backIv.setImageResource(backImageRes);
        // The left image gets the same back resource, so both images show it.
        leftIv.setImageResource(backImageRes);

        rightIv.setImageResource(rightImageRes);
        //设置主题背景色
        bgLayout.setBackgroundColor(FlavorResources.getThemeColor(getContext()));

    }

    /**
     * 默认的返回点击事件的处理
     * 关闭当前的Activity
     */
    private OnClickListener backClickListener = new OnClickListener() {
        // The cast requires the toolbar's context to be an Activity.
        @Override
        public void onClick(View v) {
            ((Activity) getContext()).finish();
        }
    };

    /**
     * 获取到返回按钮图片
     */
    public ImageView getBackIv() {
        return backIv;
    }

    /**
     * 获取到返回按钮的文字
     */
    public TextView getBackTv() {
        return backTv;
    }

    public TextView getCenterTv() {
        return centerTv;
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    /**
     * 重写触发回调
     */
    @Override
    protected void onFinishInflate() {
        // Inflating here rather than in the constructor means the attribute fields are already set
        // when findViews applies them. A toolbar created with new in code never gets this call, so
        // its views stay null.
        super.onFinishInflate();
        //加载布局
        inflateActionBar();
        //查找控件
        findViews();
    }

    /**
     * 设置返回按钮图片的资源id
     */
    public void setBackImageResource(int resId) {
        backIv.setImageResource(resId);
    }

    /**
     * 根据资源vaule设置返回按钮的文字
     */
    public void setBackText(int resId) {
        // Unlike the String overload, this does not update backText.
        backTv.setText(resId);
    }

    /**
     * 设置返回按钮的文字
     */
    public void setBackText(String text) {
        this.backText = text;
        backTv.setText(text);
    }

    /**
     *设置整个工具条的背景
     */
    public void setBackgrounColor(int colorValue){
        // Replaces the theme color set in findViews.
        bgLayout.setBackgroundColor(colorValue);
    }

    /**
     * 设置中心文字的字体颜色
     */

    public  void setCenterColor(int color){
        centerTv.setTextColor(color);
    }
    /**
     * 设置中间区域的文本
     */
    public void setCenterText(int resId) {
        centerTv.setText(resId);
    }

    /**
     * 设置中间区域的文本
     */
    public void setCenterText(String text) {
        this.centerText = text;
        centerTv.setText(text);
    }

    /**
     * 设置左侧按钮的Icon
     */
    public void setLeftImageResource(int resId) {
        leftIv.setImageResource(resId);
    }

    /**
     * 设置右侧按钮的Icon
     */
    public void setRightImageResource(int resId) {
        // Showing the image hides the right text, so only one right control is visible.
        rightIv.setImageResource(resId);
        rightIv.setVisibility(VISIBLE);
        rightTv.setVisibility(GONE);
    }

    /**
     * 根据资源值设置右侧按钮的文字
     */
    public void setRightText(int resId) {
        rightTv.setText(resId);
        rightIv.setVisibility(GONE);
        rightTv.setVisibility(VISIBLE);
    }


    /**
     * 设置右侧文字
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
        rightTv.setText(rightText);
        rightIv.setVisibility(GONE);
        rightTv.setVisibility(VISIBLE);
    }

    /**
     * 设置右侧文字的颜色
     */
    public void setRightTextColor(int rightTextColor) {
        // Setting the color also switches the right side to text mode.
        rightTv.setTextColor(rightTextColor);
        rightIv.setVisibility(GONE);
        rightTv.setVisibility(VISIBLE);
    }

    /**
     * 设置右侧文本的点击事件
     */
    public void setRightTextListener(OnClickListener listener) {
        // The null check makes a call before inflation do nothing, where the other setters would
        // throw.
        if (rightTv != null) {
            rightTv.setOnClickListener(listener);
        }
    }
}
