/*
 * Search request body whose public fields Gson maps to the annotated keys. The no-argument
 * constructor sets only a token. The six-argument constructor fills a fixed search setup around a
 * caller-given date range and page.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZXLatestDataParam implements Serializable {

	@SerializedName("DGarbage")
	public int mDGarbage = 0;

	@SerializedName("IsGarbage")
	public int mIsGarbage = 0;

	/**
	 * Sent under the key "not". It is an empty string by default and is replaced by a fixed
	 * pipe-separated term list in the full constructor.
	 */
	@SerializedName("not")
	public String mNo = "";

	@SerializedName("categories")
	public int mCategories;

	@SerializedName("endtime")
	public String mEndtime;

	@SerializedName("starttime")
	public String mStarttime;

	@SerializedName("word")
	public String mWord;

	@SerializedName("siteType_array")
	public String mSiteType_array;

	@SerializedName("sort")
	public String mSort;
	
	@SerializedName("token")
	public String mToken;

	@SerializedName("accurate")
	public boolean mAccurate;

	// 请求页码
	@SerializedName("page")
	public int mPage;

	@SerializedName("rows")
	public int mRows;

	public ZXLatestDataParam() {
		mToken ="<API_TOKEN>";
	}

	/**
	 * 
	 * @param endTime 结束日期
	 * @param startTime 开始日期 
	 * @param page 页码
	 * @param rows 条数
	 * @param categories 类别
	 * @param not 不包含的信息
	 */
	public ZXLatestDataParam(String endTime ,String startTime,int page,int rows,int categories,String not) {
		// Categories is always 2 here, and the exclusion list is the fixed string below. Word,
		// site types, sort order and token are fixed as well, so only the dates, page and rows
		// come from the arguments.
		mCategories = 2;
		mEndtime = endTime;
		mStarttime = startTime;
		mNo = "天河二号|恒大|富力|足球|篮球|体育|中超|马上注册|阳痿|早泄|鼻窦炎|哪家医院|性病|性福|房地产信息网|互动百科|CCTV|管理中心|荔城区|鼻炎|鼻息肉|早泄|激光脱毛|隆鼻|去疤|整形|治疗痛风|矫形手术|双眼皮|新科医院|治疗|牙齿美白|氟斑牙|伊维兰|美白牙齿|皓齿美白|除皱|乙肝医院|开眼角|丰胸|隆胸|不孕|不育|前列腺|黄褐斑|激光祛斑|蝴蝶斑|妊娠斑|疤痕|祛疤|丰唇|除皱|小三|减肥|瘦身|美容|面膜|傻女人|阳痿|早泄|鼻窦炎|性病|性福|鼻炎|鼻息肉|早泄|激光脱毛|隆鼻|去疤|整形|牙齿美白|氟斑牙|伊维兰|除皱|乙肝医院|开眼角|丰胸|隆胸|不孕|不育|前列腺|黄褐斑|激光祛斑|蝴蝶斑|妊娠斑|疤痕|祛疤|丰唇|除皱|建筑业髮票|qq|办证|QQ|高级群|找朋友|家教网|交友|传奇私服|群号|南沙群岛|南沙岛|办证|办假证|刻章|qq群|家教网|不等人|订票电话";
 		mWord = "(示例集团|[示例集团有限]|[示例集团股份]|示例银行|[示例证券]|[示例基金])";
		this.mPage = page;
		this.mRows = rows;
		mSiteType_array = "1,3,6,8,12";
		mSort = "Heat desc";
		mToken = "<SEARCH_TOKEN>";
	}
}
