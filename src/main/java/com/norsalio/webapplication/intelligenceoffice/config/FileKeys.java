/*
 * Shared string constants: workflow identifiers such as business key, job, task and step names,
 * plus role and status codes, activity-name tags, dictionary type codes and a few Chinese display
 * labels. As an interface with only fields, every member is implicitly public, static and final,
 * so the explicit modifiers are redundant. Any class that implements it can use the names
 * unqualified.
 */
package com.norsalio.webapplication.intelligenceoffice.config;

public interface FileKeys {
    /**
     * 业务key
     */
    final static String BUSINESSKEY = "businesskey";
    /**
     * Each value is its field name in lowercase; code that compares these strings depends on the
     * exact spelling, not on the field name.
     */
    final static String JOBID = "jobid";
    final static String JOBKEY = "jobkey";
    final static String TASKID = "taskid";
    final static String STEPKEY = "stepkey";
    final static String STEPNAME = "stepname";
    /** 办公室公用*/
    final static String BGSID = "9f3d1cd54dda45b289241a8664d48836";
    final static String ADMIN= "admin";
    final static String WGD= "wgd";
    final static String SQHYS = "sqhys";
    final static String YGD = "ygd";
    final static String YYSP = "yysp";
    final static String YTSP = "ytsp";
    /** 工程管理部-工程管理类*/
    final static String GCGLB = "gcglb";

    /**
     * Unlike most values here it keeps camel case, and it matches the startJob action in
     * AppConfig.DATATABLE_URL_33.
     */
    final static String START_JOB = "startJob";

    /**多流程审批和业务审批流程名称显示*/
    final static String DSP = "dsp";
    /**
     * ITEM_1 to ITEM_4 hold Chinese text rather than code identifiers, so they are not
     * interchangeable with the lowercase codes around them.
     */
    final static String ITEM_1 = "领导活动";
    final static String ITEM_2 = "部发电文";
    final static String ITEM_3 = "科室本周重要工作";
    final static String ITEM_4 = "科室下周重要工作";
    /**
     * The four wjjb_ values share one prefix and differ only in the suffix.
     */
    final static String SWZZBWJ = "wjjb_swzzbwj";
    final static String SWZFWJ = "wjjb_swzfwj";
    final static String SJWJ = "wjjb_sjwj";
    final static String ZYWJ = "wjjb_zywj";

    final static String WPLY = "wply";

    final static String WCSQB = "wcsqb";

    /** 会议室管理，专用于签到和用印申请跳转到会议室详情*/
    final static String MeetingRoomDetailsActivity = "MeetingRoomDetailsActivity";
    /** 领导活动详情*/
    final static String OfficeMeetingDetailsActivity = "OfficeMeetingDetailsActivity";
    /** OA社区发布会议室申请*/
    final static String IssuesApplyDetailsActivity = "IssuesApplyDetailsActivity";
    /** 个人借阅*/
    final static String PersonalBorrowDetailsActivity = "PersonalBorrowDetailsActivity";
    /**
     * Each activity tag equals its own field name, written as an activity class name; renaming a
     * class does not update these strings.
     */
    final static String SealApplyDetailsActivity = "SealApplyDetailsActivity";

    /** 字典项目*/
    final static String DICT_ITEM_1 = "B019003";
    /**
     * Dictionary codes come in two shapes, B0190xx codes and ytznbg_ type codes, and the server
     * must know each one exactly as written.
     */
    final static String DICT_ITEM_2 = "ytznbg_yzlx";
    final static String DICT_ITEM_3 = "ytznbg_sfwd";
    final static String DICT_ITEM_4 = "ytznbg_wjlx";
    final static String DICT_ITEM_5 = "zt";
    final static String DICT_ITEM_6 = "ytznbg_rklx";
    /**
     * Holds the same ytznbg_wclx code that AppConfig.QUERY_URL_15 sends as its TYPECODE parameter.
     */
    final static String DICT_ITEM_7 = "ytznbg_wclx";
    final static String DICT_ITEM_EMERGENCY_LEVEL = "B019001";
    final static String DICT_ITEM_DEPARTMENT_LEVEL = "B019002";
    final static String DICT_ITEM_OPENABLE = "B019006";
    final static String DICT_ITEM_RETENTION_PERIOD = "B019007";

    /** 分管领导    目标责任考核领导        局领导*/
    final static String FGLD = "fgld";
    final static String BZ = "bz";
    final static String KY = "ky";

    final static String BGSFKZ = "bgsfkz";
    final static String BGSKSZ = "bgsksz";
    final static String BGSKY = "bgsky";
    final static String BGSRY = "bgsry";
    final static String TG = "tg";
    final static String BTG = "btg";
    final static String RYJYB = "ryjyb";
    final static String GWCCSPD = "gwccspd";

    /**会议室跳转进入详情用到的两个标识*/
    final static String CWFBZ = "cwfbz";
    final static String UseDetailsActivity = "UseDetailsActivity";

    final static String KSZ ="ksz";

    final static String QJCCSP = "qjccsp";

    final static String WorkFoodDetailsActivity ="WorkFoodDetailsActivity";

    /*出差报销*/
    final static String BusinessTripDetailsActivity = "BusinessTripDetailsActivity";

    /*用车申请*/
    final static String UseCarDetailsActivity = "UseCarDetailsActivity";

    final static String EstablishDocumentNumberActivity = "EstablishDocumentNumberActivity";
}
