/*
 * Public fields that Gson maps to the annotated JSON keys. typeId 6 and type 1 are fixed defaults,
 * and companyId and systemId are read from SignKeys when an instance is created. The creator, user
 * and group ids stay null until a caller sets them.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.config.SignKeys;

public class SubjectListParam {

	@SerializedName("typeId")
	public int mTypeId = 6;

	@SerializedName("type")
	public int mType = 1;

	@SerializedName("companyId")
	public String mCompanyId = SignKeys.getAppSecret();

	@SerializedName("systemId")
	public String mSystemId = SignKeys.getAppKey();

	@SerializedName("createUserId")
	public String mCreateUserId;

	@SerializedName("userId")
	public String mUserId;

	@SerializedName("groupId")
	public String mGroupId;
}
