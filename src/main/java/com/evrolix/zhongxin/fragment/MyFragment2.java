/*
 * Extends MyFragment with its own layout and one extra row. super.initView wires the inherited
 * rows first; then the my_llyt_send row opens MessageSendActivity.
 */
package com.evrolix.zhongxin.fragment;

import android.content.Intent;
import android.view.View;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.MessageSendActivity;

/**
 * zx 的"我的"页：MyFragment 的三项之外，多一项"我发送的消息"
 */
public class MyFragment2 extends MyFragment {

    @Override
    protected int getLayoutId() {
        // super.initView runs against this layout, so it must hold the views the parent wires as
        // well as my_llyt_send.
        return R.layout.fragment_my2;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        findViewById(R.id.my_llyt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageSendActivity.class));
            }
        });
    }
}
