/*
 * Pairs a message id and a user id, both as strings.
 */
package com.evrolix.zhongxin.http.param;

public class ZXMsgIsReadParam {
    public String messageId;
    public String userId;
}
