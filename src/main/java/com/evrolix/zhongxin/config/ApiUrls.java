/*
 * Collects the server endpoints as string constants built from three host prefixes, plus a search
 * endpoint on a host of its own. TASK_HOST shares AUTH_HOST's host but adds a path prefix, and it
 * is written out separately, so changing the host means changing both. Every constant here is a
 * compile-time constant, so Java inlines it into the classes that use it; after an edit, those
 * classes must be recompiled to see the new value.
 */
package com.evrolix.zhongxin.config;

/**
 * 接口地址
 */
public class ApiUrls {

    private static final String AUTH_HOST = "https://api.service.example";
    private static final String NEWS_HOST = "https://news.service.example";
    /**
     * Endpoints built on this prefix add only their path after it, such as the message detail and
     * reply endpoints used by the message screen.
     */
    private static final String TASK_HOST = "https://api.service.example/statisticsTask/api";

    /** 登录：获取token */
    public static final String tokenUrl = AUTH_HOST + "/auth/token";
    /** 按用户查找节点 */
    public static final String roleUrl = AUTH_HOST + "/auth/node/find";
    /** 按id获取节点 */
    public static final String roleListUrl = AUTH_HOST + "/auth/node/get";
    /** 搜索历史等对象 */
    public static final String objectUrl = AUTH_HOST + "/object";

    /** 新闻列表 */
    public static final String articleListUrl = NEWS_HOST + "/news/article/list";
    /** 收藏列表 */
    public static final String FAVORITES_LIST_URL = NEWS_HOST + "/news/favorites/list";
    /** 新闻详情 */
    public static final String articleDetailUrl = NEWS_HOST + "/news/article/detail";
    /** 收藏/取消收藏 */
    public static final String addFavoritesUrl = NEWS_HOST + "/news/favorites/toggle";
    /** 评论列表 */
    public static final String commentListUrl = NEWS_HOST + "/news/comment/list";
    /** 发表评论 */
    public static final String addCommentUrl = NEWS_HOST + "/news/comment/add";
    /** 评论点赞 */
    public static final String praiseUrl = NEWS_HOST + "/news/comment/praise";
    /** 阅读行为 */
    public static final String updateScoreUrl = NEWS_HOST + "/news/behavior";

    /** 搜索来源标签 */
    public static final String tagListUrl = TASK_HOST + "/tag/list";
    /** 预警分组 */
    public static final String hotRankingTreeUrl = TASK_HOST + "/prewarning/tree";
    /** 预警列表 */
    public static final String warnListUrl = TASK_HOST + "/prewarning/list";
    /** 预警已读 */
    public static final String warnReadUrl = TASK_HOST + "/prewarning/read";
    /** 专题列表 */
    public static final String subjectListUrl = TASK_HOST + "/subject/list";
    /** 网站列表 */
    public static final String websiteListUrl = TASK_HOST + "/website/list";
    /** 消息详情 */
    public static final String messageDetailUrl = TASK_HOST + "/client/message/detail";
    /** 回复消息 */
    public static final String messageReplyUrl = TASK_HOST + "/client/message/reply";
    /** 全文检索 */
    public static final String searchUrl = "https://api88.datahub.example/search/search";
}
