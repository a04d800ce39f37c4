/*
 * String keys under which the app saves and reads login status, user profile fields, third-party
 * login flags, list-refresh flags and UI settings. The class holds only final String constants and
 * no logic. The key strings, not the field names, identify stored entries, so editing a value
 * orphans whatever was saved under the old string.
 */
package com.norsalio.webapplication.intelligenceoffice.config;

public class CacheKey {
    /** 是否登录 */
    public static final String ISLOGIN = "islogin";

    /** 用户昵称 */
    public static final String NICKNAME = "nickName";

    /** 用户登录名 */
    public static final String USERNAME = "userName";

    /** 用户所属部门名称 */
    public static final String DEPARTNAME = "departname";

    /** 用户所属角色名称 */
    public static final String ROLESNAME = "rolesname";

    /** 用户真实名称 */
    public static final String REALNAME = "realName";
    /** 用户密码 */
    public static final String PASSWORD = "password";
    /** 用户id */
    public static final String USERID = "userId";
    /** 用户所属部门id */
    public static final String ORG_ID = "ORG_ID";
    /** OA用户id */
    public static final String OAUSERID = "oaUserid";
    /** 用户头像 */
    public static final String PHOTO = "photo";
    /** 用户电话 */
    public static final String PHONENUMBER = "phoneNumber";
    /** 用户邮箱 */
    public static final String EMAIL = "email";
    /** 是否第三方登录 */
    public static final String THIRDPARTLOGIN = "thirdPartLogin";
    /** 用户推荐者id */
    public static final String REFERUSERID = "referUserid";
    /**
     * These six keys carry no description. Their values are lowercase forms of the field names,
     * and like every key here they must stay unique, or two fields would read and overwrite the
     * same entry.
     */
    public static final String SELECTTAB = "selecttab";
    public static final String STRMYTITLE = "strmytitle";
    public static final String STRADDTITLE = "straddtitle";
    public static final String USERINFOJSON = "userinfojson";
    public static final String LOCCITYCODE = "loccitycode";
    public static final String LOCCITYNAME = "loccityname";
    /** 用户角色 */
    public static final String ROLES  = "roles";
    /** 是否跳转公文交换 */
    public static final String ISOFFICESYSTEM = "isOfficeSystem";

    /**
     * 存放主页面工作流待办数据是否需要刷新
     */
    public static final String ISHOMEREFRESH = "ishomerefresh";
    /**
     * 存放流程审批列表数据是否需要刷新
     */
    public static final String ISDSPREFRESH = "isdsprefresh";

    /**
     * 存放流程通知公告列表数据是否需要刷新
     */
    public static final String ISTGREFRESH = "istgrefresh";

    /**
     * 是否为第一次进入应用
     */
    public static final String IS_ENTER_MAIN = "is_enter_main";
    /**
     * 微信 是否登录
     */
    public static final String ISWEIXIN = "isweixin";
    /**
     * QQ 是否登录
     */
    public static final String ISQQ = "isqq";
    /**
     * 微博 是否登录
     */
    public static final String ISWEIBO = "isweibo";
    /**
     * 是否绑定角色
     */
    public static final String ISROLES = "isroles";

    /** app字体大小 */
    public static final String FONTSIZE = "fontsize";

    /** 是否开始轮播 */
    public static final String ISLOOPER = "islooper";

    /** 历史搜索记录 */
    public static final String SEARCH_RECENTLY = "search_recently";

    /**备用人选人主页面*/
    public static final String CHIOSEUSRENTRY = "ChioseUsrEntry";

    /**
     * Paired with CHIOSEUSRENTRY; both keep mixed-case values exactly as written, so lookups must
     * use the same spelling and case.
     */
    public static final String CHIOSEDEPENTRY = "ChioseDepEntry";
}
