/*
 * Profile screen made of three rows, each opening its own activity through one shared click
 * listener that tells them apart by view identity; the data and event hooks of the refresh base
 * class are left empty.
 */
package com.evrolix.zhongxin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.MessageActivity;
import com.evrolix.zhongxin.activity.OpinionPersonalActivity;
import com.evrolix.zhongxin.activity.SettingActivity;
import com.evrolix.zhongxin.base.BaseRefreshFragment;

public class MyFragment extends BaseRefreshFragment {
    /**
     * Filled in initView and compared by reference in the click listener to pick the target
     * screen.
     */
    private LinearLayout myMessageLayout,myHomeLayout,mySettingLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        myMessageLayout=(LinearLayout) findViewById(R.id.my_llyt_message);
        myHomeLayout=(LinearLayout) findViewById(R.id.my_llyt_home);
        mySettingLayout=(LinearLayout) findViewById(R.id.my_llyt_setting);
        myMessageLayout.setOnClickListener(clickListener);
        myHomeLayout.setOnClickListener(clickListener);
        mySettingLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void initEvent() {

    }
    /**
     * Each branch starts exactly one activity, and a click from any other view does nothing.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;

            if (v==myHomeLayout){
               intent=new Intent(getActivity(),OpinionPersonalActivity.class);
               startActivity(intent);
            }
            else if (v==mySettingLayout){
                intent=new Intent(getActivity(),SettingActivity.class);
                startActivity(intent);
            }
            else if (v==myMessageLayout){
                intent=new Intent(getActivity(),MessageActivity.class);
                startActivity(intent);
            }


        }
    };
}
