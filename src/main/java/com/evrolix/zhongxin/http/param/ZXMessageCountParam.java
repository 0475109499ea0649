/*
 * Pairs a user id with that user's group id; Gson sends the group id under "groupId", so the field
 * name and JSON key differ. Both values can be replaced through setters.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

public class ZXMessageCountParam {
	
	@SerializedName("userId")
	private String mUserId;
	
	@SerializedName("groupId")
	private String mUserGroupId;
	public ZXMessageCountParam(String userId, String userGroupId) {
		super();
		mUserId = userId;
		mUserGroupId = userGroupId;
	}
	public String getUserGroupId() {
		return mUserGroupId;
	}
	public String getUserId() {
		return mUserId;
	}
	public void setUserGroupId(String userGroupId) {
		mUserGroupId = userGroupId;
	}
	public void setUserId(String userId) {
		mUserId = userId;
	}
	
	
}
