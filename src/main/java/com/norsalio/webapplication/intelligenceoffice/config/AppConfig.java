/*
 * Central constants for the app: storage directories under external storage, intent-extra names
 * and request codes for the message and work-plan screens, a list page size, and the server
 * endpoint URLs. Each URL is built once, during class initialization, by joining BASE_URL to a
 * path and query fragment. Callers read the fields directly, and most of them are public and
 * non-final, so any code can reassign them. Static fields initialize in textual order, so the
 * storage File fields and BASE_URL are fixed the first time the class is touched. A later change
 * to BASE_URL does not reach the URLs already built from it.
 */
package com.norsalio.webapplication.intelligenceoffice.config;

import android.os.Environment;

import java.io.File;

/**
 * All members are static, so every screen that reads these fields shares one copy, and a
 * reassignment made anywhere is seen everywhere afterward.
 */
public class AppConfig {

    //文件存放路径
    public static File FUFILE_FILE = new File(Environment.getExternalStorageDirectory().getPath()
            + "/IntelligenceOffice/file/");
    /**
     * Like FUFILE_FILE, this only builds a File object from the external storage root; nothing in
     * this class creates the directory, so code that writes here must make sure it exists first.
     */
    public static File ALBUM_FILE = new File(Environment.getExternalStorageDirectory().getPath() + "/IntelligenceOffice/album/");
    public static File DOWNLOADFILE_FILE = new File(Environment.getExternalStorageDirectory().getPath() + "/IntelligenceOffice/DownLoadFile/");
    public static File CAMERAPHOTO_FILE = new File(Environment.getExternalStorageDirectory().getPath() + "/IntelligenceOffice/cameraphoto/");
    /**
     * These are final String and int constants, unlike the URL fields, so they are compile-time
     * constants inlined into every class that reads them; changing one means recompiling those
     * readers.
     */
    public static final String MESSAGE_TYPE = "message_type";
    public static final String MESSAGE_ID = "message_id";
    public static final String MESSAGE_TYPE_1 = "sp";//审批类型
    public static final String MESSAGE_TYPE_2 = "db";//代办类型
    public static final String FROM_MESSAGE = "come_from_message_fragment";
    public static final String MESSAGE_FLAG = "message_unread_count";
    /**
     * The request codes 324 and 325 must stay distinct from each other and from any other request
     * code handled by the same screen, or a returned result gets routed to the wrong branch.
     */
    public static final int MESSAGE_REQUEST_CODE = 324;
    /**
     * -1 is the same value as Android's Activity.RESULT_OK.
     */
    public static final int MESSAGE_RESULT_CODE = -1;

    public static final int WORK_PLAN_REQUEST_CODE = 325;
    /**
     * The body is empty; calling it only triggers class initialization if that has not yet
     * happened, which runs every static field initializer, including reading oa.base.url and
     * building all the URLs.
     */
    public static void init() {
    }

    // 监督事项详情页面需要传递的数据

    // 业务key
    public static final String SUPERVISE_BUSINESSKEY = "SUPERVISE_BUSINESSKEY";
    // 监督事项任务 jobId
    public static final String SUPERVISE_JOBID = "SUPERVISE_JOBID";
    // 标题
    public static final String SUPERVISE_TITLE = "SUPERVISE_TITLE";

    /**
     * >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     * 上拉刷新的item数
     * >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    public static int limit = 10;

    // 服务器地址: 系统属性 oa.base.url 可改指 (测试/本机替身服务器), 默认不变
    public static String BASE_URL = System.getProperty("oa.base.url", "http://203.0.113.12/ytdj_oa/");
    /**
     * These URL fields must stay declared below BASE_URL, because Java rejects a simple-name
     * forward reference in a static initializer. The concatenation runs only once, so oa.base.url
     * has to be set before AppConfig is first used. Assigning BASE_URL later leaves these strings
     * pointing at the old server.
     */
    public static String DATABASELIST_URL = BASE_URL + "framework/query.do?";
    public static String CREATEWORKPLAN_URL = BASE_URL + "framework/datatable.do?";

    /**
     * 请求路径
     */

    //登录地址
    public static String LOGIN_URL = BASE_URL + "framework/login.do?";
    /**
     * QUERY_URL, DATABASELIST_URL and DOCUMENT_URL hold the same string but are separate fields,
     * so reassigning one leaves the others unchanged.
     */
    public static String QUERY_URL = BASE_URL + "framework/query.do?";
    public static String QUERY_URL_16 = BASE_URL + "MzgzdthzController.do?editState";
    public static String QUERY_URL_12 = BASE_URL + "framework/datatable.do?exactly&t=B_BG_QJCC";
    public static String QUERY_URL_10 = BASE_URL + "framework/datatable.do?exactly&t=T_B_APPLYMEETINGROOM";
    /**
     * QUERY_URL_2 is the bare search action; the entries below add a k= query key on top of it, or
     * a sqlid.
     */
    public static String QUERY_URL_2 = BASE_URL + "framework/query.do?search";
    //获取用户名称
    public static String QUERY_URL_14 = BASE_URL + "framework/query.do?search&k=b_bg_qjcc_getUserData";
    public static String QUERY_URL_15 = BASE_URL + "framework/query.do?search&k=queryZDXName&TYPECODE=ytznbg_wclx";
    /**
     * Ends in userid= with no value, so the id is concatenated directly; for example, appending 42
     * gives ...queryUserName&userid=42.
     */
    public static String QUERY_URL_13 = BASE_URL + "framework/query.do?search&k=queryUserName&userid=";
    public static String DATATABLE_URL = BASE_URL + "framework/datatable.do?";
    public static String DATATABLE_URL_14 = BASE_URL + "framework/datatable.do?getById&t=B_BG_work_hz";
    public static String DATATABLE_URL_15 = BASE_URL + "framework/query.do?search&k=querygzdtByHzid";
    public static String DATATABLE_URL_16 = BASE_URL + "framework/datatable.do?save&t=b_bg_work";
    /**
     * Holds exactly the same string as DATATABLE_URL_14.
     */
    public static String DATATABLE_URL_17 = BASE_URL + "framework/datatable.do?getById&t=B_BG_work_hz";
    public static String DATATABLE_URL_18 = BASE_URL + "framework/finereport.do?";
    public static String DATATABLE_URL_19 = BASE_URL + "framework/flow.do?todoData";
    public static String DATATABLE_URL_20 = BASE_URL + "framework/datatable.do?t=T_S_SmartUI_Step&exactly";
    public static String DATATABLE_URL_21 = BASE_URL + "framework/query.do?search&k=b_rd_receiptComments";
    public static String DATATABLE_URL_22 = BASE_URL + "framework/query.do?search&k=b_rd_receiptDetail";
    public static String DATATABLE_URL_23 = BASE_URL + "framework/datatable.do?exactly&t=B_DJ_FJ";
    public static String DATATABLE_URL_24 = BASE_URL + "framework/datatable.do?save&t=B_RD_RECEIPT";
    public static String DATATABLE_URL_25 = BASE_URL + "framework/flow.do?send";
    public static String DATATABLE_URL_26 = BASE_URL + "ytdj/djFjController.do?upload";
    public static String DATATABLE_URL_27 = BASE_URL + "ytdj/djFjController.do?del";
    public static String DATATABLE_URL_28 = BASE_URL + "framework/flow.do?syncTitle";
    public static String DATATABLE_URL_29 = BASE_URL + "framework/dict.do?subs";
    public static String DATATABLE_URL_30 = BASE_URL + "framework/query.do?search&k=b_rd_dispatchDetail";
    public static String DATATABLE_URL_31 = BASE_URL + "framework/query.do?search&k=b_rd_loginLeader";
    public static String DATATABLE_URL_32 = BASE_URL + "framework/datatable.do?save&t=B_RD_DISPATCH";
    public static String DATATABLE_URL_33 = BASE_URL + "framework/flow.do?startJob";
    public static String DATATABLE_URL_34 = BASE_URL + "framework/flow.do?turn";
    public static String DATATABLE_URL_35 = BASE_URL + "framework/flow.do?delete";
    public static String DATATABLE_URL_36 = BASE_URL + "framework/flow.do?sign";
    public static String DATATABLE_URL_37 = BASE_URL + "framework/query.do?search&k=b_rd_departsContext";
    public static String DATATABLE_URL_38 = BASE_URL + "receiptAndDispatch.do?saveMulitSetting";
    public static String DATATABLE_URL_39 = BASE_URL + "framework/query.do?search&k=b_rd_checkComment";
    public static String DATATABLE_URL_40 = BASE_URL + "framework/query.do?search&k=b_rd_checkXb";
    public static String DATATABLE_URL_41 = BASE_URL + "framework/datatable.do?getById";
    public static String DATATABLE_URL_42 = BASE_URL + "framework/query.do?update&k=b_rd_saveComment";
    /**
     * Unlike the other datatable.do entries it has no ? suffix, so any query added to it must
     * itself begin with ?.
     */
    public static String DATATABLE_URL_43 = BASE_URL + "framework/datatable.do";
    public static String DATATABLE_URL_44 = BASE_URL + "framework/query.do?search&k=querydepartList";
    public static String DATATABLE_URL_45 = BASE_URL + "framework/query.do?search&k=queryBorrowPeopleList";
    public static String DATATABLE_URL_46 = BASE_URL + "framework/query.do?search";
    public static String DATATABLE_URL_47 = BASE_URL + "framework/query.do?search&k=queryAllDepartAndUser";
    public static String DATATABLE_URL_48 = BASE_URL + "framework/query.do?search&k=queryMeetingRoomInUse";
    public static String DATATABLE_URL_49 = BASE_URL + "framework/query.do?search&k=queryWcsqb";
    public static String DATATABLE_URL_50 = BASE_URL + "framework/query.do?search&k=queryYysqbList";
    public static String DATATABLE_URL_51 = BASE_URL + "framework/query.do?search&k=queryUseCarList";
    public static String DATATABLE_URL_52 = BASE_URL + "framework/query.do?search&k=queryLeaveAndNoReturn";
    public static String DATATABLE_URL_53 = BASE_URL + "framework/datatable.do?getById&t=T_S_SMARTFORM";
    public static String DATATABLE_URL_54 = BASE_URL + "approvalController.do?delstep";
    public static String DATATABLE_URL_55 = BASE_URL + "framework/datatable.do?save&t=T_B_MEETING";
    /**
     * %20 is a URL-encoded space, so the order parameter the server receives reads HY_DATE desc.
     */
    public static String DATATABLE_URL_56 = BASE_URL + "framework/datatable.do?likely&t=T_B_MEETING&&order=HY_DATE%20desc";
    /**
     * These select a server query by sqlid instead of a k= name; the hexadecimal ids are opaque
     * here and must match the server exactly.
     */
    public static String DATATABLE_URL_57 = BASE_URL + "framework/query.do?search&sqlid=81e8892da981411a9a371ce7eaeb7c84";
    public static String DATATABLE_URL_58 = BASE_URL + "framework/query.do?search&sqlid=4958d103c4c44f4082a4c1b599b6cf33";
    public static String DATATABLE_URL_10 = BASE_URL + "framework/datatable.do?exactly";
    public static String DATATABLE_URL_11 = BASE_URL + "ytdj/djFjController.do?listAll";
    public static String DATATABLE_URL_9 = BASE_URL + "framework/datatable.do?exactly&t=T_B_YYSQB";
    public static String DATATABLE_URL_2 = BASE_URL + "framework/datatable.do?add";
    public static String CONTROLLER_URL = BASE_URL + "approvalController.do?";
    public static String CONTROLLER_URL_7 = BASE_URL + "approvalController.do?myList";
    public static String CONTROLLER_URL_6 = BASE_URL + "approvalController.do?saveCommentByProcessKey";
    public static String CONTROLLER_URL_2 = BASE_URL + "approvalController.do?saveComment";
    /**
     * Differs from CONTROLLER_URL_2 only by the capital S in SaveComment, so the two are distinct
     * URLs.
     */
    public static String CONTROLLER_URL_8 = BASE_URL + "approvalController.do?SaveComment";
    public static String CONTROLLER_URL_3 = BASE_URL + "approvalController.do?saveCommentRyjy";
    public static String CONTROLLER_URL_4 = BASE_URL + "framework/datatable.do?add&t=B_BG_QJCC";
    public static String CONTROLLER_URL_5 = BASE_URL + "framework/datatable.do?add&t=B_BG_QJCC_USER";
    public static String CONTROLLER_URL_13 = BASE_URL + "framework/query.do?search&k=getCheckUserBusinessAndOfficephone";
    public static String GOODSMANAGECONTROLLER_URL = BASE_URL + "goodsManageController.do?";

    /**
     * Built by appending the path separator and Environment.DIRECTORY_DOWNLOADS to the external
     * storage root. It is a String rather than a File, and final, unlike the other path fields.
     */
    public static final String FILE_DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_DOWNLOADS;

    public static String BATCHSEND_URL = BASE_URL + "batchSend.do?";
    public static String DICT_URL = BASE_URL + "framework/dict.do?";

    /**
     * 印章管理请求路径
     */
    public static String APPLICATIONFORPRINTINGCONTROLLER_URL = BASE_URL + "ApplicationForPrintingController.do?";
    public static String APPLICATIONFORPRINTINGCONTROLLER_URL_2 = BASE_URL + "framework/datatable.do?add&t=T_B_YYSQB";
    public static String MEETINGAPPLYCONTROLLER_URL = BASE_URL + "meetingApplyController.do?applyRoom";
    public static String MEETINGAPPLYCONTROLLER_URL_2 = BASE_URL + "framework/query.do?search&k=queryMRoomUseNum";
    public static String DJFJCONTROLLER_URL = BASE_URL + "ytdj/djFjController.do?";

    /**
     * 流程
     */
    public static String FLOW_URL = BASE_URL + "framework/flow.do?";

    /**
     * Same controller as QUERY_URL_16, but without the editState action, so callers add the action
     * themselves.
     */
    public static String MZGZDTHZCONTROLLER_URL = BASE_URL + "MzgzdthzController.do?";

    /**
     * 获取头像
     */
    public static String PHOTOCONTROLLER_URL = BASE_URL + "photoController.do?getPhotoByUserid&userid=";

    /**
     * 获取用户信息
     */
    public static String USERXXCONTROLLER_URL = BASE_URL + "userxxController.do?";

    /**
     * 分文关联
     */
    public static String DELIVERYCONTROLLER_URL = BASE_URL + "deliveryController.do?";

    /**
     * 审批
     */
    public static String DELIVERYCONTROLLER_APPROVAL_URL = BASE_URL + "deliveryController.do?";


    /**
     * 获取 未处理的待办总数
     */
    public static String TIP_UNREAD_COUNT_URL = BASE_URL + "framework/query.do?search&sqlid=885C4D918C3B73A6E05304FB19AC9AD0";

    /*
    * 获取  代办 未办件数目
    * */
    public static String DB_URL = BASE_URL + "framework/query.do?search&sqlid=94de3a7dee5943759d00c7f40788484c";


    public static String DOCUMENT_URL = BASE_URL + "framework/query.do?";

    /**
     * Ends with instid= so the instance id is appended directly, the same way as for QUERY_URL_13.
     */
    public static String NEXT_STEP_ID_URL = BASE_URL + "framework/query.do?search&k=get_xyhj&instid=";

    /**
     * Uses the dspList action on the same approval controller as CONTROLLER_URL.
     */
    public static String SP_URL = BASE_URL + "approvalController.do?dspList";


}
