/*
 * Request body that asks for the first page of up to 100 warnings of types 4 and 5 for the current
 * user and group. The ids are set at construction from SignKeys and the session. Setters may
 * change any field before Gson serializes it.
 */
package com.evrolix.zhongxin.http.param;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.config.SignKeys;
import com.evrolix.zhongxin.manager.UserSession;

public class WarnSortParam {

	@SerializedName("pageNumber")
	private int mPageNumber = 1;

	@SerializedName("pageSize")
	private int mPageSize = 100;

	@SerializedName("userIds")
	private String mUserIds;

	@SerializedName("companyId")
	private String mCompanyId = SignKeys.getAppSecret();

	@SerializedName("systemId")
	private String mSystemId = SignKeys.getAppKey();

	/*
	 * 4 为预警 5为重要预警
	 */
	@SerializedName("types")
	private int[] mTypes;

	@SerializedName("groupId")
	private String mGroupId;

	/**
	 * Both the user id and the group id are read from the session for this same Context. The
	 * single user id is sent as the userIds string.
	 */
	public WarnSortParam(Context context) {
		mUserIds = UserSession.getInstance(context).getUserId();
		mGroupId = UserSession.getInstance(context).getGroupId();
		mTypes = new int[] { 4, 5 };
	}

	public String getCompanyId() {
		return mCompanyId;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public int getPageNumber() {
		return mPageNumber;
	}

	public int getPageSize() {
		return mPageSize;
	}

	public String getSystemId() {
		return mSystemId;
	}

	/**
	 * Returns the stored array itself, so changing its elements changes what is sent. setTypes
	 * likewise keeps the caller's array rather than a copy.
	 */
	public int[] getTypes() {
		return mTypes;
	}

	public String getUserIds() {
		return mUserIds;
	}

	public void setCompanyId(String companyId) {
		mCompanyId = companyId;
	}

	public void setGroupId(String groupId) {
		mGroupId = groupId;
	}

	public void setPageNumber(int pageNumber) {
		mPageNumber = pageNumber;
	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}

	public void setSystemId(String systemId) {
		mSystemId = systemId;
	}

	public void setTypes(int[] types) {
		mTypes = types;
	}

	public void setUserIds(String userIds) {
		mUserIds = userIds;
	}

}
