package com.evrolix.zhongxin.http.param;

/**
 * Warn 已读未读
 */
public class WarnIsReadParam {

    /**
     * 预警ID
     */
    public int id;
    /**
     * 预警接收人ID
     */
    public String userId;
}
