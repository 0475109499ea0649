/*
 * Plain mutable holder for one font-size preset: a type code plus title, tips and content sizes as
 * floats.
 */
package com.evrolix.zhongxin.entity;

public class FontSize {
    /**
     * No unit is applied here; each size is stored exactly as passed.
     */
    private float mContentSize;
    private float mTipsSize;
    private float mTitleSize;
    private int mType;

    /**
     * Arguments come in the order type, title, tips, content, which differs from the order the
     * fields are declared in.
     */
    public FontSize(int type, float titleSize, float tipsSize, float contentSize) {
        mType = type;
        mTitleSize = titleSize;
        mTipsSize = tipsSize;
        mContentSize = contentSize;
    }

    public float getContentSize() {
        return mContentSize;
    }

    public float getTipsSize() {
        return mTipsSize;
    }

    public float getTitleSize() {
        return mTitleSize;
    }

    public int getType() {
        return mType;
    }

    public void setContentSize(float ContentSize) {
        mContentSize = ContentSize;
    }

    public void setTipsSize(float TipsSize) {
        mTipsSize = TipsSize;
    }

    public void setTitleSize(float TitleSize) {
        mTitleSize = TitleSize;
    }

    public void setType(int Type) {
        mType = Type;
    }
}
