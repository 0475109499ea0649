/*
 * Lists the replies to a message with author, content and date, and draws a divider under every
 * reply except the one isLastItem judges last.
 */
package com.evrolix.zhongxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrolix.undroidlib.adapter.HeaderFooterAdapter;
import com.evrolix.undroidlib.adapter.RecyclerViewHolder;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.ZXMessageReplyBean;

import java.util.List;

/**
 * 消息回复页的适配器
 */
public class MessageReplyAdapter extends HeaderFooterAdapter<ZXMessageReplyBean> {


    public MessageReplyAdapter(Context context, List<ZXMessageReplyBean> replies) {
        super(context, replies);
    }

    /**
     * 最后一项需特殊处理，不显示分隔线
     */
    private boolean isLastItem(RecyclerViewHolder holder) {
        // Adapter positions start at zero, so adding one and comparing with the data size picks
        // the row at size minus one. With 4 replies, the row at adapter position 3 gives 4 and
        // hides its divider.
        int position = holder.getAdapterPosition() + 1;
        return (getData().size() == position);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, ZXMessageReplyBean msgReply) {
        holder.getTextView(R.id.reply_tv_author).setText(msgReply.getUserName());
        holder.getTextView(R.id.reply_tv_content).setText(msgReply.getContent());
        holder.findView(R.id.msg_reply_line).setVisibility(isLastItem(holder) ? View.GONE : View.VISIBLE);
        // The time is written only when a date is present.
        if(!TextUtils.isEmpty(msgReply.getCreateDate())){
            holder.getTextView(R.id.reply_tv_time).setText(msgReply.getCreateDate());
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_message_reply;
    }

}
