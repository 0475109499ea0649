/*
 * Lists messages from the server one page at a time, showing the read or the unread set according
 * to readMode, and lets the user mark or delete several messages at once. onRefresh resets to page
 * 1 and clears the list, onLoadMore advances the page, and both load through loadMessages, which
 * undoes the page step on failure. Selection is held as flags on the message beans. Selected ids
 * are joined into one comma-separated string for the delete or read request. After a successful
 * request, select mode closes, the list reloads through onRetry, and a broadcast is sent.
 */
package com.evrolix.zhongxin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.MessageActivity;
import com.evrolix.zhongxin.activity.ZXMsgDetailsActivity;
import com.evrolix.zhongxin.adapter.MessageAdapter;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.entity.ZXMessageBean;
import com.evrolix.zhongxin.http.base.BaseResponse2;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.ZXMessageParam;
import com.evrolix.zhongxin.http.param.ZXMsgDeleteParam;
import com.evrolix.zhongxin.http.param.ZXMsgIsReadParam;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.view.DialogWarning;
import com.evrolix.zhongxin.view.DividerDecoration;
import com.evrolix.undroidlib.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 消息界面
 * Message list with paging, read/unread switching, and a multi-select mode for marking as read
 * or deleting.
 */
public class MessageFragment extends BaseRefreshFragment{

	/**
	 * Bar holding the select-all, mark-read and delete controls; it is visible only in select
	 * mode.
	 */
	public LinearLayout selectAllLayout;

	/**
	 * Index of the message that opened select mode, or -1 before enterSelectMode runs.
	 * setSelectable(true) pre-selects only this index.
	 */
	private int selectedPosition = -1;

	/**
	 * Page length sent to the server.
	 */
	private int pageSize = 20;

	/**
	 * Page to request. onRefresh sets it to 1, onLoadMore raises it before loading, and a failed
	 * load lowers it again, so the failed page is retried, not skipped. Example: loading page 3
	 * fails, pageNumber goes from 3 back to 2, and the next load-more asks for page 3 again.
	 */
	private int pageNumber;

	/**
	 * Reused for every delete: type and updateUserId are set once in initData, and only id changes
	 * per request.
	 */
	private ZXMsgDeleteParam deleteParam;

	/**
	 * Reused like deleteParam: userId is set once in initData, and messageId is set per request.
	 */
	private ZXMsgIsReadParam readParam;

	private RecyclerView messageList;

	private MessageAdapter messageAdapter;

	private List<ZXMessageBean> messages;

 	private TextView markReadText, deleteText;

 	private ImageView selectAllIcon;

	/**
	 * Host activity, cast in initData; the fragment drives its toolbar label and loading overlay,
	 * so it only works inside MessageActivity.
	 */
	private MessageActivity messageActivity;

	/**
	 * loading is cleared one second after a list response or failure, by timeoutHandler. While it
	 * is set, switchReadMode refuses to switch modes.
	 */
	private boolean allSelected, readMode, loading;

	/**
	 * Its only job is to clear loading when the delayed message arrives; onDestroy removes any
	 * message still pending.
	 */
	private Handler timeoutHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			loading = false;
			return false;
		}
	});

	/**
	 * Mark-read and delete act only when at least one message is selected, which also keeps the
	 * id-joining methods off an empty selection. The select-all icon flips allSelected and applies
	 * the new value to every message.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == markReadText) {
				if(hasSelected()){
					confirmMarkRead();
				}
			} else if (v == deleteText) {
				if(hasSelected()) {
					confirmDelete(-1, true);
				}
			} else if (v == selectAllIcon) {
				allSelected = !allSelected;
				selectAllIcon.setImageResource(allSelected ? R.mipmap.ic_receiver_selected
						: R.mipmap.ic_receiver_normal);

				selectAll(allSelected);
			}
		}
	};

	/**
	 * 重置view
     */
	private void resetSelectMode() {
		selectAllLayout.setVisibility(View.GONE);
		// The label is restored only when it currently reads the literal 取消, so calling this
		// outside select mode leaves the label alone. The restored text depends on readMode.
		if(messageActivity.toolbar.getRightTv().getText().toString().equals("取消")){
			messageActivity.toolbar.setRightText(readMode ? R.string.zx_message_unRead :R.string.zx_message_isRead);
		}

		// Clears both the select flag and the selectable flag on every message and refreshes the
		// adapter.
		setSelectable(false);
	}

	private void sendRefreshBroadcast() {
		Intent broadcast = new Intent();
		// This custom action is sent after each successful mark or delete.
		broadcast.setAction("com.evrolix.zhongxin.intent.NEWDATA");
		getActivity().sendBroadcast(broadcast);
	}

	/**
	 * 删除某一条信息
	 */
	private void deleteMessage(int position) {
		// Deletes a single message by list position without using the selection flags; position
		// must be a valid index into messages.
		deleteParam.id = String.valueOf(messages.get(position).getId());

		requestDelete();
	}

	/**
	 * 全选或者全不选
	 *
	 * @param selected
	 *            全选：true, 全不选：false
	 */
	private void selectAll(boolean selected) {
		for (ZXMessageBean message : messages) {
			// Only the message flags are set here; the caller updates allSelected and the icon.
			message.setSelect(selected);
		}
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * 加载消息列表
	 */
	private void loadMessages() {
		// Set before the request so that switchReadMode refuses a mode switch while this page is
		// loading.
		loading = true;

		// Any open select mode is closed on every load, including load-more.
		resetSelectMode();
		
		Request request = OkHttp.getJSONRequest("https://api.service.example/statisticsTask/api/client/message/list", null, buildListParam());

		OkHttp.getClientInstace(true).newCall(request).enqueue(new OkHttpCallback<BaseResponse2<List<ZXMessageBean>>>() {

			@Override
			public void response(Call call, Response response, String text,
										  BaseResponse2<List<ZXMessageBean>> result, Object tag) {
				timeoutHandler.sendEmptyMessageDelayed(0,1000);

				finishRefresh();
				finishLoadMore();

				// A null or failed reply undoes the page increment, as a network failure does.
				if (result == null) {
					showEmptyView();
					pageNumber--;
					return;
				}

				if (result.getStatus() == 0 && result.getData() != null) {
					List<ZXMessageBean> list = result.getData();
					messages.addAll(list);

					// A short page marks the end of the list. With pageSize 20, a reply of 13
					// items disables load-more. A full last page of 20 leaves it on until the next
					// reply comes back empty, and 0 differs from 20.
					if (list.size() != pageSize) {
						setLoadMoreEnabled(false);
					}
					messageAdapter.notifyDataSetChanged();
				} else {
					// A non-zero status or missing data shows the server's message and undoes the
					// page step, as a null reply does.
					ToastUtils.showShort(getContext(), result.getMsg());
					pageNumber--;
				}

				// Checked after both branches, so an empty list always ends on the empty view with
				// select mode closed.
				if (messages.isEmpty()) {
					resetSelectMode();

					showEmptyView();
				}
			}

			@Override
			public void failure(Call call, IOException e, Object tag) {
				timeoutHandler.sendEmptyMessageDelayed(0,1000);
				// The error view appears only when nothing is listed yet; a failed load-more keeps
				// the messages already loaded visible.
				if (messages.isEmpty()) {
					showErrorView();
				}

				finishRefresh();
				finishLoadMore();
				
				// Undoes the step from onLoadMore. On a failed refresh this takes pageNumber from
				// 1 to 0, so the next load-more asks for page 1.
				pageNumber--;

				timeoutHandler.sendEmptyMessageDelayed(0,1000);
			}
		});
	}

	/**
	 * 加载消息列表参数构建
	 */
	private ZXMessageParam buildListParam() {
		UserSession session = UserSession.getInstance(getActivity());

		ZXMessageParam param = new ZXMessageParam();
		// Without a session, the group and user ids are left unset on the param.
		if (session != null) {
			param.setGroupId(session.getGroupId());
			param.setUserId(session.getUserId());
		}
		// readMode true sends "0" and false sends "1". openMessageDetail sends the same value.
		param.setIsRead(readMode ? "0" : "1");
		param.setPageNumber(String.valueOf(pageNumber));
		param.setPageSize(String.valueOf(pageSize));
		param.setStatus("2");

		return param;
	}

	/**
	 * 是否有选中的消息
	 */
	private boolean hasSelected() {
		for (ZXMessageBean message : messages) {
			// Stops at the first selected message; returns false for an empty list.
			if (message.isSelect()) return true;
		}

		return false;
	}

	/**
	 * 删除选中的消息
	 */
	private void deleteSelected() {
		StringBuilder messageIds = new StringBuilder();
		for (ZXMessageBean message : messages) {
			if (message.isSelect()) {
				messageIds.append(message.getId()).append(",");
			}
		}
		// Ids are joined with commas and the last comma is dropped: selected ids 5 and 9 give
		// "5,9". Callers check hasSelected first, because with nothing selected the builder is
		// empty and deleteCharAt(-1) throws.
		messageIds.deleteCharAt(messageIds.length() - 1);

		deleteParam.id = messageIds.toString();

		requestDelete();
	}

	/**
	 * 确定是否标记为已读
	 */
	private void confirmMarkRead() {
		// Checked again here even though the click listener already checked.
		if (hasSelected()) {
			new DialogWarning.Builder(getActivity()).setMessage("温馨提示").setSpannableMessage("确定选中的消息标记为已读？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							}
							})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							markSelectedRead();
							dialog.dismiss();
						}
					}).create().show();
		}

	}

	/**
	 * 确定是否删除信息
	 * @param selected true：选中 false ：未选中
	 */
	public void confirmDelete(final int position,final boolean selected) {
		// When selected is true, every selected message is deleted and position is ignored; when
		// false, only the message at position is deleted.
		new DialogWarning.Builder(getActivity()).setMessage("温馨提示").setSpannableMessage("确定删除选中的消息吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(selected) {
							deleteSelected();
						}else{
							deleteMessage(position);
						}
						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * 标记选中的消息为已读
	 */
	private void markSelectedRead() {
		// 获得需要标记的ID
		StringBuilder messageIds = new StringBuilder();
		for (ZXMessageBean message : messages) {
			if (message.isSelect()) {
				messageIds.append(message.getId()).append(",");
			}
		}
		// Same joining as deleteSelected, written to messageId; it needs at least one selected
		// message.
		messageIds.deleteCharAt(messageIds.length() - 1);

		readParam.messageId = messageIds.toString();

		// 标记为已读
		requestMarkRead();

	}

	/**
	 * 请求服务器删除
	 */
	private void requestDelete() {
		// The overlay stays up until a reply or failure arrives, and both paths dismiss it.
		messageActivity.showLoadingNow();
		
		Request request = OkHttp.getJSONRequest("https://api.service.example/statisticsTask/api/client/message/delete", null, deleteParam);

		OkHttp.getClientInstace(true).newCall(request).enqueue(new OkHttpCallback<BaseResponse2<Object>>() {

			@Override
			public void response(Call call, Response response, String text,
										  BaseResponse2<Object> result, Object tag) {
				messageActivity.dismissLoading();

				// On success, select mode closes, the list reloads through onRetry and the
				// broadcast is sent. Any other reply, including null, only shows the failure toast
				// and keeps the selection.
				if (result != null && result.getStatus() == 0) {
					resetSelectMode();
					onRetry();
					sendRefreshBroadcast();
				} else {
					ToastUtils.showShort(getContext(), R.string.zx_message_do_fail);
				}
			}

			@Override
			public void failure(Call call, IOException e, Object tag) {
				messageActivity.dismissLoading();
				ToastUtils.showShort(getContext(), R.string.zx_message_do_fail);
			}
		});
	}

	/**
	 * 标记为已读
	 */
	private void requestMarkRead() {
		messageActivity.showLoadingNow();
		Request request = OkHttp.getJSONRequest("https://api.service.example/statisticsTask/api/client/message/read", null, readParam);

		OkHttp.getClientInstace(true).newCall(request).enqueue(new OkHttpCallback<BaseResponse2<Object>>() {

			@Override
			public void response(Call call, Response response, String text,
										  BaseResponse2<Object> result, Object tag) {
				messageActivity.dismissLoading();

				// Handles the reply the same way requestDelete does.
				if (result != null && result.getStatus() == 0) {
					resetSelectMode();
					onRetry();
					sendRefreshBroadcast();
				} else {
					ToastUtils.showShort(getContext(), R.string.zx_message_do_fail);
				}
			}

			@Override
			public void failure(Call call, IOException e, Object tag) {
				messageActivity.dismissLoading();
				ToastUtils.showShort(getContext(), R.string.zx_message_do_fail);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_recycler_msg_view;
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		messages = new ArrayList<>();
		messageActivity = (MessageActivity) getActivity();

		// The refresh gesture and the empty and error views start disabled; loading runs through
		// onRetry and load-more.
		setEmptyViewEnabled(false);
		setErrorViewEnabled(false);
		setRefreshEnabled(false);

		deleteParam = new ZXMsgDeleteParam();
		deleteParam.type = 1;
		// The user id is read once here and reused for every later delete and read request.
		deleteParam.updateUserId = UserSession.getInstance(getActivity()).getUserId();

		readParam = new ZXMsgIsReadParam();
		readParam.userId = UserSession.getInstance(getActivity()).getUserId();
	}

	@Override
	protected void initView(View rootView) {
		messageList = (RecyclerView) findViewById(R.id.refresh_rv_list);
		selectAllLayout = (LinearLayout) findViewById(R.id.massage_llyt_select_all);
		markReadText = (TextView) findViewById(R.id.message_tv_mark_as_read);
		deleteText = (TextView) findViewById(R.id.message_tv_delete);
		selectAllIcon = (ImageView) findViewById(R.id.message_iv_select_all);
		// The adapter gets this fragment and the messages list; every change to the list below is
		// followed by notifyDataSetChanged.
		messageAdapter = new MessageAdapter(this, messages);

		messageList.setLayoutManager(new LinearLayoutManager(getContext()));
		messageList.addItemDecoration(new DividerDecoration());

		messageList.setAdapter(messageAdapter);

		markReadText.setOnClickListener(clickListener);
		deleteText.setOnClickListener(clickListener);
		selectAllIcon.setOnClickListener(clickListener);
	}

	@Override
	protected void initEvent() {
		// The first load starts here, through the same onRetry used by switchReadMode and after a
		// mark or delete.
		onRetry();
	}

	/**
	 * 打开消息详情
	 *
	 * @param position 消息在列表中的位置
	 */
	public void openMessageDetail(int position) {
		Intent intent = new Intent(getActivity(), ZXMsgDetailsActivity.class);
		intent.putExtra("zx_msg_detail_id", messages.get(position).getId());
		intent.putExtra("type", 2);
		intent.putExtra("isRead", readMode ? "0" : "1");
		// Request code 100 is matched in onActivityResult.
		startActivityForResult(intent, 100);
	}

	/**
	 * 进入选中模式
	 * @param position 选中的点
     */
	public void enterSelectMode(int position) {
		// Stored before setSelectable so that select mode opens with just this message selected.
		selectedPosition = position;

		selectAllLayout.setVisibility(View.VISIBLE);
		messageActivity.toolbar.setRightText(R.string.cancer);
		// Mark-read is hidden while readMode is true; delete stays available in both modes.
		markReadText.setVisibility(readMode ? View.GONE : View.VISIBLE);

		setSelectable(true);
	}

	/**
	 * 切换已读、未读并重新加载，加载中时返回false
	 */
	public boolean switchReadMode(boolean readMode) {
		if(loading){
			ToastUtils.showLong(getContext(), R.string.website_list_toast_later);
			return false;
		}
		// Set here as well as in loadMessages, so a second switch is refused even before the
		// request starts.
		loading = true;
		this.readMode = readMode;
		onRetry();

		return true;
	}

	/**
	 * 设置所有的是否是可以选择的
     */
	public void setSelectable(boolean selectable) {
		resetSelectAllIcon();

		// 将所有的选择全部重置
		for (int i = 0; i < messages.size(); i++) {
			ZXMessageBean bean = messages.get(i);
			bean.setOpenSelect(selectable);
			if (selectable) {
				// In select mode only selectedPosition starts selected; for example, position 2
				// selects item 2 and clears the rest. Leaving select mode clears every selection.
				bean.setSelect(selectedPosition == i);
			}else{
				bean.setSelect(false);
			}
		}
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		// Starts again from page 1 with an empty list, and turns load-more back on in case a short
		// page turned it off.
		pageNumber = 1;
		messages.clear();
		setLoadMoreEnabled(true);

		loadMessages();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			// Returning from the detail screen reloads only when readMode is false, whatever the
			// result code.
			if (!readMode) {
				onRetry();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (timeoutHandler != null) {
			// Drops the pending loading reset so that it never runs after the fragment is
			// destroyed.
			timeoutHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onLoadMore() {
		super.onLoadMore();

		// The page advances before loading, and the failure paths in loadMessages step it back.
		pageNumber++;

		loadMessages();
	}

	/**
	 * 重置全选图标
	 */
	public void resetSelectAllIcon() {
		// Clears only the flag and the icon; message selections stay as they are.
		allSelected = false;
		selectAllIcon.setImageResource(R.mipmap.ic_receiver_normal);
	}

	/**
	 * 通过状态设置全选图标
	 */
	public void syncSelectAllIcon() {
		// Counts as all selected unless some message is unselected, so an empty list shows the
		// selected icon.
		boolean selectedAll = true;
		for (ZXMessageBean message : messages) {
			if (!message.isSelect()) {
				selectedAll = false;
				break;
			}
		}
		allSelected = selectedAll;
		selectAllIcon.setImageResource(allSelected ? R.mipmap.ic_receiver_selected : R.mipmap.ic_receiver_normal);
	}
}
