/*
 * Checks form input on the login, binding, work plan, meeting, leave, car, seal, meal,
 * supply-return, meeting-room and secondment screens before the caller submits it. Each static
 * method tests its fields in a fixed order. For the first field that fails, it shows one toast
 * through ToastUtil and returns false; it returns true only when every test passes. No state is
 * kept between calls, so the methods can be called in any order from any screen that has a
 * Context. Several methods also turn start and end strings into milliseconds with
 * DateUtils.strtomillis, using the pattern yyyy-MM-dd HH:mm:ss, and require the start to be
 * strictly earlier than the end.
 */
package com.norsalio.webapplication.intelligenceoffice.manager;

import android.content.Context;
import android.text.TextUtils;

import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.ArticleUserListItemBean;
import com.norsalio.webapplication.utils.DateUtils;
import com.norsalio.webapplication.utils.StringUtil;
import com.norsalio.webapplication.utils.ToastUtil;

import java.util.List;

/**
 * Holds only static checks and no fields. Each method reports at most one problem per call, so the
 * user fixes fields one at a time, in the order the method tests them.
 */
public class UILogicJudgeManager {
    /**
     * **********************************登陆*****************************************
     */
    /**
     * 登陆界面，判断输入账户
     *
     * @param activity 上下文
     * @param username 账户
     * @return
     */
    public static boolean checkusername(BaseActivity activity, String username) {
        // The flag starts true and flips only when the account is empty, so any non-empty string
        // passes; there is no format check.
        boolean restul = true;
        if (StringUtil.isEmpty(username)) {
            ToastUtil.showToast(activity, "请填写账号");
            restul = false;
        }
        return restul;
    }

    /**
     * 登陆界面，判断输入密码
     *
     * @param activity 上下文
     * @param password 密码
     * @return
     */
    public static boolean checknewpassword(BaseActivity activity, String password) {
        boolean restul = true;
        // Because of the short-circuit, length is read only when StringUtil.isEmpty returns false.
        // A length under 4 fails, so "abc" (3) shows the toast and "abcd" (4) passes.
        if (StringUtil.isEmpty(password) || 4 > password.length()) {
            ToastUtil.showToast(activity, "新密码至少4位");
            restul = false;
        }
        return restul;
    }


    /**
     * 登陆界面，判断是否填写账户和密码
     *
     * @param activity    上下文
     * @param phonenum    账户
     * @param newpassword 密码
     * @return
     */
    public static boolean checklogin(BaseActivity activity, String phonenum, String newpassword) {
        // The flag starts false and becomes true only in the last branch. The account is tested
        // before the password, so when both are empty only the account message appears.
        boolean isOk = false;
        if (StringUtil.isEmpty(phonenum)) {
            ToastUtil.showToast(activity, "用户名不能为空");
        } else if (StringUtil.isEmpty(newpassword)) {
            ToastUtil.showToast(activity, "密码不能为空");
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * 判断输入手机号
     *
     * @param activity 上下文
     * @param phonenum 手机号
     * @return
     */
    public static boolean checkphonenum(BaseActivity activity, String phonenum) {
        // Only emptiness is checked here; the digits and length of the number are not.
        boolean isOk = true;
        if (StringUtil.isEmpty(phonenum)) {
            ToastUtil.showToast(activity, "请填写手机号");
            isOk = false;
        }
        return isOk;
    }

    /**
     * 判断输入邮箱
     *
     * @param activity 上下文
     * @param email    邮箱
     * @return
     */
    public static boolean checkemailcode(BaseActivity activity, String email) {
        // Only emptiness is checked here; the address format is not.
        boolean isOk = true;
        if (StringUtil.isEmpty(email)) {
            ToastUtil.showToast(activity, "请填写邮箱");
            isOk = false;
        }
        return isOk;
    }

    /**
     * 判断输入的验证码和手机号是否为空
     *
     * @param activity 上下文
     * @param phonenum 手机号
     * @param bianma   验证码
     * @return
     */
    public static boolean checkbindphonecode(BaseActivity activity, String phonenum, String bianma) {
        // The phone is tested before the code, so an empty phone hides a missing code until the
        // phone is filled.
        boolean isok = false;
        if (StringUtil.isEmpty(phonenum)) {
            ToastUtil.showToast(activity, "请填写手机号");

        } else if (StringUtil.isEmpty(bianma)) {
            ToastUtil.showToast(activity, "请填写验证码");
        } else {
            isok = true;
        }
        return isok;
    }

    /**
     * 判断输入的验证码和邮箱地址是否为空
     *
     * @param activity 上下文
     * @param email    邮箱地址
     * @param bianma   验证码
     * @return
     */
    public static boolean checkbindemail(BaseActivity activity, String email, String bianma) {
        // Uses the same two-step order as the phone variant: the address first, then the code,
        // each with its own toast.
        boolean isok = false;
        if (StringUtil.isEmpty(email)) {
            ToastUtil.showToast(activity, "请填写邮箱");

        } else if (StringUtil.isEmpty(bianma)) {
            ToastUtil.showToast(activity, "请填写验证码");
        } else {
            isok = true;
        }
        return isok;
    }

    /**
     * **********************************工作计划********************************************
     */
    /**
     * 判断输入的审批意见是否为空
     *
     * @param activity 上下文
     * @param reason   审批意见
     * @return
     */
    public static boolean checkApprovalOpinion(BaseActivity activity, String reason) {
        // Returns false only for an empty opinion; any text is accepted.
        boolean isok = true;
        if (StringUtil.isEmpty(reason)) {
            ToastUtil.showToast(activity, "请填写审批意见");
            isok = false;
        }
        return isok;
    }

    /**
     * 申请议题时，判断议题名称和参会人员是否填写
     *
     * @param activity   上下文
     * @param issuesname 议题名称
     * @param joinperson 参会人员
     * @return
     */
    public static boolean checkIssues(BaseActivity activity, String issuesname, String joinperson) {
        // The topic name is reported ahead of the attendees when both are empty, so there is still
        // only one toast per call.
        boolean isok = false;
        if (StringUtil.isEmpty(issuesname)) {
            ToastUtil.showToast(activity, "请填写议题名称");
        } else if (StringUtil.isEmpty(joinperson)) {
            ToastUtil.showToast(activity, "请填写参会人员");
        } else {
            isok = true;
        }
        return isok;
    }

    /**
     * 创建工作计划时，判断信息是否填写完毕
     *
     * @param activity     上下文
     * @param planname     计划名称
     * @param starttime    开始时间
     * @param endtime      结束时间
     * @param tiptime      提示通知时间
     * @param plancontent  计划内容
     */
    public static boolean checkCreateWorkPlan(BaseActivity activity, String planname, String starttime, String endtime,
                                              String tiptime, String plancontent) {
        // Name, start and end must all be present before any parsing, so this method never calls
        // strtomillis with an empty field.
        boolean isok = false;
        if (StringUtil.isEmpty(planname)) {
            ToastUtil.showToast(activity, "请填写计划名称");
        } else if (StringUtil.isEmpty(starttime)) {
            ToastUtil.showToast(activity, "请选择开始时间");
        } else if (StringUtil.isEmpty(endtime)) {
            ToastUtil.showToast(activity, "请选择结束时间");
        } else {
            long starttimelong = DateUtils.strtomillis(starttime, "yyyy-MM-dd HH:mm:ss");
            long endtimelong = DateUtils.strtomillis(endtime, "yyyy-MM-dd HH:mm:ss");
            // Equal instants fail as well as reversed ones. For example, a start and end both at
            // 09:00:00 on the same day give the same millis and show the order toast. The reminder
            // time and the content are checked only after the order passes.
            if (starttimelong >= endtimelong) {
                ToastUtil.showToast(activity, "开始时间必须早于结束时间");
            }else if (StringUtil.isEmpty(tiptime)) {
                ToastUtil.showToast(activity, "请选择提示通知时间");
            } else if (StringUtil.isEmpty(plancontent)) {
                ToastUtil.showToast(activity, "请填写计划内容");
            } else {
                isok = true;
            }
        }

        return isok;
    }



    /**
     * 填写工作动态时，判断信息是否填写完毕
     *
     * @param activity               上下文
     * @param leaderactivity         领导活动
     * @param departmentmessage      部发电文
     * @param departmentdynamic      科室动态
     * @param nextweekwork           下周重要工作
     * @param isBGS                  为 true 时还需填写领导活动和部发电文
     */
    public static boolean checkWorkDynamics(Context activity, String leaderactivity, String departmentmessage,
                                            String departmentdynamic, String nextweekwork,boolean isBGS) {
        // With isBGS true, the leader-activity and department-message fields are required and
        // checked first, and the method returns false at once on the first empty one. With isBGS
        // false, both fields are ignored and checking begins at the section-dynamics field.
        boolean isok = false;
        if (isBGS) {
            if (StringUtil.isEmpty(leaderactivity)) {
                ToastUtil.showToast(activity, "请填写领导活动");
                return isok;
            } else if (StringUtil.isEmpty(departmentmessage)) {
                ToastUtil.showToast(activity, "请填写部发电文");
                return isok;
            }
        }
        // These two fields are required whatever the value of isBGS.
        if (StringUtil.isEmpty(departmentdynamic)) {
            ToastUtil.showToast(activity, "请填写科室动态");
        } else if (StringUtil.isEmpty(nextweekwork)) {
            ToastUtil.showToast(activity, "请填写下周重要工作");
        } else {
            isok = true;
        }

        return isok;
    }

    /**
     * 申请领用时，判断申请数量是否输入
     *
     * @param activity
     * @param usenum
     * @return
     */
    public static boolean checkusenum(Context activity, String usenum) {
        // Only emptiness is checked, so a value such as 0 or non-numeric text still passes.
        boolean isok = true;
        if (StringUtil.isEmpty(usenum)) {
            ToastUtil.showToast(activity, "请输入申请数量");
            isok = false;
        }
        return isok;
    }

    /**
     * 创建会议时，判断信息是否填写完毕
     *
     * @param activity      上下文
     * @param meetingname   会议名称
     * @param meetingaddr   会议地址
     * @param meetingtime   会期
     */
    public static boolean checkCreateMeeting(Context activity, String meetingname,String meetingtime,String meetingaddr) {
        // The arguments arrive as name, time, then address and are tested in that order. A caller
        // that swaps the last two would show the wrong toast for each field.
        boolean isok = false;
        if (StringUtil.isEmpty(meetingname)) {
            ToastUtil.showToast(activity, "请填写会议名称");
        } else if (StringUtil.isEmpty(meetingtime)) {
            ToastUtil.showToast(activity, "请选择会议时间");
        } else if (StringUtil.isEmpty(meetingaddr)) {
            ToastUtil.showToast(activity, "请填写会议地点");
        } else {
            isok = true;
        }
        return isok;
    }


    /**
     * 添加人员时，判断信息是否填写完毕
     *
     * @param activity         上下文
     * @param userphone        电话
     * @param username         姓名
     * @param depname          职务
     */
    public static boolean checkaddperson(Context activity, String depname, String username,String userphone) {
        // The position is checked before the name and the phone, matching the parameter order
        // depname, username, userphone.
        boolean isok = false;
        if (StringUtil.isEmpty(depname)) {
            ToastUtil.showToast(activity, "请填写职务");
        } else if (StringUtil.isEmpty(username)) {
            ToastUtil.showToast(activity, "请填写名字");
        } else if (StringUtil.isEmpty(userphone)) {
            ToastUtil.showToast(activity, "请填写电话号");
        } else {
            isok = true;
        }
        return isok;
    }

    /**
     * 出差外出申请，判断信息是否填写完毕
     *
     * @param activity          上下文
     * @param leaveaddress      外出地点
     * @param leavetype         外出类型
     * @param startime          开始时间
     * @param endtime           结束时间
     * @param leavecause        外出事由
     * @param articleUserlist   申请人数量
     */
    public static boolean checkLeaveSubmit(Context activity, String leaveaddress, String leavetype,String startime,String endtime,String leavecause,int articleUserlist)
    {
        // All four text fields are tested for emptiness before any date parsing.
        boolean isok = false;
        if (StringUtil.isEmpty(leaveaddress)) {
            ToastUtil.showToast(activity, "请填写外出地点");
        } else if (StringUtil.isEmpty(leavetype)) {
            ToastUtil.showToast(activity, "请选择外出类型");
        } else if (StringUtil.isEmpty(startime)) {
            ToastUtil.showToast(activity, "请选择出发日期");
        } else if (StringUtil.isEmpty(endtime)) {
            ToastUtil.showToast(activity, "请选择返回日期");
        } else {
            // Both strings are parsed with the same pattern, so start and end must both follow
            // yyyy-MM-dd HH:mm:ss for the millisecond comparison below to order them.
            long starttimelong = DateUtils.strtomillis(startime, "yyyy-MM-dd HH:mm:ss");
            long endtimelong = DateUtils.strtomillis(endtime, "yyyy-MM-dd HH:mm:ss");
            // The start must be strictly before the return; equal times fail. After that the cause
            // is checked, then the applicant count.
            if (starttimelong >= endtimelong) {
                ToastUtil.showToast(activity, "开始时间必须早于结束时间");
            } else if (StringUtil.isEmpty(leavecause)) {
                ToastUtil.showToast(activity, "请填写外出事由");
            } else if (0==articleUserlist) {
                ToastUtil.showToast(activity, "请至少添加一个申请人");
            } else {
                isok = true;
            }
        }
        return isok;
    }

    /**
     * @param activity               上下文
     * @param startTime               开始时间
     * @param endTime         结束时间
     * @param target             目的
     * @param targetPlace       目的地
     * @param waitPlace               地点
     * @param needCarType      车型
     * @param needCarPeopleNum      人数
     * @param relationName      联系人
     * @param userPhone               联系电话
     * @param dispatcherLeaderId               领导
     */
    public static boolean checkUseCarData(BaseActivity activity, String startTime,String endTime,String target,
                                              String targetPlace,String waitPlace,String needCarType,
                                              String needCarPeopleNum,String relationName,String userPhone,String dispatcherLeaderId) {
        // Declared without a value, but every branch assigns it. The method returns true only from
        // the final else, after the times are in order and all eight later fields are non-empty.
        boolean isok;
        if (StringUtil.isEmpty(startTime)) {
            ToastUtil.showToast(activity, "请选择开始用车时间");
            isok = false;
        } else if (StringUtil.isEmpty(endTime)) {
            ToastUtil.showToast(activity, "请选择结束用车时间");
            isok = false;
        } else {
            // The comparison works in milliseconds, so seconds matter: a start of 10:00:00 and an
            // end of 10:00:01 on the same day pass.
            long starttimelong = DateUtils.strtomillis(startTime, "yyyy-MM-dd HH:mm:ss");
            long endtimelong = DateUtils.strtomillis(endTime, "yyyy-MM-dd HH:mm:ss");
            // Equal start and end times fail just like reversed ones. The remaining fields are
            // looked at only once the order is valid.
            if (starttimelong >= endtimelong) {
                ToastUtil.showToast(activity, "开始时间必须早于结束时间");
                isok=false;
            } else if (StringUtil.isEmpty(target)) {
                ToastUtil.showToast(activity, "请填写用车目的");
                isok = false;
            }  else if (StringUtil.isEmpty(targetPlace)) {
                ToastUtil.showToast(activity, "请填写目的地");
                isok = false;
            }  else if (StringUtil.isEmpty(waitPlace)) {
                ToastUtil.showToast(activity, "请填写车辆等候地点");
                isok = false;
            }  else if (StringUtil.isEmpty(needCarType)) {
                ToastUtil.showToast(activity, "请填写车型");
                isok = false;
            } else if (StringUtil.isEmpty(needCarPeopleNum)) {
                ToastUtil.showToast(activity, "请填写人数");
                isok = false;
            }  else if (StringUtil.isEmpty(relationName)) {
                ToastUtil.showToast(activity, "请填写联系人");
                isok = false;
            }  else if (StringUtil.isEmpty(userPhone)) {
                ToastUtil.showToast(activity, "请填写联系电话");
                isok = false;
            }  else if (StringUtil.isEmpty(dispatcherLeaderId)) {
                ToastUtil.showToast(activity, "请填写用车领导");
                isok = false;
            } else {
                isok = true;
            }
        }
        return isok;
    }

    /**
     * @param activity               上下文
     * @param dept             用印部门
     * @param sealman        经办人
     * @param filedate             日期
     * @param file       文件名称
     * @param filenum_use       文件份数
     * @param securityclassification               文件类别
     * @param sealapplytype      印章类型
     * @param remark      备注
     */
    public static boolean checkSealApply(BaseActivity activity, String dept,String sealman,String filedate,
                                         String file,String filenum_use,String securityclassification,
                                         String sealapplytype,String remark) {
        // Starts true and has no final else. Any branch that fires sets it to false; if none
        // fires, the initial true is returned. All eight fields, including the remark, are
        // required. Nothing is parsed, so the date string is checked only for emptiness.
        boolean isok = true;
        if (StringUtil.isEmpty(dept)) {
            ToastUtil.showToast(activity, "请选择用印部门");
            isok = false;
        } else if (StringUtil.isEmpty(sealman)) {
            ToastUtil.showToast(activity, "请填写经办人");
            isok = false;
        } else if (StringUtil.isEmpty(filedate)) {
            ToastUtil.showToast(activity, "请选择日期");
            isok = false;
        } else if (StringUtil.isEmpty(file)) {
            ToastUtil.showToast(activity, "请填写用印文件名称");
            isok = false;
        } else if (StringUtil.isEmpty(filenum_use)) {
            ToastUtil.showToast(activity, "请填写用印文件份数");
            isok = false;
        } else if (StringUtil.isEmpty(securityclassification)) {
            ToastUtil.showToast(activity, "请选择文件类别");
            isok = false;
        } else if (StringUtil.isEmpty(sealapplytype)) {
            ToastUtil.showToast(activity, "请选择加盖何种印章");
            isok = false;
        } else if (StringUtil.isEmpty(remark)) {
            ToastUtil.showToast(activity, "请填写备注");
            isok = false;
        }
        return isok;
    }

    /**
     * @param activity               上下文
     * @param department             科室
     * @param eatnum        误餐人数
     * @param eatcause             原因
     */
    public static boolean checkWorkFood(Context activity, String department,String eatnum,String eatcause) {
        // The department is tested first, then the count, then the reason; the count is not
        // parsed.
        boolean isok = false;
        if (StringUtil.isEmpty(department)) {
            ToastUtil.showToast(activity, "请选择科室");
        } else if (StringUtil.isEmpty(eatnum)) {
            ToastUtil.showToast(activity, "请填写人数");
        } else if (StringUtil.isEmpty(eatcause)) {
            ToastUtil.showToast(activity, "请填写误餐原因");
        }  else {
            isok = true;
        }
        return isok;
    }

    /**
     * 判断领用单领用物品是否填写归还时间日期
     * @param activity
     * @param suplyusebean
     * @return
     */
    public static boolean checkReturnTime(Context activity, List<ArticleUserListItemBean> suplyusebean)
    {
        // A null list makes the for-each throw NullPointerException, while an empty list returns
        // true.
        boolean isok=true;
        for(ArticleUserListItemBean bean:suplyusebean)
        {
            // Only items whose SFGH equals "y" exactly need a return time; the match is
            // case-sensitive. The constant is on the left, so a null SFGH just gives false and the
            // item is skipped.
            if("y".equals(bean.getSFGH())&&StringUtil.isEmpty(bean.getReturnTime()))
            {
                ToastUtil.showToast(activity,"请选择"+bean.getSUPPLYNAME()+"的归还时间");
                isok=false;
                // Stops at the first item with no return time, so only one toast naming that
                // supply appears even if several are missing.
                break;
            }
        }
        return isok;
    }

    /**
     * 会议室预定填写的信息
     * @param activity               上下文
     * @param room                   会议室
     * @param startime          开始时间
     * @param endtime             结束时间
     * @param joinper         填写人
     * @param meetingcontent     会议内容
     * @param participanter       参与人员
     */
    public static boolean checkMeetingRoom(Context activity, String room, String startime, String endtime, String joinper, String meetingcontent,String participanter) {
        // The person filling in the form is tested before the room, unlike the parameter order, so
        // an empty name is reported first.
        boolean isok = false;
        if (StringUtil.isEmpty(joinper)) {
            ToastUtil.showToast(activity, "请填写填写人姓名");
        } else if (StringUtil.isEmpty(room)) {
            ToastUtil.showToast(activity, "请选择会议室");
        } else if (StringUtil.isEmpty(startime)) {
            ToastUtil.showToast(activity, "请选择开始时间");
        } else if (StringUtil.isEmpty(endtime)) {
            ToastUtil.showToast(activity, "请选择结束时间");
        } else {
            // For example, a start of 14:30:00 and an end of 14:00:00 on the same day give a
            // larger start value and show the order toast.
            long starttimelong = DateUtils.strtomillis(startime, "yyyy-MM-dd HH:mm:ss");
            long endtimelong = DateUtils.strtomillis(endtime, "yyyy-MM-dd HH:mm:ss");
            // Equal times are rejected as well. The content and the participants are checked only
            // after this.
            if (starttimelong >= endtimelong) {
                ToastUtil.showToast(activity, "开始时间必须早于结束时间");
            }else if (StringUtil.isEmpty(meetingcontent)) {
                ToastUtil.showToast(activity, "请填写会议内容");
            } else if (StringUtil.isEmpty(participanter)) {
                ToastUtil.showToast(activity, "请填写或选择参会人员");
            } else {
                // Removes ASCII and full-width commas, then trims. Input made only of separators
                // and spaces, such as ", ，", becomes empty and gets the same toast as an empty
                // field, while "a,b" becomes "ab" and passes. The stripped value is used only for
                // this test and is not returned.
                String participanter1=participanter.replace(",","")
                        .replace("，","").trim();
                // participanter is non-empty at this point, so the stripped string is not null and
                // TextUtils.isEmpty just tests its length.
                if(TextUtils.isEmpty(participanter1)){
                    ToastUtil.showToast(activity, "请填写或选择参会人员");
                }else {
                    isok = true;
                }
            }
        }

        return isok;
    }

    /**
     * 个人借调填写的信息
     * @param activity 上下文
     * @param borrow_department 科室
     * @param borrow_responsible_person 负责人
     * @param borrow_staff 借调人员数量
     * @param borrow_use 借调事由
     * @param borrow_starttime 开始时间
     * @param borrow_endtime 结束时间
     * @param borrow_fact 具体情况
     */
    public static boolean checPersonalBorrow(Context activity, String borrow_department, String borrow_responsible_person, String borrow_staff,
                                             String borrow_starttime, String borrow_endtime, String borrow_use, String borrow_fact) {
        // The staff count is text and is tested only for emptiness. The department, responsible
        // person and count are all checked before the dates.
        boolean isok = false;
        if (StringUtil.isEmpty(borrow_department)) {
            ToastUtil.showToast(activity, "请选择科室");
        } else if (StringUtil.isEmpty(borrow_responsible_person)) {
            ToastUtil.showToast(activity, "请填写负责人");
        } else if (StringUtil.isEmpty(borrow_staff)) {
            ToastUtil.showToast(activity, "请填写拟借人员数量");
        } else if (StringUtil.isEmpty(borrow_starttime)) {
            ToastUtil.showToast(activity, "请选择开始借用时间");
        } else if (StringUtil.isEmpty(borrow_endtime)) {
            ToastUtil.showToast(activity, "请选择结束借用时间");
        } else {
            long starttimelong = DateUtils.strtomillis(borrow_starttime, "yyyy-MM-dd HH:mm:ss");
            long endtimelong = DateUtils.strtomillis(borrow_endtime, "yyyy-MM-dd HH:mm:ss");
            // The order is strict: equal start and end times fail with the order toast. The reason
            // and the details are checked only once this passes.
            if (starttimelong >= endtimelong) {
                ToastUtil.showToast(activity, "开始时间必须早于结束时间");
            } else if (StringUtil.isEmpty(borrow_use)) {
                ToastUtil.showToast(activity, "请填写借用事由");
            }  else if (StringUtil.isEmpty(borrow_fact)) {
                ToastUtil.showToast(activity, "请填写基本情况");
            } else {
                isok = true;
            }
        }
        return isok;
    }
}
