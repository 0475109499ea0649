/*
 * Runs activity setup in a fixed order. onCreate calls initData, then sets the layout from
 * getLayoutId, then calls afterLayout. The first onStart binds views and listeners exactly once,
 * and onFinish runs right after every finish() call.
 */
package com.evrolix.zhongxin.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * 基Activity类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set after the first onStart, so later restarts do not bind views and listeners a second
     * time.
     */
    private boolean initialized; //  View是否初始化


    protected abstract int getLayoutId(); //  功能：获取layout的id

    protected abstract void initData(@Nullable Bundle savedInstanceState);//功能：提供初始化的入口，在此进行初始化操作

    protected abstract void initViews();//  功能：浏览Activity内所有控件，为控件添加相应的处理事件、类等

    protected abstract void initListeners();//功能：浏览Activity内所有监听器，为控件添加相应的处理事件

    public void onFinish() { //  功能：提供Activity销毁前的入口，在此进行销毁前的控制

    }

    public void afterLayout() { //  实现类重写该方法提供在设置layout后的操作

    }


    @Override
    public void finish() {
        super.finish();
        // Only explicit finish() calls reach onFinish; an activity destroyed by the system skips
        // it.
        onFinish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState); //  数据初始化
        setContentView(getLayoutId());
        afterLayout();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (!initialized) {
            initViews();
            initListeners();
            initialized = true;
        }
    }
}
