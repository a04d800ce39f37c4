/*
 * Translates between short codes and their Chinese display labels using two switch tables that
 * mirror each other entry for entry. codeForString goes from code to label and stringForCode goes
 * from label to code. Both return an empty string, never null, for any value they do not list.
 */
package com.norsalio.webapplication.utils;

/* 代码说明
* yzlx_gz:公章
* yzlx_frz:法人章
* yzlx_htz:合同章
* yzlx_qt:其他
* yzlx_xmz:项目章
* yzlx_cwzyz:财务专用章
* wjlx_sqsml:申请声明类
* wjlx_qtwjl:其他文件类
* wjlx_tbwjl:投标文件类
* wjlx_gzzdl:规章制度类
* wjlx_tzggl:通知公告类
* sfwd_no:否
* sfwd_yes:是
* dsp:待审批
* ysc:已删除
* ywc:已完成
* spz:审批中
* */

public class CodeUtils {

    /**
     * 将代码映射为文本
     */
    public static String codeForString(String mString) {
        // Starts empty so that unmatched codes fall through the switch and return empty text.
        String code = "";
        // Checked first because switching on a null String throws NullPointerException.
        if (StringUtil.isEmpty(mString)) {
            return code;
        }
        // Matching is exact and case-sensitive. For example, spz returns 审批中, while SPZ or a code
        // with a trailing space matches no case and returns empty.
        switch (mString) {
            case "yzlx_gz":
                code = "公章";
                break;
            case "yzlx_frz":
                code = "法人章";
                break;
            case "yzlx_htz":
                code = "合同章";
                break;
            case "yzlx_qt":
                code = "其他";
                break;
            case "yzlx_xmz":
                code = "项目章";
                break;
            case "yzlx_cwzyz":
                code = "财务专用章";
                break;
            case "wjlx_sqsml":
                code = "申请声明类";
                break;
            case "wjlx_qtwjl":
                code = "其他文件类";
                break;
            case "wjlx_tbwjl":
                code = "投标文件类";
                break;
            case "wjlx_gzzdl":
                code = "规章制度类";
                break;
            case "wjlx_tzggl":
                code = "通知公告类";
                break;
            case "sfwd_no":
                code = "否";
                break;
            case "sfwd_yes":
                code = "是";
                break;
            case "dsp":
                code = "待审批";
                break;
            case "ysc":
                code = "已删除";
                break;
            case "ywc":
                code = "已完成";
                break;
            case "spz":
                code = "审批中";
                break;

        }

        return code;
    }

    /**
     * 将文本映射为代码
     */
    public static String stringForCode(String mString) {
        String code = "";
        // Callers must pass a non-null label, because switching on null throws
        // NullPointerException. An empty or unknown label returns empty.
        switch (mString) {
            case "公章":
                code = "yzlx_gz";
                break;
            case "法人章":
                code = "yzlx_frz";
                break;
            case "合同章":
                code = "yzlx_htz";
                break;
            // 其他 maps back only to the seal code yzlx_qt. The other-document type has its own
            // label, 其他文件类, so every label reverses to exactly one code.
            case "其他":
                code = "yzlx_qt";
                break;
            case "项目章":
                code = "yzlx_xmz";
                break;
            case "财务专用章":
                code = "yzlx_cwzyz";
                break;
            case "申请声明类":
                code = "wjlx_sqsml";
                break;
            case "其他文件类":
                code = "wjlx_qtwjl";
                break;
            case "投标文件类":
                code = "wjlx_tbwjl";
                break;
            case "规章制度类":
                code = "wjlx_gzzdl";
                break;
            case "通知公告类":
                code = "wjlx_tzggl";
                break;
            case "否":
                code = "sfwd_no";
                break;
            case "是":
                code = "sfwd_yes";
                break;
            case "待审批":
                code = "dsp";
                break;
            case "已删除":
                code = "ysc";
                break;
            case "已完成":
                code = "ywc";
                break;
            case "审批中":
                code = "spz";
                break;

        }

        // Every one of the 17 listed labels round-trips: applying codeForString to the returned
        // code yields the original label.
        return code;
    }
}
