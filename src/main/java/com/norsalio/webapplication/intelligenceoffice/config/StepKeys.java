/*
 * Nine workflow steps, each given as an r_-prefixed STEP_KEY_n code paired with the Chinese
 * display name STEP_NAME_n of the same number, followed by Chinese labels for submit actions. The
 * pairing rests only on the shared number, so adding or changing a step means editing both
 * constants together.
 */
package com.norsalio.webapplication.intelligenceoffice.config;

public interface StepKeys {
    /**多流程审批*/
    final static String STEP_KEY_1 = "r_zrsw_nb";
    final static String STEP_NAME_1 = "办公室主任收文及拟办";

    final static String STEP_KEY_2 = "r_zrnb";
    final static String STEP_NAME_2 = "办公室主任拟办";

    final static String STEP_KEY_3 = "r_kysw";
    final static String STEP_NAME_3= "办公室科员收文";

    final static String STEP_KEY_4= "r_gd";
    final static String STEP_NAME_4 = "办公室归档";

    final static String STEP_KEY_5= "r_zbld";
    final static String STEP_NAME_5 = "分管领导审签(主办)";

    final static String STEP_KEY_6= "r_bld";
    final static String STEP_NAME_6 = "部领导批示";

    final static String STEP_KEY_7= "r_xbld";
    final static String STEP_NAME_7= "分管领导审签(协办)";

    final static String STEP_KEY_8= "r_xbks";
    final static String STEP_NAME_8= "协办科室办理";

    final static String STEP_KEY_9= "r_zbks";
    final static String STEP_NAME_9= "主办科室办理";

    /**下面是提交按钮具体环节*/

    final static String STEP_ITEM_1 = "保存";
    /**
     * The STEP_ITEM values are Chinese label text with no matching key codes, so any comparison
     * against them must use the exact characters.
     */
    final static String STEP_ITEM_2 = "发去审签";
    final static String STEP_ITEM_3 = "拟办意见";


    final static String STEP_ITEM_5= "提交给主任拟办";
    final static String STEP_ITEM_6= "归档意见";
    final static String STEP_ITEM_7= "完结";
    final static String STEP_ITEM_8= "办理意见";
    final static String STEP_ITEM_9= "发去归档";
    final static String STEP_ITEM_10= "发给主办科室";
    final static String STEP_ITEM_11= "批示";
    final static String STEP_ITEM_12 = "提交给领导审核";
}
