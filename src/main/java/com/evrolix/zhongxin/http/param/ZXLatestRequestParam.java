/*
 * Request body for a start and end time window. Company and system ids come from SignKeys,
 * moduleId is fixed at "57", and the public groupId field stays null unless a caller assigns it.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.config.SignKeys;

public class ZXLatestRequestParam {

	@SerializedName("companyId")
	private String mCompanyId = SignKeys.getAppSecret();

	@SerializedName("systemId")
	private String mSystemId = SignKeys.getAppKey();

	@SerializedName("startTime")
	private String mStartTime;

	@SerializedName("endTime")
	private String mEndTime;

	@SerializedName("moduleId")
	private String mModuleId;
	
	@SerializedName("groupId")
	public String mGroudId;

	public ZXLatestRequestParam(String startTime, String endTime) {
		mStartTime = startTime;
		mEndTime = endTime;
		mModuleId = "57";
	}
}
