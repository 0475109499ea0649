/*
 * The fields carry no annotations, so Gson uses userId, id and sort as the JSON keys.
 */
package com.evrolix.zhongxin.http.param;

public class ZXMessageDetailParam {
	
	/**
	 * 消息接受用户
	 */
	public String userId;

    /**
     * 是主键id
     */
    public Integer id;

    /**
     * 排序方式
     */
    public Integer sort;
}
