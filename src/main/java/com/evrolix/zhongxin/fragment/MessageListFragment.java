/*
 * Shows the signed-in user's messages from a paged JSON endpoint and lets the user delete one
 * message or several chosen ones. A refresh clears the list and requests page 1, and load-more
 * requests the next page; each reply is appended to `messages`, which the adapter also reads.
 * Selection state lives on each ZXMessageBean (open-select and selected flags), while
 * `selectedPosition` and `allSelected` hold the mode. A delete goes through the confirm dialog,
 * fills `deleteParam.id`, posts the request and reloads on success. The host activity must be a
 * MessageSendActivity, because its toolbar and loading dialog are used throughout.
 */
package com.evrolix.zhongxin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.MessageSendActivity;
import com.evrolix.zhongxin.activity.ZXMsgDetailsActivity;
import com.evrolix.zhongxin.adapter.SendMessageAdapter;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.entity.ZXMessageBean;
import com.evrolix.zhongxin.http.base.BaseResponse2;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.ZXMessageParam;
import com.evrolix.zhongxin.http.param.ZXMsgDeleteParam;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.view.DialogWarning;
import com.evrolix.zhongxin.view.DividerDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public class MessageListFragment extends BaseRefreshFragment {

    private RecyclerView messageRecyclerView;
    /**
     * 控制全选删除按钮的显示范围
     */
    public LinearLayout selectAllLayout;
    /**
     * 标记为已读
     */
    private TextView markAsReadTv;
    /**
     * 删除
     */
    private TextView deleteTv;
    /**
     * 全选图标
     */
    private ImageView selectAllIcon;
    /**
     * Built over the same `messages` list object, so every add, clear or flag change on that list
     * shows once the adapter is notified.
     */
    private SendMessageAdapter messageAdapter;
    /**
     * 消息列表
     */
    private List<ZXMessageBean> messages;
    /**
     * 全选标记
     */
    private boolean allSelected;
    /**
     * 记录进入多选模式时的position
     */
    public int selectedPosition = -1;
    /**
     * Cast from the host in initData; a different host activity would throw ClassCastException
     * there.
     */
    private MessageSendActivity messageActivity;
    /**
     * Created once and reused: its type and updateUserId are set in initData, and its id is
     * overwritten before each delete request.
     */
    private ZXMsgDeleteParam deleteParam;
    /**
     * Set to 1 by onRefresh and raised by onLoadMore before the request; each failed page lowers
     * it again so the same page is asked for next time.
     */
    private int pageNumber;
    /**
     * Also used to detect the last page: any reply whose size is not exactly 20 turns load-more
     * off.
     */
    private int pageSize = 20;

    /**
     * 显示删除确认对话框
     *
     * @param index 全选删除–1，
     */
    public void showDeleteConfirm(int index, boolean isSelected) {
        new DialogWarning.Builder(getActivity())
                .setMessage("温馨提示")
                .setSpannableMessage("确定删除选中的消息吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When isSelected is true the index is ignored, which is why the delete
                        // button passes -1.
                        if (isSelected) {
                            deleteSelected();
                        } else {
                            deleteMessageAt(index);
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * Sends the id of the message at `pos` as a string; `pos` must be a valid index into
     * `messages`.
     */
    private void deleteMessageAt(int pos) {
        deleteParam.id = String.valueOf(messages.get(pos).getId());
        requestDelete();
    }

    /**
     * 全选及全部选中/反选
     */
    private void selectAll(boolean allSelect) {
        // Changes only the beans; the caller keeps `allSelected` and the icon in step.
        for (ZXMessageBean m:messages) {
            m.setSelect(allSelect);
        }
        messageAdapter.notifyDataSetChanged();
    }
    //加载消息列表
    private void loadMessages() {
        // Leaves select mode before the list changes, so no stale ticks or open checkboxes carry
        // over to the new rows.
        resetSelection();
        OkHttp.getClientInstace(true)
                .newCall(OkHttp.getJSONRequest("https://api.service.example/statisticsTask/api/client/message/list", null, buildListParam()))
                .enqueue(new OkHttpCallback<BaseResponse2<List<ZXMessageBean>>>() {

                    @Override
                    public void failure(Call call, IOException e, Object arg) {
                        // The error view appears only when nothing is listed; otherwise the rows
                        // already shown stay.
                        if(messages.isEmpty())showErrorView();
                        finishRefresh();
                        finishLoadMore();
                        // After a failed first page this leaves 0, so the next load-more asks for
                        // page 1 again.
                        pageNumber--;
                    }

                    @Override
                    public void response(Call call, Response response, String json, BaseResponse2<List<ZXMessageBean>> result, Object arg) {
                        finishRefresh();
                        finishLoadMore();
                        // A null result shows the empty view with no toast and leaves the toolbar
                        // as it is. Like a failure, it undoes the page increment.
                        if (result==null){showEmptyView();pageNumber--;return;}
                        if (result.getStatus() == 0 && result.getData() != null) {
                            List<ZXMessageBean> messageData = result.getData();
                            messages.addAll(messageData);
                            // For example, 20 items keep load-more on, while 13 items, or an empty
                            // list, mark this as the last page.
                            if (messageData.size() != pageSize) setLoadMoreEnabled(false);
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            // A non-zero status shows the server's message, keeps the list
                            // unchanged and steps the page back.
                            ToastUtils.showShort(getContext(), result.getMsg());
                            pageNumber--;
                        }
                        // The toolbar's right action is hidden when there is nothing to manage and
                        // shown again once there are rows.
                        if (messages.isEmpty()) {
                            messageActivity.toolbar.getRightTv().setVisibility(View.GONE);
                            resetSelection();
                            showEmptyView();
                        }else {
                            messageActivity.toolbar.getRightTv().setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    //消息列表请求基础参数
    private ZXMessageParam buildListParam() {
        ZXMessageParam param = new ZXMessageParam();
        UserSession session = UserSession.getInstance(getActivity());
        // Without a session the request goes out with paging values only and no user or group id.
        if (session != null) {
            param.setCreateUserId(session.getUserId());
            param.setGroupId(session.getGroupId());
        }
        param.setPageNumber(String.valueOf(pageNumber));
        param.setPageSize(String.valueOf(pageSize));
        return param;
    }

    /**
     * Returns on the first selected bean; an empty list gives false.
     */
    private boolean hasSelected() {
        for (ZXMessageBean m:messages) {
            if (m.isSelect()){return true;}
        }
        return false;
    }

    private void deleteSelected() {
        //选中消息的id以逗号拼接，去掉末尾的逗号
        StringBuilder b=new StringBuilder();
        // For example, ids 7 and 12 give "7,12,", and removing the last character leaves "7,12".
        // At least one item must be selected, or deleteCharAt gets index -1; the delete button
        // checks hasSelected first.
        for (ZXMessageBean m:messages) if (m.isSelect()) b.append(m.getId()).append(",");
        deleteParam.id = b.deleteCharAt(b.length()-1).toString();
        requestDelete();
    }

    private void requestDelete() {
        // The loading dialog is shown before the call, and both callbacks dismiss it.
        messageActivity.showLoadingNow();
        OkHttp.getClientInstace(true)
                .newCall(OkHttp.getJSONRequest("https://api.service.example/statisticsTask/api/client/message/delete", null, deleteParam))
                .enqueue(new OkHttpCallback<BaseResponse2<Object>>() {
                    @Override
                    public void failure(Call call, IOException e, Object arg) {
                        messageActivity.dismissLoading();
                        ToastUtils.showShort(getContext(), R.string.zx_message_do_fail);
                    }

                    @Override
                    public void response(Call call, Response response, String json, BaseResponse2<Object> result, Object arg) {
                        messageActivity.dismissLoading();
                        // On success the fragment leaves select mode and calls the base onRetry to
                        // reload the list; on a failure or a non-zero status only a toast appears,
                        // and the selection stays as it was.
                        if (result != null && result.getStatus() == 0) {
                            resetSelection();
                            onRetry();
                        } else {
                            ToastUtils.showShort(getContext(), R.string.zx_message_do_fail);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_msg_view;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The list must exist before initView builds the adapter over it.
        messages = new ArrayList<>();
        messageActivity = (MessageSendActivity) getActivity();
        setEmptyViewEnabled(false);
        setErrorViewEnabled(false);
        setRefreshEnabled(false);
        deleteParam = new ZXMsgDeleteParam();
        // The delete body's type and updater are fixed for this fragment; only the id changes per
        // request.
        deleteParam.type = 1;
        deleteParam.updateUserId = UserSession.getInstance(getActivity()).getUserId();
    }

    @Override
    protected void initView(View view) {
        messageRecyclerView = (RecyclerView) findViewById(R.id.refresh_rv_list);
        selectAllLayout = (LinearLayout) findViewById(R.id.massage_llyt_select_all);
        markAsReadTv = (TextView) findViewById(R.id.message_tv_mark_as_read);
        deleteTv = (TextView) findViewById(R.id.message_tv_delete);
        selectAllIcon = (ImageView) findViewById(R.id.message_iv_select_all);

        messageAdapter = new SendMessageAdapter(this, messages);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageRecyclerView.addItemDecoration(new DividerDecoration());
        messageRecyclerView.setAdapter(messageAdapter);

        // Only deletion is offered here, so the mark-as-read action is hidden and never gets a
        // listener.
        markAsReadTv.setVisibility(View.GONE);

        deleteTv.setOnClickListener(clickListener);
        selectAllIcon.setOnClickListener(clickListener);
    }

    @Override
    protected void initEvent() {

        // Starts the first load through the base class's retry path.
        onRetry();
    }

    /**
     * 跳转到消息详情页
     */
    public void openMessageDetail(int pos) {
        Intent intent=new Intent(getActivity(),ZXMsgDetailsActivity.class);
        // Passes the chosen message's id with the fixed values 1 and "0" under the "type" and
        // "isRead" keys.
        intent.putExtra("zx_msg_detail_id", messages.get(pos).getId());
        intent.putExtra("type",1);
        intent.putExtra("isRead","0");
        startActivity(intent);
    }

    /**
     * 控制进入删除多选模式
     */
    public void enterSelectMode(int pos) {
        // Stored before setSelectable runs, because that method ticks only the row at this
        // position.
        selectedPosition = pos;
        selectAllLayout.setVisibility(View.VISIBLE);
        // resetSelection later restores the toolbar title only when this text reads "取消".
        messageActivity.toolbar.setRightText(R.string.cancer);
        setSelectable(true);
    }

    /**
     * 控制列表的进入删除模式和退出删除模式
     * 并重置全选按钮的状态
     */
    public void setSelectable(boolean openSelect) {
        // Entering or leaving the mode always clears the select-all flag and icon first.
        resetAllSelectState();
        for (int i = 0; i < messages.size(); i++) {
            ZXMessageBean msg =messages.get(i);
            msg.setOpenSelect(openSelect);
            // For example, opening with position 3 ticks only item 3; with -1 no item is ticked.
            // Closing unticks every item.
            if (openSelect) {
                msg.setSelect(selectedPosition == i);
            } else {
                msg.setSelect(false);
            }
        }
        messageAdapter.notifyDataSetChanged();
    }


    private void resetSelection() {
        selectedPosition = -1;
        selectAllLayout.setVisibility(View.GONE);
        // Compares the visible text, so the title is restored only while the toolbar still shows
        // the cancel label set by enterSelectMode.
        if(messageActivity.toolbar.getRightTv().getText().toString().equals("取消")){
            messageActivity.toolbar.setRightText(R.string.zx_msg_send_right_title);
        }
        setSelectable(false);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == deleteTv) {
                // With nothing selected, the delete button does nothing.
                if (hasSelected()) {
                    //选中状态直接删除选中
                    showDeleteConfirm(-1, true);
                }
            } else if (v == selectAllIcon) {
                // Each tap flips between ticking all items and unticking all items, and the icon
                // follows.
                allSelected = !allSelected;
                selectAllIcon.setImageResource(allSelected ? R.mipmap.ic_receiver_selected : R.mipmap.ic_receiver_normal);
                selectAll(allSelected);
            }
        }
    };
    @Override
    protected void onRefresh() {
        super.onRefresh();
        pageNumber=1;
        messages.clear();
        // Load-more is turned on again because an earlier short page may have turned it off.
        setLoadMoreEnabled(true);
        loadMessages();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Raised before loadMessages so the request asks for the next page.
        pageNumber++;
        loadMessages();
    }

    /**
     * Turns off only the flag and icon; item selections are left as they are.
     */
    public void resetAllSelectState() {
        allSelected=false;
        selectAllIcon.setImageResource(R.mipmap.ic_receiver_normal);
    }

    public void refreshAllSelectState() {
        // Stays true only if every bean is selected; an empty list also leaves it true and shows
        // the selected icon.
        allSelected=true;
        for (ZXMessageBean m:messages) {
            if (!m.isSelect()){
                allSelected=false;
                break;
            }
        }
        selectAllIcon.setImageResource(allSelected ? R.mipmap.ic_receiver_selected : R.mipmap.ic_receiver_normal);
    }

}
