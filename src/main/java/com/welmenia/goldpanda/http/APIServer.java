/*
 * Holds the server addresses and endpoint names. HOST is combined here into full URLs for static
 * JSON files (the category list and splash images), and VERSION is a separate absolute URL. The
 * remaining constants are bare names with no host, so callers combine them with a base such as
 * REST_HOST themselves. All are compile-time constants, which Java inlines into the classes that
 * use them, so changing a value requires recompiling those classes.
 */
package com.welmenia.goldpanda.http;

public class APIServer {
    /**
     * Private, so only the URLs assembled in this class use it. For example, CATEGORY_LIST is HOST
     * followed by "list.json".
     */
    private static final String HOST = "http://files.example:2225/trs/xwzd/";

    public static final String BASE="http://api.example:2115/";

    /**
     * Ends in a slash, so appending a name such as LOGIN gives BASE followed by "rest/login".
     */
    public static final String REST_HOST =BASE+"rest/";//服务器

    //登录
    public static final String LOGIN = "login";
    public static final String MODIFY_PHONE = "modifyPhone";

    //注册
    public static final String REGISTER = "register";
    //第三方账号绑定
    public static final String BIND_ACCOUNT = "bindAccount";
    //第三方登录
    public static final String LOGIN_OTHER = "loginOther";
    //修改姓名
    public static final String MODIFY_NAME = "modifyName";
    //修改邮箱
    public static final String MODIFY_EMAIL = "modifyEmail";
    //修改头像
    public static final String MODIFY_AVATAR = "modifyAvatar";

    /*
    * 找回密码
    */
    public static final String GET_BACK_PASSWORD="getBackPassword";
    /**
     * Casing varies between values, for example "addsubscriber" beside "getSubscribers". Values
     * are not always the field name in camel case, so search by the string value when tracing a
     * request.
     */
    public static final String ADD_SUBSCRIBER="addsubscriber";
    public static final String GET_SUBSCRIBERS="getSubscribers";
    /*
     * 框架列表路径
     */
    public static final String CATEGORY_LIST=HOST+"list.json";
    /*
     * 版本下载
     */
    public static final String VERSION = "http://files.example:2225/data/version/android.json";
    /*
     * 广告
     */
    public static final String GET_SPLASH_IMAGE = HOST + "startpage/list.json";
    //获取栏目新闻
    public static final String GET_NEWS_INFO="getNewsInfo";
    /**
     * Values here keep the server-side spelling exactly, including names such as getSeachnewslist
     * and getcategaryAuthors further down.
     */
    public static final String GET_MY_COMMENTS="getMyComments";

    public static final String FAVORITE_NEWS="favoriteNews";
    public static final String UP_NEWS="upNews";
    /*
     *我的收藏
     */
    public static final String GET_FAVORITE_NEWS="getFavoriteNews";
    /*
     *取消我的收藏
     */
    public static final String UNFAVORITE_NEWS="deleteFavoriteNews";
    /*
     * 相关新闻
     */
    public static final String GET_RELATED_NEWS="getRelatedNews";
    /*
     * 搜索列表
     */
    public static final String GET_SEACH_NEWS_LIST ="getSeachnewslist";
    /*
     * 搜索热词
     */
    public static final String GET_HOT_KEYS="getHotKeys";

    /*
     * 问吧
     */
    public static final String GET_MYFOLLOW_TOPICS = "getMyFollowTopics";
    public static final String NO_MY_FOLLOW_TOPICS = "noMyFollowTopics";
    public static final String ADD_MY_FOLLOW_TOPICS = "addMyFollowTopics";
    public static final String ADD_TOPIC_QUESTION = "addtopicquestion";
    public static final String ADD_NO_TOPIC_QUESTION = "addnotopicquestion";
    public static final String GET_TOPIC_INFO = "getTopicInfo";

    public static final String GET_TOPIC_QUESTIONS = "getTopicQuestions";
    public static final String GET_THEME_QUESTIONS = "getThemeQuestions";
    public static final String GET_QUESTION = "getQuestion";
    public static final String GET_QUESTIONS = "getQuestions";
    /**
     * Field name and value differ here: MY_ASK holds "getMyQuestions".
     */
    public static final String MY_ASK = "getMyQuestions";
    public static final String ADD_QUESTION_COMMENT = "addQuestionComment";
    public static final String SAVE_QUESTION = "saveQuestion";

    public static final String SAVE_SIGN = "saveSign";
    public static final String GET_SIGN = "getSign";
    public static final String GET_AUTHORS = "getAuthors";
    public static final String GET_AUTHOR_WORKS = "getAuthorWorks";
    public static final String GET_SUBSCRIBE_AUTHOR_WORKS = "getSubscribeAuthorWorks";
    public static final String UN_SUBSCRIBE = "unsubscribe";
    public static final String GET_SUBSCRIBE_MSG = "getSubscribeMsg";
    public static final String GET_CATEGARY_AUTHORS = "getcategaryAuthors";

    /*
     * 版主信箱
     */
    public static final String POST_ADDOPINION = "addopinion";

    /*
     * 直播评论
     */
    public static final String GET_LIVE_COMMENT_LIST = "getNewsComments";
    public static final String ADD_COMMENT = "addComment";
    public static final String ADD_COMMENT_UP = "addCommentsVote";
    public static final String GET_VOTE = "getVote";
    public static final String GET_VERIFY_CODE = "getVerifyCode";

    /**
     * The value is all lowercase, "getcontentstatistics", unlike the field name.
     */
    public static final String GET_CONTENTS_TATISTICS = "getcontentstatistics";
    public static final String GET_SYS_MSGS = "getSysMsgs";

    public static final String GET_UNREAD_COUNT = "getUnreadCount";


}
