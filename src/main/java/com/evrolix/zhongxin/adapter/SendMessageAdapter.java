/*
 * Binds sent messages to rows with a status label and a delete label, and wires each interaction
 * to MessageListFragment. Tapping the content opens the detail and a long press enters select
 * mode. The delete label asks for confirmation, and the selection icon toggles the message and
 * refreshes the fragment's select-all state. The icon is visible only for messages with
 * isOpenSelect set.
 */
package com.evrolix.zhongxin.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.undroidlib.adapter.HeaderFooterAdapter;
import com.evrolix.undroidlib.adapter.RecyclerViewHolder;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.ZXMessageBean;
import com.evrolix.zhongxin.fragment.MessageListFragment;

import java.util.List;

/**
 * 发送消息适配器
 */

public class SendMessageAdapter extends HeaderFooterAdapter<ZXMessageBean> {

    private MessageListFragment listener;//监听器

    public SendMessageAdapter(MessageListFragment listener, List<ZXMessageBean> messages) {
        super(listener.getContext(), messages);
        this.listener = listener;
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, final int position, final ZXMessageBean message) {
        //通知选择是的图标
        ImageView rightImg = holder.getImageView(R.id.message_iv_select);
        //通知标题
        TextView textTitle = holder.getTextView(R.id.latest_data_tv_title);
        //内容
        View contentLayout = holder.findView(R.id.message_rlyt_content);
        //删除按钮
        TextView textDelClick =holder.getTextView(R.id.message_tv_click_delete);

        textTitle.setText(message.getTitle());
        rightImg.setVisibility(message.isOpenSelect()? View.VISIBLE : View.GONE);
        rightImg.setImageResource(message.isSelect() ?
                R.mipmap.ic_receiver_selected : R.mipmap.ic_receiver_normal);
        holder.getTextView(R.id.latest_data_tv_from).setText(message.getCreateUserName());
        // An empty or null date clears the time, so a recycled row does not keep another row's
        // date.
        if(!TextUtils.isEmpty(message.getCreateDate())){
            holder.getTextView(R.id.latest_data_tv_time).setText(message.getCreateDate());
        }else {
            holder.getTextView(R.id.latest_data_tv_time).setText("");
        }
        TextView textStatus = holder.getTextView(R.id.latest_data_tv_status);
        Resources res = holder.itemView.getResources();
        // Status 1 shows the zx_msg_send_edt string; every other status shows the send-success
        // string.
        textStatus.setText(message.getStatus()==1? R.string.zx_msg_send_edt : R.string.zx_msg_send_success);
        // The status text is grey whatever the status.
        textStatus.setTextColor(res.getColor(R.color.gray_ABABAB));

        textDelClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the bind position captured by the listener.
                listener.showDeleteConfirm(position, false);
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openMessageDetail(position);
            }
        });

        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles selection on the bean and redraws all rows so the icon changes. When the
                // message has just been deselected, resetAllSelectState runs first, then
                // refreshAllSelectState runs in every case.
                message.setSelect(!message.isSelect());
                notifyDataSetChanged();
                if (!message.isSelect()) listener.resetAllSelectState();
                listener.refreshAllSelectState();
            }
        });

        contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no normal click follows.
                listener.enterSelectMode(position);
                return true;
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recycler_send_delete_item;
    }
}
