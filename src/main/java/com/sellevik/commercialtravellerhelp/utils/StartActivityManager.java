/*
 * Holds static launcher methods. Each one builds an explicit Intent for one screen class, copies
 * its arguments into extras under fixed string keys, and starts that screen. Some use
 * startActivity; others use startActivityForResult with a request code that the caller's
 * onActivityResult must recognize. Extra keys often differ from parameter names, sometimes
 * swapping two arguments, so the key string is the contract with the receiving screen. A few
 * launchers also store a row map in the DataHolder singleton, play an opening animation, or report
 * a click through Tools before starting. Request codes come from private or public constants, from
 * numeric literals shared by many screens, or from the caller.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sellevik.commercialtravellerhelp.AddressSelectedActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.NothingVisitDetailScreenTimeActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.ScreeningYdHosActivity;
import com.sellevik.commercialtravellerhelp.TaskCreateSelectPerActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionAttachmentListActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionCenterHomeListActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionChooseSearchActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionCostActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionCostInputActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoctorAttendActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoctorSelectedActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionForCommentListActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionForSignListActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionForSignMapActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionGoodsReportActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionSelectDoctorActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionShareActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionTimeEditActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.AssessmentActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ClerkAttendActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.CreateActionActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.CreateActionDoctorActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.TwoUrlActivity;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.audit.AuditActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.ApproveDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.ApproveListActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BsAfCreateClientActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessCreateVisitActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessIndexScreenActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessJxZsListActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessSalesZbDataDetailsActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessScreeningYdHosActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessShowPhotoActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessVisitetlistActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.ClientTerminalNameActivity;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessBackFillActivity;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessOfPaymentActivity;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessOfPaymentDetail;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessOfPaymentDetailGoodsList;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessOfPaymentManagerActivity;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessOfPaymentPaymentStatusActivity;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessOfPaymentScreenActivity;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessOfPaymentScreenStatusActivity;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessOfPaymentTakeNotesActivity;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessPaymentOfMonthActivity;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.MyBusinessPaymentActivity;
import com.sellevik.commercialtravellerhelp.activity.chat.ChatActivity;
import com.sellevik.commercialtravellerhelp.activity.checkknowledge.ExamRecordActivity;
import com.sellevik.commercialtravellerhelp.activity.checkknowledge.ExamRecordSelecterSActivity;
import com.sellevik.commercialtravellerhelp.activity.dailyattendance.DailyAlarmSettingActivity;
import com.sellevik.commercialtravellerhelp.activity.dailyattendance.WeeklyAttendanceActivity;
import com.sellevik.commercialtravellerhelp.activity.dailyattendance.WeeklyAttendanceManageActivity;
import com.sellevik.commercialtravellerhelp.activity.doctordatabase.DoctorDBInfoActivity;
import com.sellevik.commercialtravellerhelp.activity.doctordatabase.DoctorDBInfoDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.doctordatabase.DoctorDBInfoMoreActivity;
import com.sellevik.commercialtravellerhelp.activity.hospital.CreatTempClientActivity;
import com.sellevik.commercialtravellerhelp.activity.hospital.HospitalHomeListActivity;
import com.sellevik.commercialtravellerhelp.activity.hospital.ScreenAreaActivity;
import com.sellevik.commercialtravellerhelp.activity.hospital.SelectKzrZwActivity;
import com.sellevik.commercialtravellerhelp.activity.indexdown.IndexDownBusinessActivity;
import com.sellevik.commercialtravellerhelp.activity.indexdown.IndexDownClientMainDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.indexdown.IndexDownClientPageDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.indexdown.IndexDownDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.indexdown.IndexDownMainClientActivity;
import com.sellevik.commercialtravellerhelp.activity.indexdown.SalesIndexActivity;
import com.sellevik.commercialtravellerhelp.activity.indexdown.SelectClientActivity;
import com.sellevik.commercialtravellerhelp.activity.indexdown.TaskIndexDownActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.ApprovalRecordActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.ApproveInvestActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.ClientDistributionBatchActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.ClientDistributionOrOpenActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.ClientDistributionSelectedShowActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestlSelectListActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentHomeListActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentScreenActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentSigleChoiceActivty;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestorDetailsActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ApprpvePhotoActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.CreateInvestClientTaskActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.SelectVisitTypeActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.TaskDoneDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.TaskInvestExcuteActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.TaskQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.TaskStatusInfoActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.TaskVisitContentActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.TaskVisitObjectActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.TaskXfScoreActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ZsTaskVisitObjectActivity;
import com.sellevik.commercialtravellerhelp.activity.main.SettingPathMenuActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.map.MapJlActivity;
import com.sellevik.commercialtravellerhelp.activity.marketing.MarketingClientListActivity;
import com.sellevik.commercialtravellerhelp.activity.marketing.MarketingDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.marketing.MarketingEnrollFillActivity;
import com.sellevik.commercialtravellerhelp.activity.marketing.MarketingPageActivity;
import com.sellevik.commercialtravellerhelp.activity.personal.TaskSuggestScreen;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.ClientBfMapActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.ClientGoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.ClientMapActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.DictAndDoctorCreatListActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.DoctorLevelSelectActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.MultAddressListActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacySearchActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportGoodsListActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportTrackActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportValueActivity;
import com.sellevik.commercialtravellerhelp.activity.sales.EstimandDoctorPageActivity;
import com.sellevik.commercialtravellerhelp.activity.sales.ValueApproveActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.CreateScheduleActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.ScheduleDoneDetailsActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.ScheduleGoingActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.SchedulePlanActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.ActionFrequencyActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.AnalySisDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.DelegatesNoThingVisitActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.DelegatesVisitActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.DoctorNoThingVisitTerminalActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.DoctorTermDetailsActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.DoctorTerminalActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.FollowNoThingVisitCountListActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.FollowVisitCountInfoActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.FollowVisitCountListActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.SalesStaticRankDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.ScheduleRankActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.ScoreRatingActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.SheduleRankDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.StatisticalAndRankActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.TaskAttentionActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.TerminalEfficiencyActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.TerminalTempActivity;
import com.sellevik.commercialtravellerhelp.activity.task.TaskCheckRoleListActivity;
import com.sellevik.commercialtravellerhelp.activity.task.TaskListActivity;
import com.sellevik.commercialtravellerhelp.activity.task.TaskRoleListActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.PharmacyGoodsListActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.ReturnGoodsActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.SelfReportTimeActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalDataDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalGoodsClientListActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalGoodsDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalLogListActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalLogSubmitActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalMonthClientDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalMonthDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalMonthDetailValueActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalMonthDetailValueDoctorActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalPersonEntity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalSalesListActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalSalesMonthGoodsActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BatchVisitSelectClientActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BusinessCreateBatchTaskActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.CalendarShowActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.CreateVisitActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.NothingVisitDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsEditActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.RecordBigPicActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.ScoreActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.SelectClientKeshiActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.SelectClientTimeActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.SelectClientvisitActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.SelectionPersonnelActivity;
import com.sellevik.commercialtravellerhelp.activity.weekly.MonthlyMainActivity;
import com.sellevik.commercialtravellerhelp.activity.weekly.WeeklyMainActivity;
import com.sellevik.commercialtravellerhelp.activity.work.TaskCreateAssignActivity;
import com.sellevik.commercialtravellerhelp.activity.work.TaskCreateDescriptionActivity;
import com.sellevik.commercialtravellerhelp.activity.work.TaskCreatePersonSubActivity;
import com.sellevik.commercialtravellerhelp.activity.work.TaskCreateTargetReqActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkAddRecordImgActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkBaiYangDateFourActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkDatActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkDateFourActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkDateSixActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkRecordExecuteActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkReportActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkTaskActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkTaskCreateActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkTaskDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkTaskSearchActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.CalendarMonthActivity;
import com.sellevik.commercialtravellerhelp.activity.yellowpagers.YellowPagerGroupActivity;
import com.sellevik.commercialtravellerhelp.activity.yellowpagers.YellowPagerInfoActivity;
import com.sellevik.commercialtravellerhelp.activity.yellowpagers.YellowPagerNearSearchListActivity;
import com.sellevik.commercialtravellerhelp.filter.FilterActivity;
import com.sellevik.commercialtravellerhelp.fragment.WorkRecordDetailActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

public class StartActivityManager
{

	public static final int SCREEN_TYPE_101 = 101;
	public static final int SCREEN_TYPE_102 = 102;
	public static final int SCREEN_TYPE_103 = 103;
	public static final int SCREEN_TYPE_104 = 104;
	/**
	 * Equals the literal 210 that startExamRecordSelectTimeActivity uses as its request code, so a
	 * caller can compare that result against this public constant instead of repeating the number.
	 */
	public static final int EXAMRECORD = 210;
	/**
	 * Request code used by startWrokTaskCreatAssignActivity. It is public, so the calling screen
	 * can test for it in onActivityResult.
	 */
	public static final int ASSIGNPERSON = 106;// 任务创建指派人
	/**
	 * Request code for startBusinessOfPaymentScreenRole, which opens AddressSelectedActivity. It
	 * is public so callers can match the result by name.
	 */
	public static final int PAYMENTROLE = 11005;
	/**
	 * Request code for startWrokTaskCreatTargetReqActivity. It is private, so a caller outside
	 * this class must compare the returned code against the number 107 itself.
	 */
	private static final int TARGET = 107;// 任务创建指标要求
	/**
	 * Request code for startWrokTaskCreatFocusActivity. Its value matches SELECT, so a result
	 * arriving with 200 may come from TaskCreateAssignActivity or from
	 * TaskCreateSelectPerActivity; the caller must tell them apart some other way.
	 */
	private static final int FOUCS = 200;// 任务创建关注人
	/**
	 * Request code for startWrokTaskCreatPersonSubActivity. It is private, so callers see only the
	 * number 109.
	 */
	private static final int PERSONSUB = 109;// 任务创建子任务
	/**
	 * Request code for startBusinessOfPaymentScreenStatus. The same screen class is opened by
	 * startBusinessOfPaymentScreenGoods with PAYMENTGOODS, so this code is what identifies a
	 * status result.
	 */
	private static final int PAYMENTSTATUS = 11001;// 回款 执行状态
	/**
	 * Request code for startBusinessOfPaymentScreenGoods. Because that launcher opens the same
	 * BusinessOfPaymentScreenStatusActivity as the status launcher, this number alone
	 * distinguishes a goods result from a status result.
	 */
	private static final int PAYMENTGOODS = 11002;// 回款 回款产品
	/**
	 * Public request code for startBusinessOfPaymentScreen, so the payment screen's
	 * onActivityResult can match it by name.
	 */
	public static final int SEACHVALUE = 11003;// 回款新建搜索客户
	/**
	 * Request code for startBusinessOfPaymentScreenTime, which opens
	 * NothingVisitDetailScreenTimeActivity with the time range map.
	 */
	private static final int PAYMENTTIME = 11004;// 回款 时间周期
	/**
	 * Request code for startWrokTaskCreatDescriptionActivity. It is read each time that launcher
	 * runs.
	 */
	private static int TASKDESC = 105;// 任务创建任务描述
	/**
	 * Request code for startWrokTaskCreatSelectActivity. It has the same value as FOUCS.
	 */
	private static final int SELECT = 200;// 工作记录 选择责任人
	/**
	 * Equals the literal 201 that startWrokTaskSearchActivity passes as its request code.
	 */
	private static final int SEARCH = 201;// 工作记录 条件筛选
	/**
	 * Request code for startSalesIndexScreenActivity. It is private, so the caller matches the
	 * number 12.
	 */
	private static final int SALES_INDEX_SCREEN = 12;// 销售首页 条件筛选
	private int createClient;

	/**
	 * Builds a new map whose keys are the canonical chat-profile names mobile, head_pic, gender,
	 * named, role_description, realname and user_id. Each value is taken from the plain, execute_
	 * or charge_ variant of that key; account_id, execute_id, charge_id and user_id all feed
	 * user_id, and region_named forms plus named feed named. For
	 * {"execute_mobile":"x","charge_id":7,"title":"t"} the result is {"mobile":"x","user_id":7}. A
	 * null talkData throws NullPointerException at keySet. A null value is copied as null.
	 */
	private static HashMap<String, Object> checkTalkData(HashMap<String, Object> talkData, Context mContext)
	{
		HashMap<String, Object> checkTalkData = new HashMap<String, Object>();
		// HashMap iteration order is unspecified. When two source keys fold onto the same
		// canonical key, such as mobile and execute_mobile, which value ends up in the result is
		// not defined.
		Set<String> keySet = talkData.keySet();
		for (String key : keySet)
		{
			String checkKey = key;
			Object value = talkData.get(key);
			if (key.equals("mobile") || key.equals("execute_mobile") || key.equals("charge_mobile"))
			{
				checkKey = "mobile";
			} else if (key.equals("head_pic") || key.equals("execute_head_pic") || key.equals("charge_head_pic"))
			{
				checkKey = "head_pic";
			} else if (key.equals("gender") || key.equals("execute_gender") || key.equals("charge_gender"))
			{
				checkKey = "gender";
			} else if (key.equals("region_named") || key.equals("execute_region_named") || key.equals("charge_region_named") || key.equals("named"))
			{
				checkKey = "named";
			} else if (key.equals("role_description") || key.equals("execute_role_description") || key.equals("charge_role_description"))
			{
				checkKey = "role_description";
			} else if (key.equals("realname") || key.equals("execute_realname") || key.equals("charge_realname"))
			{
				checkKey = "realname";
			} else if (key.equals("account_id") || key.equals("execute_id") || key.equals("charge_id") || key.equals("user_id"))
			{
				checkKey = "user_id";
			} else
			{
				// keys outside the known groups are dropped
				continue;
			}
			// put replaces any value an earlier variant stored under the same canonical key, so
			// the last key visited in the loop wins.
			checkTalkData.put(checkKey, value);
		}
		return checkTalkData;
	}

	/**
	 * Opens the action search chooser for a result under the caller's requestCode. The int
	 * tagCreate goes out under "tag_create".
	 */
	public static void startActionChooseSearchActivity(Activity mContext, int requestCode, int tagCreate, HashMap<String, String> searchedMap)
	{
		Intent mIntent = new Intent(mContext, ActionChooseSearchActivity.class);
		mIntent.putExtra("tag_create", tagCreate);
		// A null map is replaced by an empty HashMap, so the receiving screen finds a map under
		// "seachedMap" in every case. That exact key spelling is what the reader must ask for.
		if (searchedMap == null)
		{
			mIntent.putExtra("seachedMap", new HashMap<String, String>());
		} else
		{
			mIntent.putExtra("seachedMap", searchedMap);
		}
		mContext.startActivityForResult(mIntent, requestCode);
	}

	/**
	 * Starts the sign-in list for one activity id without expecting a result. The sign map and
	 * comment list launchers below send the same single "activity_id" extra to their own screens.
	 */
	public static void startActionForSignListActivity(Activity mContext, String activity_id)
	{
		Intent mIntent = new Intent(mContext, ActionForSignListActivity.class);
		mIntent.putExtra("activity_id", activity_id);
		mContext.startActivity(mIntent);
	}

	/**
	 * Same single "activity_id" extra as the list launcher, aimed at the map screen. No result
	 * code is registered.
	 */
	public static void startActionForSignMapActivity(Activity mContext, String activity_id)
	{
		Intent mIntent = new Intent(mContext, ActionForSignMapActivity.class);
		mIntent.putExtra("activity_id", activity_id);
		mContext.startActivity(mIntent);
	}

	/**
	 * Third screen fed only by "activity_id". Nothing returns to the caller, because startActivity
	 * is used.
	 */
	public static void startActionForCommentListActivity(Activity mContext, String activity_id)
	{

		Intent mIntent = new Intent(mContext, ActionForCommentListActivity.class);
		mIntent.putExtra("activity_id", activity_id);
		mContext.startActivity(mIntent);
	}

	/**
	 * Opens LocationMapActivity. Coordinates are passed as String extras here, unlike the double
	 * lat and lng that startYellowPagerInfoActivity sends. Without the six-argument overload the
	 * "name" extra is simply absent.
	 */
	public static void startActionForDaliyMapActivity(Activity mContext, String address, String lat, String lng, boolean isTask)
	{
		Intent mIntent = new Intent(mContext, LocationMapActivity.class);
		mIntent.putExtra("address", address);
		mIntent.putExtra("lat", lat);
		mIntent.putExtra("lng", lng);
		mIntent.putExtra("isTask", isTask);
		mContext.startActivity(mIntent);
	}

	/**
	 * Same extras as the five-argument version plus "name". The receiving screen can therefore
	 * test for the presence of that key to tell the two callers apart.
	 */
	public static void startActionForDaliyMapActivity(Activity mContext, String address, String lat, String lng, boolean isTask, String name)
	{
		Intent mIntent = new Intent(mContext, LocationMapActivity.class);
		mIntent.putExtra("address", address);
		mIntent.putExtra("lat", lat);
		mIntent.putExtra("lng", lng);
		mIntent.putExtra("isTask", isTask);
		mIntent.putExtra("name", name);
		mContext.startActivity(mIntent);
	}

	/**
	 * The parameter called resultCode is used as the request code. ScoreActivity's answer comes
	 * back to the caller's onActivityResult under that number, with tid and the int type as the
	 * inputs.
	 */
	public static void startScoreActivity(Activity mContext, String tid, int type, int resultCode)
	{
		Intent mIntent = new Intent(mContext, ScoreActivity.class);
		mIntent.putExtra("tid", tid);
		mIntent.putExtra("type", type);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * The mouth argument is sent under "month" and type under "style", both beside year, cls and
	 * target_role_id. The Context should be an Activity: no FLAG_ACTIVITY_NEW_TASK is added, which
	 * the platform requires when starting from other contexts.
	 */
	public static void startWorkDataActivity(Context mContext, String targetRoleId, int type, String year, String mouth, int cls)
	{
		Intent mIntent = new Intent(mContext, WorkDatActivity.class);
		mIntent.putExtra("year", year);
		mIntent.putExtra("month", mouth);
		mIntent.putExtra("style", type);
		mIntent.putExtra("cls", cls);
		mIntent.putExtra("target_role_id", targetRoleId);
		mContext.startActivity(mIntent);

	}

	/**
	 * Same extras as startWorkDataActivity but without "cls", aimed at WorkDateSixActivity. It has
	 * the same Context precondition, since no new-task flag is set.
	 */
	public static void startWorkDateSixActivity(Context mContext, String targetRoleId, int type, String year, String mouth)
	{
		Intent mIntent = new Intent(mContext, WorkDateSixActivity.class);
		mIntent.putExtra("year", year);
		mIntent.putExtra("month", mouth);
		mIntent.putExtra("style", type);
		mIntent.putExtra("target_role_id", targetRoleId);
		mContext.startActivity(mIntent);

	}

	/**
	 * Sends the int type and title to the nearby-search list. It is started plainly, so no result
	 * flows back.
	 */
	public static void startYellowPagerNearSearchListActivity(Activity mContext, int type, String title)
	{
		Intent mIntent = new Intent(mContext, YellowPagerNearSearchListActivity.class);
		mIntent.putExtra("title", title);
		mIntent.putExtra("type", type);
		mContext.startActivity(mIntent);
	}

	/**
	 * Carries the same two extras as the nearby-search launcher but opens the group screen.
	 */
	public static void startYellowPagerGroupActivity(Activity mContext, int type, String title)
	{
		Intent mIntent = new Intent(mContext, YellowPagerGroupActivity.class);
		mIntent.putExtra("title", title);
		mIntent.putExtra("type", type);
		mContext.startActivity(mIntent);
	}

	/**
	 * The adress argument goes out under "address"; logo is an int and lat and lng are doubles.
	 * The receiving screen must read those three with the matching primitive getters, or it gets
	 * their defaults.
	 */
	public static void startYellowPagerInfoActivity(Activity mContext, int type, String name, String adress, String phone, String sm, String url, int logo,
			double lat, double lng)
	{
		Intent mIntent = new Intent(mContext, YellowPagerInfoActivity.class);
		mIntent.putExtra("type", type);
		mIntent.putExtra("name", name);
		mIntent.putExtra("address", adress);
		mIntent.putExtra("phone", phone);
		mIntent.putExtra("sm", sm);
		mIntent.putExtra("logo", logo);
		mIntent.putExtra("url", url);
		mIntent.putExtra("lat", lat);
		mIntent.putExtra("lng", lng);
		mContext.startActivity(mIntent);
	}

	/**
	 * The doctor id is sent under "id", not "doctor_id". The row map travels as a Serializable
	 * extra under "doctorData", so every value inside it must be serializable too.
	 */
	public static void startDoctorDBInfoMoreActivity(Activity mContext, String doctor_id, HashMap<String, Object> item, boolean isTemp)
	{
		Intent mIntent = new Intent(mContext, DoctorDBInfoMoreActivity.class);
		mIntent.putExtra("id", doctor_id);
		mIntent.putExtra("doctorData", item);
		mIntent.putExtra("isTemp", isTemp);

		mContext.startActivity(mIntent);
	}

	/**
	 * Uses the same "id" and "isTemp" keys as the "more" launcher, without the row map.
	 */
	public static void startDoctorDBInfoActivity(Activity mContext, String doctor_id, boolean isTemp)
	{
		Intent mIntent = new Intent(mContext, DoctorDBInfoActivity.class);
		mIntent.putExtra("id", doctor_id);
		mIntent.putExtra("isTemp", isTemp);

		mContext.startActivity(mIntent);
	}

	/**
	 * Here style is a String, whereas startWorkDataActivity sends "style" as an int. A screen
	 * reading one form will not see the other.
	 */
	public static void startFourtocActivity(Activity mContext, String style, String year, String month, String targetRoleId)
	{
		Intent mIntent = new Intent(mContext, WorkDateFourActivity.class);
		mIntent.putExtra("style", style);
		mIntent.putExtra("year", year);
		mIntent.putExtra("month", month);
		mIntent.putExtra("target_role_id", targetRoleId);
		mContext.startActivity(mIntent);
	}

	/**
	 * Opens WorkBaiYangDateFourActivity with client_type in place of the style extra that the
	 * four-date launcher sends.
	 */
	public static void startThreetocActivity(Activity mContext, String client_type, String year, String month, String targetRoleId)
	{
		Intent mIntent = new Intent(mContext, WorkBaiYangDateFourActivity.class);
		mIntent.putExtra("client_type", client_type);
		mIntent.putExtra("year", year);
		mIntent.putExtra("month", month);
		mIntent.putExtra("target_role_id", targetRoleId);
		mContext.startActivity(mIntent);
	}

	/**
	 * Starts DoctorDBInfoDetailActivity as an ordinary screen. Here the doctor id goes under
	 * "doctor_id", not "id" as in the two DB info launchers above, and task_id is added.
	 */
	public static void startDoctorDBInfoDialog(Activity mContext, String task_id, String doctor_id, boolean isTemp)
	{
		Intent mIntent = new Intent(mContext, DoctorDBInfoDetailActivity.class);
		mIntent.putExtra("task_id", task_id);
		mIntent.putExtra("doctor_id", doctor_id);
		mIntent.putExtra("isTemp", isTemp);

		mContext.startActivity(mIntent);
	}

	/**
	 * The list of Integer selections travels as a Serializable ArrayList, and ishushi is sent as
	 * "isHushi". The parameter named resultCode serves as the request code.
	 */
	public static void startSelectKzrZwActivity(Activity mContext, boolean isAloneSelect, ArrayList<Integer> selectList, boolean ishushi, int resultCode)
	{
		Intent mIntent = new Intent(mContext, SelectKzrZwActivity.class);
		mIntent.putExtra("isAloneSelect", isAloneSelect);
		mIntent.putExtra("selectList", selectList);
		mIntent.putExtra("isHushi", ishushi);
		mContext.startActivityForResult(mIntent, resultCode);
		// overridePendingTransition only affects the transition just requested, so it has to
		// follow the start call. The 0 gives the outgoing screen no exit animation while the new
		// one plays activity_open.
		mContext.overridePendingTransition(R.anim.activity_open, 0);
	}

	/**
	 * Opens the doctor level picker for a result, with the current level string preselected under
	 * "level". The same opening animation call follows the start.
	 */
	public static void startSelectDoctorLevelActivity(Activity mContext, String level, int resultCode)
	{
		Intent mIntent = new Intent(mContext, DoctorLevelSelectActivity.class);
		mIntent.putExtra("level", level);
		mContext.startActivityForResult(mIntent, resultCode);
		mContext.overridePendingTransition(R.anim.activity_open, 0);
	}

	/**
	 * cls is sent under "class" and the title under "label". Both sit beside target_role_id for
	 * the terminal log list.
	 */
	public static void startTerminlLogListActivity(Activity mContext, String target_role_id, String cls, String title)
	{
		Intent mIntent = new Intent(mContext, TerminalLogListActivity.class);
		mIntent.putExtra("target_role_id", target_role_id);
		mIntent.putExtra("class", cls);
		mIntent.putExtra("label", title);
		mContext.startActivity(mIntent);
	}

	/**
	 * The entity is attached under "person_data"; the putExtra overload is picked by
	 * TerminalPersonEntity's declared type. The title string travels under "cls", not under a
	 * title key.
	 */
	public static void startTerminlDataDetailActivity(Activity mContext, TerminalPersonEntity data, String title)
	{
		Intent mIntent = new Intent(mContext, TerminalDataDetailActivity.class);
		mIntent.putExtra("person_data", data);
		mIntent.putExtra("cls", title);
		mContext.startActivity(mIntent);
	}

	/**
	 * Maps name to "goods_name", spec to "goods_spec", pack_unit to "goods_unit" and classType to
	 * "class_type". Argument order differs from key order, so callers must follow the parameter
	 * list.
	 */
	public static void startTerminlGoodsDetailActivity(Activity mContext, String classType, String goods_id, String name, String spec, String pack_unit,
			String client_id)
	{
		Intent mIntent = new Intent(mContext, TerminalGoodsDetailActivity.class);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("goods_name", name);
		mIntent.putExtra("goods_spec", spec);
		mIntent.putExtra("goods_unit", pack_unit);
		mIntent.putExtra("class_type", classType);
		mContext.startActivity(mIntent);
	}

	/**
	 * The display title is sent as "goods_name_spec" alongside the goods id, role id and class
	 * type.
	 */
	public static void startTerminlGoodsClientActivity(Activity mContext, String goods_id, String title, String target_role_id, String classType)
	{
		Intent mIntent = new Intent(mContext, TerminalGoodsClientListActivity.class);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("goods_name_spec", title);
		mIntent.putExtra("target_role_id", target_role_id);
		mIntent.putExtra("class_type", classType);
		mContext.startActivity(mIntent);
	}

	/**
	 * Three string extras for the sales list. No "control" extra is set here, unlike
	 * startTerminalSalesListActivity1.
	 */
	public static void startTerminalSalesListActivity(Activity mContext, String type, String user_id, String targetRoleId)
	{
		Intent mIntent = new Intent(mContext, TerminalSalesListActivity.class);
		mIntent.putExtra("type", type);
		mIntent.putExtra("user_id", user_id);
		mIntent.putExtra("target_role_id", targetRoleId);
		mContext.startActivity(mIntent);
	}

	/**
	 * Identical to startTerminalSalesListActivity but adds stringExtra under "control". The screen
	 * can detect which launcher opened it by that key's presence.
	 */
	public static void startTerminalSalesListActivity1(Activity mContext, String stringExtra, String type, String user_id, String targetRoleId)
	{
		Intent mIntent = new Intent(mContext, TerminalSalesListActivity.class);
		mIntent.putExtra("control", stringExtra);
		mIntent.putExtra("type", type);
		mIntent.putExtra("user_id", user_id);
		mIntent.putExtra("target_role_id", targetRoleId);
		mContext.startActivity(mIntent);
	}

	/**
	 * The Activity is the third argument here. class_type is sent under "class", value under
	 * "class_type" and string under "control", so the names of the first and fourth arguments do
	 * not match their keys.
	 */
	public static void startTerminalMonthGoodsActivity(String class_type, String string, Activity mContext, String value, String clientId, int resultCode)
	{
		Intent mIntent = new Intent(mContext, TerminalSalesMonthGoodsActivity.class);
		mIntent.putExtra("class", class_type);
		mIntent.putExtra("class_type", value);
		mIntent.putExtra("control", string);
		mIntent.putExtra("client_id", clientId);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * Opens the month detail for a result under the caller's code, with no "control" extra.
	 */
	public static void startTerminalMonthDetailActivity(Activity mContext, String classType, String goods_id, String client_id, int resultCode)
	{
		Intent mIntent = new Intent(mContext, TerminalMonthDetailActivity.class);
		mIntent.putExtra("class_type", classType);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("goods_id", goods_id);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * Same as startTerminalMonthDetailActivity plus "control"; argument order places control
	 * before classType.
	 */
	public static void startTerminalMonthDetailActivity1(Activity mContext, String control, String classType, String goods_id, String client_id, int resultCode)
	{
		Intent mIntent = new Intent(mContext, TerminalMonthDetailActivity.class);
		mIntent.putExtra("class_type", classType);
		mIntent.putExtra("control", control);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("goods_id", goods_id);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * Unlike the month detail launchers, classType goes under "class" here, not "class_type".
	 */
	public static void startTerminalMonthClientDetailActivity(Activity mContext, String control, String classType, String goods_id, String client_id,
			int resultCode)
	{
		Intent mIntent = new Intent(mContext, TerminalMonthClientDetailActivity.class);
		mIntent.putExtra("control", control);
		mIntent.putExtra("class", classType);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("goods_id", goods_id);

		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * day_id goes out as "report_day_id", reportNumber as "value", goods_name_spec as "name" and
	 * iSales as "isales". Thirteen positional strings precede the request code, so swapped
	 * arguments compile silently.
	 */
	public static void startTerminalLogSubmitActivity(Activity mContext, String day_id, String client_id, String goods_id, String task_id, String class_type,
			String reportNumber, String goods_name_spec, String year, String iSales, String natural_flow, String month, boolean isTasking, int resultCode)
	{
		Intent mIntent = new Intent(mContext, TerminalLogSubmitActivity.class);
		mIntent.putExtra("report_day_id", day_id);
		mIntent.putExtra("value", reportNumber);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("task_id", task_id);
		mIntent.putExtra("class_type", class_type);
		mIntent.putExtra("isTasking", isTasking);
		mIntent.putExtra("name", goods_name_spec);
		mIntent.putExtra("year", year);
		mIntent.putExtra("isales", iSales);
		mIntent.putExtra("natural_flow", natural_flow);
		mIntent.putExtra("month", month);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * This overload carries "control" and "isBf" but none of the value, name, year, month or sales
	 * extras of the longer form. Those keys are then absent in the submit screen.
	 */
	public static void startTerminalLogSubmitActivity(Activity mContext, String control, String day_id, String client_id, String goods_id, String task_id,
			String class_type, boolean isTasking, int resultCode, boolean isBf)
	{
		Intent mIntent = new Intent(mContext, TerminalLogSubmitActivity.class);
		mIntent.putExtra("report_day_id", day_id);
		mIntent.putExtra("control", control);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("task_id", task_id);
		mIntent.putExtra("class_type", class_type);
		mIntent.putExtra("isTasking", isTasking);
		mIntent.putExtra("isBf", isBf);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * Adds the link list of row maps and the isZs string to the shorter submit extras. Every map
	 * in linkList must hold serializable values, because the list travels as a Serializable.
	 */
	public static void startTerminalLogSubmitActivity1(Activity mContext, String control, String day_id, String client_id, String goods_id, String task_id,
			String class_type, boolean isTasking, int resultCode, boolean isBf, String isZs, ArrayList<HashMap<String, Object>> linkList)
	{
		Intent mIntent = new Intent(mContext, TerminalLogSubmitActivity.class);
		mIntent.putExtra("report_day_id", day_id);
		mIntent.putExtra("control", control);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("task_id", task_id);
		mIntent.putExtra("linkList", linkList);
		mIntent.putExtra("class_type", class_type);
		mIntent.putExtra("isTasking", isTasking);
		mIntent.putExtra("isBf", isBf);
		mIntent.putExtra("isZs", isZs);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * Passes the tip text, returned count, maximum count and unit as strings. The counts stay
	 * strings, so any numeric check happens in the receiving screen.
	 */
	public static void startReturnGoodsActivity(Activity mContext, String reportDateTextTip, String count_return, String count_max, String unit, int resultCode)
	{
		Intent mIntent = new Intent(mContext, ReturnGoodsActivity.class);
		mIntent.putExtra("report_date_text_tip", reportDateTextTip);
		mIntent.putExtra("count_return", count_return);
		mIntent.putExtra("unit", unit);
		mIntent.putExtra("count_max", count_max);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * Two id extras for the pharmacy goods list, started for a result under the caller's code.
	 */
	public static void startPharmacyGoodsListActivity(Activity mContext, String clientId, String taskId, int resultCode)
	{
		Intent mIntent = new Intent(mContext, PharmacyGoodsListActivity.class);
		mIntent.putExtra("client_id", clientId);
		mIntent.putExtra("task_id", taskId);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * The request code is fixed at 1112 rather than taken from the caller. Keys are camel-case
	 * here: goodsId goes under "goodId", clientId under "clientId", value under "name" and
	 * natural_id under "natural_flow".
	 */
	public static void StartTerminalMonthDetailValueActivity(Activity context, String value, String clientId, String goodsId, String year, String classType,
			String isSale, String natural_id, String month)
	{

		Intent mIntent = new Intent(context, TerminalMonthDetailValueActivity.class);
		mIntent.putExtra("clientId", clientId);
		mIntent.putExtra("goodId", goodsId);
		mIntent.putExtra("classType", classType);
		mIntent.putExtra("name", value);
		mIntent.putExtra("year", year);
		mIntent.putExtra("isales", isSale);
		mIntent.putExtra("natural_flow", natural_id);
		mIntent.putExtra("month", month);
		context.startActivityForResult(mIntent, 1112);
	}

	/**
	 * Fixed request code 1111, which startActivityAssessmentActivity and
	 * startEstimandDoctorPageActiivty also use. work_type goes under "natural_flow", isSales under
	 * "isales", class_type under "classType" and value under "name".
	 */
	public static void startTerminalMonthDetailValueDoctorActivity(Activity mContext, String client_id, String goods_id, String value, String class_type,
			String isSales, String work_type, String month, String year)
	{
		Intent mIntent = new Intent(mContext, TerminalMonthDetailValueDoctorActivity.class);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("year", year);
		mIntent.putExtra("month", month);
		mIntent.putExtra("natural_flow", work_type);
		mIntent.putExtra("isales", isSales);
		mIntent.putExtra("classType", class_type);
		mIntent.putExtra("name", value);
		mContext.startActivityForResult(mIntent, 1111);

	}

	/**
	 * Fixed request code 11, shared with the going and done schedule launchers. mClass is sent
	 * under the key "lable".
	 */
	public static void startScheduleActivity(Activity mContext, String schedule_id, String mClass)
	{
		Intent mIntent = new Intent(mContext, SchedulePlanActivity.class);
		mIntent.putExtra("schedule_id", schedule_id);
		mIntent.putExtra("lable", mClass);
		mContext.startActivityForResult(mIntent, 11);
	}

	/**
	 * No extras are attached and no result is expected.
	 */
	public static void startSelfReportTimeActivity(Activity mContext)
	{
		Intent mIntent = new Intent(mContext, SelfReportTimeActivity.class);
		mContext.startActivity(mIntent);
	}

	/**
	 * Fixed request code 1026, used only here. isEdit tells the create screen whether schedule_id
	 * refers to an existing schedule.
	 */
	public static void startCreateScheduleActivity(Activity mContext, String schedule_id, boolean isEdit)
	{
		Intent mIntent = new Intent(mContext, CreateScheduleActivity.class);
		mIntent.putExtra("schedule_id", schedule_id);
		mIntent.putExtra("isEdit", isEdit);
		mContext.startActivityForResult(mIntent, 1026);
	}

	/**
	 * Also returns under 11. Here mClass travels under "mClass", not "lable" as in
	 * startScheduleActivity.
	 */
	public static void startScheduleGoingActivity(Activity mContext, String schedule_id, String mClass)
	{
		Intent mIntent = new Intent(mContext, ScheduleGoingActivity.class);
		mIntent.putExtra("schedule_id", schedule_id);
		mIntent.putExtra("mClass", mClass);
		mContext.startActivityForResult(mIntent, 11);
	}

	/**
	 * Third launcher answering under request code 11. It carries only the schedule id.
	 */
	public static void startScheduleDoneActivity(Activity mContext, String schedule_id)
	{
		Intent mIntent = new Intent(mContext, ScheduleDoneDetailsActivity.class);
		mIntent.putExtra("schedule_id", schedule_id);
		mContext.startActivityForResult(mIntent, 11);
	}

	/**
	 * The selection map goes under "map" and the int type under "type". The caller-supplied
	 * requestCode identifies the answer.
	 */
	public static void startInvestmentSigleChoiceActivity(Activity context, int type, HashMap<String, String> item, int requestCode)
	{
		Intent mIntent = new Intent(context, InvestmentSigleChoiceActivty.class);
		mIntent.putExtra("type", type);
		mIntent.putExtra("map", item);
		context.startActivityForResult(mIntent, requestCode);

	}

	/**
	 * roleName is sent under "title_left" and cls under "class"; the weekly screen is started
	 * without a result.
	 */
	public static void startWeeklyActivity(Activity context, String cls, String target_role_id, String roleName)
	{
		Intent mIntent = new Intent(context, WeeklyMainActivity.class);
		mIntent.putExtra("class", cls);
		mIntent.putExtra("target_role_id", target_role_id);
		mIntent.putExtra("title_left", roleName);
		context.startActivity(mIntent);
	}

	/**
	 * Sends only "class" to the monthly screen.
	 */
	public static void startMonthlyActivity(Activity context, String cls)
	{
		Intent mIntent = new Intent(context, MonthlyMainActivity.class);
		mIntent.putExtra("class", cls);
		context.startActivity(mIntent);
	}

	/**
	 * The int i is written under both "class" and "type". isRequest goes as "bj", isCreateClient
	 * as "isDai", and the two row maps as "clientRows" and "clientSuperiorRows". resultCode is the
	 * request code.
	 */
	public static void startActivityCreateClient1(Activity context, int i, String data_id, boolean isRequest, int resultCode, String display, String control,
			String source, String introduction, String associated_number, String third_party_id, boolean isTemp, boolean isCreateClient,
			HashMap<String, Object> client_row, HashMap<String, Object> client_superior_row)
	{
		Intent mIntent = new Intent(context, PharmacyActivity.class);
		mIntent.putExtra("class", i);
		mIntent.putExtra("type", i);
		mIntent.putExtra("bj", isRequest);
		mIntent.putExtra("client_id", data_id);
		mIntent.putExtra("display", display);
		mIntent.putExtra("control", control);
		mIntent.putExtra("source", source);
		mIntent.putExtra("third_party_id", third_party_id);
		mIntent.putExtra("introduction", introduction);
		mIntent.putExtra("associated_number", associated_number);
		mIntent.putExtra("isTemp", isTemp);
		mIntent.putExtra("isDai", isCreateClient);
		mIntent.putExtra("clientRows", client_row);
		mIntent.putExtra("clientSuperiorRows", client_superior_row);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * Opens DictAndDoctorCreatListActivity with the same extras as the long
	 * startActivityCreateClient1 plus "isKsDetail". The two row maps must contain only
	 * serializable values.
	 */
	public static void startActivityEditKs(Activity context, int i, String data_id, boolean isRequest, int resultCode, String display, String control,
			String source, String introduction, String associated_number, String third_party_id, boolean isTemp, boolean isCreateClient,
			HashMap<String, Object> client_row, HashMap<String, Object> client_superior_row, boolean isKsDetail, boolean isDoctor)
	{
		Intent mIntent = new Intent(context, DictAndDoctorCreatListActivity.class);
		mIntent.putExtra("class", i);
		mIntent.putExtra("type", i);
		mIntent.putExtra("bj", isRequest);
		mIntent.putExtra("client_id", data_id);
		mIntent.putExtra("display", display);
		mIntent.putExtra("control", control);
		mIntent.putExtra("source", source);
		mIntent.putExtra("isDoctor", true);
		mIntent.putExtra("third_party_id", third_party_id);
		mIntent.putExtra("introduction", introduction);
		mIntent.putExtra("associated_number", associated_number);
		mIntent.putExtra("isTemp", isTemp);
		mIntent.putExtra("isDai", isCreateClient);
		mIntent.putExtra("isKsDetail", isKsDetail);
		mIntent.putExtra("clientRows", client_row);
		mIntent.putExtra("clientSuperiorRows", client_superior_row);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * Shortest client form: the same "class"/"type" duplication of i and "bj" for isRequest, with
	 * no source or row maps.
	 */
	public static void startActivityCreateClient(Activity context, int i, String data_id, boolean isRequest, int resultCode, String display, String control,
			boolean isTemp)
	{
		Intent mIntent = new Intent(context, PharmacyActivity.class);
		mIntent.putExtra("class", i);
		mIntent.putExtra("type", i);
		mIntent.putExtra("bj", isRequest);
		mIntent.putExtra("client_id", data_id);
		mIntent.putExtra("display", display);
		mIntent.putExtra("control", control);
		mIntent.putExtra("isTemp", isTemp);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * The third-party id comes first in the argument list. It opens DictAndDoctorCreatListActivity
	 * with "isKsDetail" and a literal true for "isDoctor".
	 */
	public static void startActivityCreateClient3(String third_party_id, Activity context, int i, String data_id, boolean isRequest, int resultCode,
			String display, String control, boolean isTemp, boolean isKsDetail)
	{
		Intent mIntent = new Intent(context, DictAndDoctorCreatListActivity.class);
		mIntent.putExtra("third_party_id", third_party_id);
		mIntent.putExtra("class", i);
		mIntent.putExtra("type", i);
		mIntent.putExtra("bj", isRequest);
		mIntent.putExtra("client_id", data_id);
		mIntent.putExtra("display", display);
		mIntent.putExtra("control", control);
		mIntent.putExtra("isTemp", isTemp);
		mIntent.putExtra("isDoctor", true);
		mIntent.putExtra("isKsDetail", isKsDetail);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * The isDoctor argument is sent under "isCreate", not under "isDoctor". It is the only extra
	 * beyond startActivityCreateClient's set.
	 */
	public static void startActivityCreateClient1(Activity context, int i, String data_id, boolean isRequest, int resultCode, String display, String control,
			boolean isTemp, boolean isDoctor)
	{
		Intent mIntent = new Intent(context, PharmacyActivity.class);
		mIntent.putExtra("class", i);
		mIntent.putExtra("type", i);
		mIntent.putExtra("bj", isRequest);
		mIntent.putExtra("client_id", data_id);
		mIntent.putExtra("display", display);
		mIntent.putExtra("control", control);
		mIntent.putExtra("isTemp", isTemp);
		mIntent.putExtra("isCreate", isDoctor);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * The int i is sent as "type". The caller's resultCode is used as the request code.
	 */
	public static void startActivitSelectClient(Activity context, int resultCode, int i)
	{
		Intent mIntent = new Intent(context, InvestlSelectListActivity.class);
		mIntent.putExtra("type", i);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * Fixed request code 1003, shared with the three InvestorDetailsActivity launchers and
	 * startActionShareActivity. The string i goes under "class" and type under "jump_display".
	 */
	public static void startApprovedActivity(Activity context, String i, int status, String client_id, String type, String control)
	{
		Intent mIntent = new Intent(context, ApproveInvestActivity.class);
		mIntent.putExtra("class", i);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("status", status);
		mIntent.putExtra("jump_display", type);
		mIntent.putExtra("control", control);
		context.startActivityForResult(mIntent, 1003);
	}

	/**
	 * isDai is sent as "isPerfect", beside "class", "client_id" and the type string under
	 * "control". The result returns as 1003.
	 */
	public static void startClientToperfectDetailActivity(Activity context, String class_cls, String client_id, String type, boolean isDai)
	{
		Intent mIntent = new Intent(context, InvestorDetailsActivity.class);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("control", type);
		mIntent.putExtra("isPerfect", isDai);
		context.startActivityForResult(mIntent, 1003);
	}

	/**
	 * The plain detail form, with the same three extras and request code 1003 but no flag.
	 */
	public static void startClientDetailActivity(Activity context, String class_cls, String client_id, String type)
	{
		Intent mIntent = new Intent(context, InvestorDetailsActivity.class);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("control", type);
		context.startActivityForResult(mIntent, 1003);
	}

	/**
	 * The same isDai name as the perfect-detail launcher, but here it travels under "isTemp".
	 */
	public static void startTempClientDetailActivity(Activity context, String class_cls, String client_id, String type, boolean isDai)
	{
		Intent mIntent = new Intent(context, InvestorDetailsActivity.class);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("control", type);
		mIntent.putExtra("isTemp", isDai);
		context.startActivityForResult(mIntent, 1003);
	}

	/**
	 * Also answers under 1003, so the caller cannot tell this result from the investor detail
	 * screens by code alone.
	 */
	public static void startActionShareActivity(Activity context, int category)
	{
		Intent mIntent = new Intent(context, ActionShareActivity.class);
		mIntent.putExtra("category", category);
		context.startActivityForResult(mIntent, 1003);
	}

	/**
	 * flag becomes "type". Request code 1005 is fixed, and the activity_open animation is
	 * requested right after starting.
	 */
	public static void startActivityInput(Activity context, int flag, String content)
	{
		Intent mInpnt = new Intent(context, InputGtsyActivity.class);
		mInpnt.putExtra("type", flag);
		mInpnt.putExtra("content", content);
		context.startActivityForResult(mInpnt, 1005);
		context.overridePendingTransition(R.anim.activity_open, 0);
	}

	/**
	 * Fixed request code 1006, which many task, statistics and creation launchers here share. pom
	 * goes as int "class" and yes as "type".
	 */
	public static void startTaskStatusActivity(Activity context, String task_id, int pom, String control, String yes)
	{
		Intent mIntent = new Intent(context, TaskStatusInfoActivity.class);
		mIntent.putExtra("task_id", task_id);
		mIntent.putExtra("class", pom);
		mIntent.putExtra("type", yes);
		mIntent.putExtra("control", control);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Same as the five-argument overload plus isZs under "isNewUrl".
	 */
	public static void startTaskStatusActivity(Activity context, String task_id, int pom, String control, String yes, boolean isZs)
	{
		Intent mIntent = new Intent(context, TaskStatusInfoActivity.class);
		mIntent.putExtra("task_id", task_id);
		mIntent.putExtra("class", pom);
		mIntent.putExtra("type", yes);
		mIntent.putExtra("control", control);
		mIntent.putExtra("isNewUrl", isZs);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * is goes out as "isjoin", isExaminate as "isSf" and is2 as "isYwBf". Same 1006 request code
	 * as the status launchers.
	 */
	public static void startTaskExcuteActivity(Activity context, String task_id, int pom, boolean is, boolean isExaminate, String control, String yes,
			boolean is2)
	{
		Intent mIntent = new Intent(context, TaskInvestExcuteActivity.class);
		mIntent.putExtra("task_id", task_id);
		mIntent.putExtra("class", pom);
		mIntent.putExtra("isYwBf", is2);
		mIntent.putExtra("type", yes);
		mIntent.putExtra("isjoin", is);
		mIntent.putExtra("isSf", isExaminate);
		mIntent.putExtra("control", control);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Adds isTerminal under "isLink" to the execute extras.
	 */
	public static void startTaskExcuteActivity1(Activity context, String task_id, int pom, boolean isAssist, boolean isExaminate, String control, String yes,
			boolean is2, boolean isTerminal)
	{
		Intent mIntent = new Intent(context, TaskInvestExcuteActivity.class);
		mIntent.putExtra("task_id", task_id);
		mIntent.putExtra("class", pom);
		mIntent.putExtra("isYwBf", is2);
		mIntent.putExtra("type", yes);
		mIntent.putExtra("isjoin", isAssist);
		mIntent.putExtra("isSf", isExaminate);
		mIntent.putExtra("isLink", isTerminal);
		mIntent.putExtra("control", control);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Adds isSign under "isQianDao"; otherwise it matches startTaskExcuteActivity1's keys.
	 */
	public static void startTaskExcuteActivity2(Activity context, String task_id, int pom, boolean isAssist, boolean isExaminate, String control, String yes,
			boolean is2, boolean isSign)
	{
		Intent mIntent = new Intent(context, TaskInvestExcuteActivity.class);
		mIntent.putExtra("task_id", task_id);
		mIntent.putExtra("class", pom);
		mIntent.putExtra("isYwBf", is2);
		mIntent.putExtra("type", yes);
		mIntent.putExtra("isjoin", isAssist);
		mIntent.putExtra("isSf", isExaminate);
		mIntent.putExtra("isQianDao", isSign);
		mIntent.putExtra("control", control);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * "bool" is fixed to false here, and position travels under the key spelled "postion".
	 */
	public static void startInvestHospitalHomeListActivity(Activity context, int postion, int type)
	{
		Intent mIntent = new Intent(context, InvestmentHomeListActivity.class);
		mIntent.putExtra("type", type);
		mIntent.putExtra("postion", postion);
		mIntent.putExtra("bool", false);
		context.startActivity(mIntent);
	}

	/**
	 * pom goes as "cls", ispom1 as "isTemp" and ispom2 as "isCheckRole". Nothing is returned
	 * because startActivity is used.
	 */
	public static void startHospitalHomeListActivity(Activity context, int postion, int pom, boolean bool, boolean ispom1, boolean ispom2)
	{
		Intent mIntent = new Intent(context, HospitalHomeListActivity.class);
		mIntent.putExtra("cls", pom);
		mIntent.putExtra("postion", postion);
		mIntent.putExtra("bool", bool);
		mIntent.putExtra("isTemp", ispom1);
		mIntent.putExtra("isCheckRole", ispom2);
		context.startActivity(mIntent);
	}

	/**
	 * isExaminate goes out under "isShow". The result code is 1006.
	 */
	public static void startTaskDoneActivity(Activity context, String task_id, int pom, String control, String yes, boolean isExaminate)
	{
		Intent mIntent = new Intent(context, TaskDoneDetailActivity.class);
		mIntent.putExtra("task_id", task_id);
		mIntent.putExtra("class", pom);
		mIntent.putExtra("type", yes);
		mIntent.putExtra("isShow", isExaminate);
		mIntent.putExtra("control", control);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Same as the six-argument form plus "isNewUrl".
	 */
	public static void startTaskDoneActivity(Activity context, String task_id, int pom, String control, String yes, boolean isExaminate, boolean isNewUrl)
	{
		Intent mIntent = new Intent(context, TaskDoneDetailActivity.class);
		mIntent.putExtra("task_id", task_id);
		mIntent.putExtra("class", pom);
		mIntent.putExtra("type", yes);
		mIntent.putExtra("isShow", isExaminate);
		mIntent.putExtra("control", control);
		mIntent.putExtra("isNewUrl", isNewUrl);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * filterMap is sent as "item", start_date as "startTime" and end_date as "endTime". Request
	 * code 1006.
	 */
	public static void startTaskSuggestScrren(Activity context, HashMap<String, Object> filterMap, String start_date, String end_date)
	{
		Intent mIntent = new Intent(context, TaskSuggestScreen.class);
		mIntent.putExtra("item", filterMap);
		mIntent.putExtra("startTime", start_date);
		mIntent.putExtra("endTime", end_date);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Request code 10 with no extras.
	 */
	public static void startSetPathMenuActivity(Activity context)
	{
		Intent mIntent = new Intent(context, SettingPathMenuActivity.class);

		context.startActivityForResult(mIntent, 10);
	}

	/**
	 * role goes under "control", item under "data" and isMutilSelect under "is_batch". "sw" is
	 * fixed to true. Results come back as 1001.
	 */
	public static void startSelectPerSonnalActivity(Activity context, String class_cls, String role, String flag, String display, String out_role_id,
			String client_id, HashMap<String, String> item, boolean isMutilSelect)
	{
		Intent mIntent = new Intent();
		mIntent.setClass(context, SelectionPersonnelActivity.class);
		mIntent.putExtra("is_batch", isMutilSelect);
		mIntent.putExtra("data", item);
		mIntent.putExtra("cls", class_cls);
		mIntent.putExtra("control", role);
		mIntent.putExtra("sw", true);
		mIntent.putExtra("flag", flag);
		mIntent.putExtra("display", display);
		mIntent.putExtra("out_role_id", out_role_id);
		mIntent.putExtra("client_id", client_id);
		context.startActivityForResult(mIntent, 1001);
	}

	/**
	 * Puts exactly the same extras and request code as startSelectPerSonnalActivity, so the
	 * personnel screen cannot tell which of the two opened it.
	 */
	public static void startSelectPerSonnalActivityYiling(Activity context, String class_cls, String role, String flag, String display, String out_role_id,
			String client_id, HashMap<String, String> item, boolean isMutilSelect)
	{
		Intent mIntent = new Intent();
		mIntent.setClass(context, SelectionPersonnelActivity.class);
		mIntent.putExtra("is_batch", isMutilSelect);
		mIntent.putExtra("data", item);
		mIntent.putExtra("cls", class_cls);
		mIntent.putExtra("control", role);
		mIntent.putExtra("sw", true);
		mIntent.putExtra("flag", flag);
		mIntent.putExtra("display", display);
		mIntent.putExtra("out_role_id", out_role_id);
		mIntent.putExtra("client_id", client_id);
		context.startActivityForResult(mIntent, 1001);
	}

	/**
	 * Sends the literal string "1" as "type", role as "home", data_id as "task_id" and isCreate as
	 * "bool". No result is requested.
	 */
	public static void startAssistActivity(Activity context, String class_cls, boolean role, String data_id, boolean isCreate)
	{
		Intent mIntent = new Intent();
		mIntent.setClass(context, AssistantActivity.class);
		mIntent.putExtra("type", "1");
		mIntent.putExtra("home", role);
		mIntent.putExtra("task_id", data_id);
		mIntent.putExtra("bool", isCreate);

		context.startActivity(mIntent);
	}

	/**
	 * The task_id argument is sent under "type", while data_id becomes "task_id". role becomes
	 * "bj_task" and isCreate "is_reTask". The request code is 1006.
	 */
	public static void startCreateTaskActivity(Activity context, String task_id, int class_cls, HashMap<String, Object> rowData, String control, boolean role,
			String data_id, boolean isCreate)
	{
		Intent mIntent = new Intent(context, CreateVisitActivity.class);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("bj_task", role);
		mIntent.putExtra("task_id", data_id);
		mIntent.putExtra("is_reTask", isCreate);
		mIntent.putExtra("type", task_id);
		mIntent.putExtra("control", control);
		// rowData reaches CreateVisitActivity only through DataHolder under "rowData"; unlike the
		// business and invest launchers, it is not also attached as an extra.
		DataHolder.getInstance().setData("rowData", rowData);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Same mapping as startCreateTaskActivity, plus the two synergy role strings.
	 */
	public static void startCreateTaskActivity1(Activity context, String task_id, int class_cls, HashMap<String, Object> rowData, String control,
			boolean role, String synergy_role_id, String synergy_role_name, String data_id, boolean isCreate)
	{
		Intent mIntent = new Intent(context, CreateVisitActivity.class);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("bj_task", role);
		mIntent.putExtra("synergy_role_id", synergy_role_id);
		mIntent.putExtra("synergy_role_name", synergy_role_name);

		mIntent.putExtra("task_id", data_id);
		mIntent.putExtra("is_reTask", isCreate);
		mIntent.putExtra("type", task_id);
		mIntent.putExtra("control", control);
		// As in startCreateTaskActivity, rowData is handed over only through DataHolder, not as an
		// extra.
		DataHolder.getInstance().setData("rowData", rowData);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Same key mapping as startCreateTaskActivity for BusinessCreateVisitActivity. rowData is
	 * attached as a Serializable extra and also stored in DataHolder.
	 */
	public static void startBusinessCreateVisitActivity(Activity context, String task_id, int class_cls, HashMap<String, Object> rowData, String control,
			boolean role, String data_id, boolean isCreate)
	{
		Intent mIntent = new Intent(context, BusinessCreateVisitActivity.class);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("bj_task", role);
		mIntent.putExtra("task_id", data_id);
		mIntent.putExtra("is_reTask", isCreate);
		mIntent.putExtra("type", task_id);
		mIntent.putExtra("control", control);
		mIntent.putExtra("rowData", rowData);
		DataHolder.getInstance().setData("rowData", rowData);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Same extras and DataHolder step as the business create launcher, targeting
	 * CreateInvestClientTaskActivity.
	 */
	public static void startCreateInvestClientTaskActivity(Activity context, String task_id, int class_cls, HashMap<String, Object> rowData, String control,
			boolean role, String data_id, boolean isCreate)
	{
		Intent mIntent = new Intent(context, CreateInvestClientTaskActivity.class);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("bj_task", role);
		mIntent.putExtra("task_id", data_id);
		mIntent.putExtra("is_reTask", isCreate);
		mIntent.putExtra("type", task_id);
		mIntent.putExtra("control", control);
		mIntent.putExtra("rowData", rowData);
		DataHolder.getInstance().setData("rowData", rowData);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * class_cls is sent under "cls" here, not under "class" as the other
	 * BusinessCreateVisitActivity launchers use. rowData again goes both into the extra and into
	 * DataHolder.
	 */
	public static void startCreateBusinessTaskActivity(Activity context, String task_id, String control, int class_cls, HashMap<String, Object> rowData)
	{
		Intent mIntent = new Intent(context, BusinessCreateVisitActivity.class);
		mIntent.putExtra("cls", class_cls);
		mIntent.putExtra("type", task_id);
		mIntent.putExtra("control", control);
		mIntent.putExtra("rowData", rowData);
		DataHolder.getInstance().setData("rowData", rowData);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Request code 1006, carrying only the target role id.
	 */
	public static void startBusinessZbListActivity(Activity context, String targetRoleId)
	{
		Intent mIntent = new Intent(context, BusinessJxZsListActivity.class);
		mIntent.putExtra("target_role_id", targetRoleId);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * The entity is attached under "data" next to the role id.
	 */
	public static void startBusinessZbDetailActivity(Activity context, String targetRoleId, TerminalPersonEntity data)
	{
		Intent mIntent = new Intent(context, BusinessSalesZbDataDetailsActivity.class);
		mIntent.putExtra("target_role_id", targetRoleId);
		mIntent.putExtra("data", data);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * sales_user_id goes out as "title" and class_cls as "mclass".
	 */
	public static void startTerminalTempActivity(Activity context, String class_cls, String control, String sales_user_id)
	{
		Intent mIntent = new Intent(context, TerminalTempActivity.class);
		mIntent.putExtra("mclass", class_cls);
		mIntent.putExtra("title", sales_user_id);
		mIntent.putExtra("control", control);
		context.startActivityForResult(mIntent, 1006);

	}

	/**
	 * Maps sales_user_id to "target_role_id", start_date to "year", customer_id to "display", type
	 * to "source", push_city_id to "screenDesc", conversion to "amountConversion", filterMap to
	 * "searchdata", dateCount to "positionMap", sync to "dataListMap" and number to "scene".
	 * control is written twice, as "mControl" and "control". Request code 1024.
	 */
	public static void startSalesIndexActivity(Activity context, String class_cls, String control, String sales_user_id, String start_date, String goods_id,
			int customer_id, int type, String push_city_id, String conversion, HashMap<String, String> filterMap, HashMap<String, Integer> dateCount,
			HashMap<String, HashMap<String, Object>> sync, int number)
	{
		Intent mIntent = new Intent(context, SalesIndexActivity.class);
		mIntent.putExtra("target_role_id", sales_user_id);
		mIntent.putExtra("year", start_date);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("mControl", control);
		mIntent.putExtra("display", customer_id);
		mIntent.putExtra("source", type);
		mIntent.putExtra("screenDesc", push_city_id);
		mIntent.putExtra("amountConversion", conversion);
		mIntent.putExtra("searchdata", filterMap);
		mIntent.putExtra("positionMap", dateCount);
		mIntent.putExtra("dataListMap", sync);
		mIntent.putExtra("control", control);
		mIntent.putExtra("scene", number);

		context.startActivityForResult(mIntent, 1024);
	}

	/**
	 * Same extras as startSalesIndexActivity, plus isProduct as "type", position and screenValue.
	 */
	public static void startSalesIndexActivity1(Activity context, String class_cls, String control, String sales_user_id, String start_date, String goods_id,
			int customer_id, int type, String push_city_id, String conversion, HashMap<String, String> filterMap, HashMap<String, Integer> dateCount,
			HashMap<String, HashMap<String, Object>> sync, int number, HashMap<String, String> screenValue, String isProduct, int position)
	{
		Intent mIntent = new Intent(context, SalesIndexActivity.class);
		mIntent.putExtra("target_role_id", sales_user_id);
		mIntent.putExtra("year", start_date);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("mControl", control);
		mIntent.putExtra("display", customer_id);
		mIntent.putExtra("source", type);
		mIntent.putExtra("screenDesc", push_city_id);
		mIntent.putExtra("amountConversion", conversion);
		mIntent.putExtra("searchdata", filterMap);
		mIntent.putExtra("positionMap", dateCount);
		mIntent.putExtra("dataListMap", sync);
		mIntent.putExtra("control", control);
		mIntent.putExtra("scene", number);
		mIntent.putExtra("type", isProduct);
		mIntent.putExtra("position", position);
		mIntent.putExtra("screenValue", screenValue);

		context.startActivityForResult(mIntent, 1024);
	}

	/**
	 * Same extras as startSalesIndexActivity, plus xiangMuId under "investment_id".
	 */
	public static void startSalesIndex1Activity(Activity context, String class_cls, String control, String sales_user_id, String start_date, String goods_id,
			int customer_id, int type, String push_city_id, String conversion, HashMap<String, String> filterMap, HashMap<String, Integer> dateCount,
			HashMap<String, HashMap<String, Object>> sync, int number, String xiangMuId)
	{
		Intent mIntent = new Intent(context, SalesIndexActivity.class);
		mIntent.putExtra("target_role_id", sales_user_id);
		mIntent.putExtra("year", start_date);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("mControl", control);
		mIntent.putExtra("display", customer_id);
		mIntent.putExtra("source", type);
		mIntent.putExtra("screenDesc", push_city_id);
		mIntent.putExtra("amountConversion", conversion);
		mIntent.putExtra("searchdata", filterMap);
		mIntent.putExtra("positionMap", dateCount);
		mIntent.putExtra("dataListMap", sync);
		mIntent.putExtra("control", control);
		mIntent.putExtra("scene", number);
		mIntent.putExtra("investment_id", xiangMuId);

		context.startActivityForResult(mIntent, 1024);
	}

	/**
	 * The investment variant plus screenValue.
	 */
	public static void startSalesIndex1Activity1(Activity context, String class_cls, String control, String sales_user_id, String start_date, String goods_id,
			int customer_id, int type, String push_city_id, String conversion, HashMap<String, String> filterMap, HashMap<String, Integer> dateCount,
			HashMap<String, HashMap<String, Object>> sync, int number, String xiangMuId, HashMap<String, String> screenValue)
	{
		Intent mIntent = new Intent(context, SalesIndexActivity.class);
		mIntent.putExtra("target_role_id", sales_user_id);
		mIntent.putExtra("year", start_date);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("mControl", control);
		mIntent.putExtra("display", customer_id);
		mIntent.putExtra("source", type);
		mIntent.putExtra("screenDesc", push_city_id);
		mIntent.putExtra("amountConversion", conversion);
		mIntent.putExtra("searchdata", filterMap);
		mIntent.putExtra("positionMap", dateCount);
		mIntent.putExtra("dataListMap", sync);
		mIntent.putExtra("control", control);
		mIntent.putExtra("scene", number);
		mIntent.putExtra("investment_id", xiangMuId);
		mIntent.putExtra("screenValue", screenValue);
		context.startActivityForResult(mIntent, 1024);
	}

	/**
	 * data_id is sent as "target_role_id", role as "year" and style as "source". Request code 1427
	 * is used only here.
	 */
	public static void startSalesAmountIndexSelectActivity(Activity context, String class_cls, String control, String role, String data_id, int style,
			String conversion)
	{
		Intent mIntent = new Intent(context, SelectClientActivity.class);
		mIntent.putExtra("target_role_id", data_id);
		mIntent.putExtra("year", role);
		mIntent.putExtra("source", style);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("control", control);
		mIntent.putExtra("amountConversion", conversion);

		context.startActivityForResult(mIntent, 1427);
	}

	/**
	 * control goes as "isWork", sales_user_id as "type", goods_id as "targetRoleId", isProduct as
	 * "nameSpec", start_date as "year", end_date as "month", push_city_id as "level", dateCount as
	 * "postionMap" and isNo as "isBehalf". The request code is SALES_INDEX_SCREEN.
	 */
	public static void startSalesIndexScreenActivity(Activity context, String control, String class_cls, String sales_user_id, String goods_id,
			String isProduct, String start_date, String end_date, String push_city_id, HashMap<String, Integer> dateCount, boolean isNo)
	{

		Intent mIntent = new Intent(context, BusinessIndexScreenActivity.class);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("isWork", control);
		mIntent.putExtra("type", sales_user_id);
		mIntent.putExtra("targetRoleId", goods_id);
		mIntent.putExtra("nameSpec", isProduct);
		mIntent.putExtra("year", start_date);
		mIntent.putExtra("month", end_date);
		mIntent.putExtra("level", push_city_id);
		mIntent.putExtra("postionMap", dateCount);
		mIntent.putExtra("isBehalf", isNo);
		context.startActivityForResult(mIntent, SALES_INDEX_SCREEN);
	}

	/**
	 * class_cls goes as "mclass". Request code 1006.
	 */
	public static void startDelegatesVisitActivity(Activity context, String class_cls, String control)
	{

		Intent mIntent = new Intent(context, DelegatesVisitActivity.class);
		mIntent.putExtra("mclass", class_cls);
		mIntent.putExtra("control", control);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * targetRoleId is sent under "control", control under "scene", isMylanRoler as "isBatchApp"
	 * and isMylan as "isSetTime". The result arrives as 1428.
	 */
	public static void startBatchApproveActivity(Activity context, String class_cls, String targetRoleId, String control, boolean isMylanRoler,
			boolean isMylan)
	{
		Intent mIntent = new Intent(context, ApproveListActivity.class);
		mIntent.putExtra("mclass", class_cls);
		mIntent.putExtra("control", targetRoleId);
		mIntent.putExtra("scene", control);
		mIntent.putExtra("isBatchApp", isMylanRoler);
		mIntent.putExtra("isSetTime", isMylan);
		context.startActivityForResult(mIntent, 1428);
	}

	/**
	 * type goes under "display" and data_id under "control". Request code 1006.
	 */
	public static void startDelegatesNothingVisitActivity(Activity context, String class_cls, String type, String data_id)
	{

		Intent mIntent = new Intent(context, DelegatesNoThingVisitActivity.class);
		mIntent.putExtra("mclass", class_cls);
		mIntent.putExtra("display", type);
		mIntent.putExtra("control", data_id);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Adds screenValue and the allData map; every value in allData must be serializable.
	 */
	public static void startDelegatesNothingVisitActivity1(Activity context, String class_cls, String type, String data_id,
			HashMap<String, String> screenValue, HashMap<String, Object> allData)
	{

		Intent mIntent = new Intent(context, DelegatesNoThingVisitActivity.class);
		mIntent.putExtra("mclass", class_cls);
		mIntent.putExtra("display", type);
		mIntent.putExtra("control", data_id);
		mIntent.putExtra("screenValue", screenValue);
		mIntent.putExtra("allData", allData);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * class_cls goes under the key spelled "contorl". The screen is started without a result.
	 */
	public static void startNoThingVisitDetailActivity(Activity context, String mClass, String type, String class_cls)
	{
		Intent mIntent = new Intent(context, NothingVisitDetailActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("display", type);
		mIntent.putExtra("contorl", class_cls);
		context.startActivity(mIntent);
	}

	/**
	 * Same extras as startNoThingVisitDetailActivity, plus screenValue and allData.
	 */
	public static void startNoThingVisitDetailActivity1(Activity context, String mClass, String type, String class_cls, HashMap<String, String> screenValue,
			HashMap<String, Object> allData)
	{
		Intent mIntent = new Intent(context, NothingVisitDetailActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("display", type);
		mIntent.putExtra("contorl", class_cls);
		mIntent.putExtra("screenValue", screenValue);
		mIntent.putExtra("allData", allData);
		context.startActivity(mIntent);
	}

	/**
	 * Like startNoThingVisitDetailActivity1, but with "isWarn" fixed to true.
	 */
	public static void startNoThingVisitDetailActivity2(Activity context, String mClass, String type, String class_cls, HashMap<String, String> screenValue,
			HashMap<String, Object> allData)
	{
		Intent mIntent = new Intent(context, NothingVisitDetailActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("display", type);
		mIntent.putExtra("contorl", class_cls);
		mIntent.putExtra("screenValue", screenValue);
		mIntent.putExtra("allData", allData);
		mIntent.putExtra("isWarn", true);

		context.startActivity(mIntent);
	}

	/**
	 * The warn form plus targetRoleId and control, the latter under "scene".
	 */
	public static void startNoThingVisitDetailActivity3(Activity context, String mClass, String type, String class_cls, HashMap<String, String> screenValue,
			HashMap<String, Object> allData, String targetRoleId, String control)
	{
		Intent mIntent = new Intent(context, NothingVisitDetailActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("display", type);
		mIntent.putExtra("contorl", class_cls);
		mIntent.putExtra("screenValue", screenValue);
		mIntent.putExtra("allData", allData);
		mIntent.putExtra("isWarn", true);
		mIntent.putExtra("target_role_id", targetRoleId);
		mIntent.putExtra("scene", control);

		context.startActivity(mIntent);
	}

	/**
	 * The screen values go under lowercase "screenvalue", unlike the "screenValue" key most
	 * launchers here use. Request code 1006.
	 */
	public static void startStatisticalAndRankActivity(Activity context, String mClass, String type, HashMap<String, String> screenValue)
	{
		Intent mIntent = new Intent(context, StatisticalAndRankActivity.class);
		mIntent.putExtra("mclass", mClass);
		mIntent.putExtra("screenvalue", screenValue);
		mIntent.putExtra("control", type);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Also uses lowercase "screenvalue". Request code 1006.
	 */
	public static void startTaskAttentionActivity(Activity context, String mClass, String type, HashMap<String, String> screenValue)
	{
		Intent mIntent = new Intent(context, TaskAttentionActivity.class);
		mIntent.putExtra("mclass", mClass);
		mIntent.putExtra("control", type);
		mIntent.putExtra("screenvalue", screenValue);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Same three extras and lowercase key as the attention launcher, for ScoreRatingActivity.
	 */
	public static void startScoreRatingActivity(Activity context, String mClass, String type, HashMap<String, String> screenValue)
	{
		Intent mIntent = new Intent(context, ScoreRatingActivity.class);
		mIntent.putExtra("mclass", mClass);
		mIntent.putExtra("control", type);
		mIntent.putExtra("screenvalue", screenValue);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * mClass is sent as "class" and type as "control".
	 */
	public static void startTerminalEfficiencyActivity(Activity context, String mClass, String type)
	{
		Intent mIntent = new Intent(context, TerminalEfficiencyActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", type);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * The String type goes under "display" and the int display under "type"; the two arguments
	 * trade keys. Request code 1006.
	 */
	public static void startAnalysisDetailActivity(Activity context, String type, String mClass, String control, int display)
	{
		Intent mIntent = new Intent(context, AnalySisDetailActivity.class);
		mIntent.putExtra("display", type);
		mIntent.putExtra("type", display);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", control);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Takes a Context and uses startActivity, so it needs an Activity context for the same
	 * new-task reason as startWorkDataActivity.
	 */
	public static void startSalesStaticRankDetailActivity(Context context, String target_role_id, String mClass, String control,
			HashMap<String, String> screenValue, String desc)
	{
		Intent mIntent = new Intent(context, SalesStaticRankDetailActivity.class);
		mIntent.putExtra("target_role_id", target_role_id);
		mIntent.putExtra("screenValue", screenValue);
		mIntent.putExtra("mclass", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("desc", desc);
		context.startActivity(mIntent);
	}

	/**
	 * Sends allData in place of desc; otherwise it matches the desc variant.
	 */
	public static void startSalesStaticRankDetailActivity1(Context context, String target_role_id, String mClass, String control,
			HashMap<String, String> screenValue, HashMap<String, Object> allData)
	{
		Intent mIntent = new Intent(context, SalesStaticRankDetailActivity.class);
		mIntent.putExtra("target_role_id", target_role_id);
		mIntent.putExtra("screenValue", screenValue);
		mIntent.putExtra("mclass", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("allData", allData);
		context.startActivity(mIntent);
	}

	/**
	 * type goes under "control".
	 */
	public static void startFollowVisitCountListActivity(Activity context, String mClass, String type)
	{
		Intent mIntent = new Intent(context, FollowVisitCountListActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", type);
		context.startActivity(mIntent);
	}

	/**
	 * type goes under "display" here, not "control" as in the counting list launcher.
	 */
	public static void startNoFollowVisitCountListActivity(Activity context, String mClass, String type)
	{
		Intent mIntent = new Intent(context, FollowNoThingVisitCountListActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("display", type);
		context.startActivity(mIntent);
	}

	/**
	 * Adds screenValue and allData to the no-follow list extras.
	 */
	public static void startNoFollowVisitCountListActivity1(Activity context, String mClass, String type, HashMap<String, String> screenValue,
			HashMap<String, Object> allData)
	{
		Intent mIntent = new Intent(context, FollowNoThingVisitCountListActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("display", type);
		mIntent.putExtra("screenValue", screenValue);
		mIntent.putExtra("allData", allData);

		context.startActivity(mIntent);
	}

	/**
	 * Parameter order is mClass, control, target_role_id, while startFollowListDetailActivity1
	 * takes target_role_id first. Both are strings, so a mixed-up call still compiles.
	 */
	public static void startFollowListDetailActivity(Context context, String mClass, String control, String target_role_id,
			HashMap<String, String> screenValue, String desc)
	{
		Intent mIntent = new Intent(context, FollowVisitCountInfoActivity.class);
		mIntent.putExtra("target_role_id", target_role_id);
		mIntent.putExtra("screenValue", screenValue);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("desc", desc);
		context.startActivity(mIntent);
	}

	/**
	 * Same destination as startFollowListDetailActivity, with allData in place of desc.
	 */
	public static void startFollowListDetailActivity1(Context context, String target_role_id, String mClass, String control,
			HashMap<String, String> screenValue, HashMap<String, Object> allData)
	{
		Intent mIntent = new Intent(context, FollowVisitCountInfoActivity.class);
		mIntent.putExtra("target_role_id", target_role_id);
		mIntent.putExtra("screenValue", screenValue);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("allData", allData);
		context.startActivity(mIntent);
	}

	/**
	 * Request code 23. The type argument is sent under "control" and control under "type".
	 */
	public static void startControlBusinessTaskActivity(Activity context, int position, String type, String control)
	{
		Intent mIntent = new Intent();
		mIntent.setClass(context, BusinessCreateVisitActivity.class);
		mIntent.putExtra("position", position);
		mIntent.putExtra("type", control);
		mIntent.putExtra("control", type);
		context.startActivityForResult(mIntent, 23);
	}

	/**
	 * The doctor terminal screen receives only "control".
	 */
	public static void startDoctorTermActivity(Activity context, String control)
	{
		Intent mIntent = new Intent(context, DoctorTerminalActivity.class);
		mIntent.putExtra("control", control);
		context.startActivity(mIntent);
	}

	/**
	 * mClass goes under "cls".
	 */
	public static void startDoctorNothingVisitTermActivity(Activity context, String mClass, String control, String display)
	{
		Intent mIntent = new Intent(context, DoctorNoThingVisitTerminalActivity.class);
		mIntent.putExtra("cls", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("display", display);
		context.startActivity(mIntent);
	}

	/**
	 * Adds screenValue and allData.
	 */
	public static void startDoctorNothingVisitTermActivity1(Activity context, String mClass, String control, String display,
			HashMap<String, String> screenValue, HashMap<String, Object> allData)
	{
		Intent mIntent = new Intent(context, DoctorNoThingVisitTerminalActivity.class);
		mIntent.putExtra("cls", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("display", display);
		mIntent.putExtra("screenValue", screenValue);
		mIntent.putExtra("allData", allData);
		context.startActivity(mIntent);
	}

	/**
	 * Only the doctor id and screen values are sent.
	 */
	public static void startDoctorTermDetailsActivity(Activity context, String doctor_id, HashMap<String, String> screenValue)
	{
		Intent mIntent = new Intent(context, DoctorTermDetailsActivity.class);
		mIntent.putExtra("doctor_id", doctor_id);
		mIntent.putExtra("screenValue", screenValue);
		context.startActivity(mIntent);
	}

	/**
	 * scene goes under the key spelled "sence" and level under "name". Request code 1022 is also
	 * used by the task visit object launchers.
	 */
	public static void startMapJlActivity(Activity context, String lat, String lng, String data_id, String client_id, String scene, String level)
	{
		Intent mIntent = new Intent(context, MapJlActivity.class);
		mIntent.putExtra("lat", lat);
		mIntent.putExtra("lng", lng);
		mIntent.putExtra("sence", scene);
		mIntent.putExtra("data_id", data_id);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("name", level);
		context.startActivityForResult(mIntent, 1022);
	}

	/**
	 * jt_location goes under "jtLocation". The raw ArrayList signRangeList travels as a
	 * Serializable under "sign_range_list", so its elements must be serializable.
	 */
	public static void startMapJ2Activity(Activity context, String lat, String lng, String data_id, String client_id, String scene, String level,
			String jt_location, ArrayList signRangeList)
	{
		Intent mIntent = new Intent(context, MapJlActivity.class);
		mIntent.putExtra("lat", lat);
		mIntent.putExtra("lng", lng);
		mIntent.putExtra("jtLocation", jt_location);
		mIntent.putExtra("sence", scene);
		mIntent.putExtra("data_id", data_id);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("name", level);
		mIntent.putExtra("sign_range_list", signRangeList);
		context.startActivityForResult(mIntent, 1022);
	}

	/**
	 * isYd goes as "isSignRange" and isXray as "isXiuGaiLocation". Request code 1022.
	 */
	public static void startMapJlRecordActivity(Activity context, String lat, String lng, String data_id, String client_id, String scene, String is_need,
			boolean isXray, boolean isYd)
	{
		Intent mIntent = new Intent(context, MapJlActivity.class);
		mIntent.putExtra("lat", lat);
		mIntent.putExtra("isSignRange", isYd);
		mIntent.putExtra("lng", lng);
		mIntent.putExtra("sence", scene);
		mIntent.putExtra("data_id", data_id);
		// Any is_need other than the exact string "0" yields true: "1", "" and null all send true,
		// and only "0" sends false.
		mIntent.putExtra("is_need", !"0".equals(is_need));
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("isXiuGaiLocation", isXray);
		context.startActivityForResult(mIntent, 1022);
	}

	/**
	 * client_address_id becomes "clientAddressId", nameAddress "name" and client_number "number".
	 * is_need is converted as in startMapJlRecordActivity.
	 */
	public static void startMapJlRecordActivity1(Activity context, String lat, String lng, String data_id, String client_id, String scene, String is_need,
			boolean isXray, boolean isXf, String client_number, String nameAddress, String client_address_id)
	{
		Intent mIntent = new Intent(context, MapJlActivity.class);
		mIntent.putExtra("lat", lat);
		mIntent.putExtra("clientAddressId", client_address_id);
		mIntent.putExtra("lng", lng);
		mIntent.putExtra("sence", scene);
		mIntent.putExtra("data_id", data_id);
		mIntent.putExtra("is_need", !"0".equals(is_need));
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("isXiuGaiLocation", isXray);
		mIntent.putExtra("isXf", isXf);
		mIntent.putExtra("name", nameAddress);
		mIntent.putExtra("number", client_number);

		context.startActivityForResult(mIntent, 1022);
	}

	/**
	 * Combines every map extra seen in the other MapJlActivity launchers. is_need is converted
	 * with the same "0" test.
	 */
	public static void startMapJlRecordActivity2(Activity context, String lat, String lng, String data_id, String client_id, String scene, String is_need,
			boolean isXray, boolean isXf, String client_number, String nameAddress, String client_address_id, String deviation_radius, String operation,
			String positionAddress, String sign_abnormal_status, String sign_radius, String jt_location, String is_quick_edit_client, boolean isYd,
			ArrayList signRangeList)
	{
		Intent mIntent = new Intent(context, MapJlActivity.class);
		mIntent.putExtra("clientAddressId", client_address_id);
		mIntent.putExtra("isSignRange", isYd);
		mIntent.putExtra("is_quick_edit_client", is_quick_edit_client);
		mIntent.putExtra("deviation_radius", deviation_radius);
		mIntent.putExtra("operation", operation);
		mIntent.putExtra("positionAddress", positionAddress);
		mIntent.putExtra("sign_abnormal_status", sign_abnormal_status);
		mIntent.putExtra("jtLocation", jt_location);
		mIntent.putExtra("lat", lat);
		mIntent.putExtra("sign_radius", sign_radius);
		mIntent.putExtra("lng", lng);
		mIntent.putExtra("sence", scene);
		mIntent.putExtra("data_id", data_id);
		mIntent.putExtra("is_need", !"0".equals(is_need));
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("isXiuGaiLocation", isXray);
		mIntent.putExtra("isXf", isXf);
		mIntent.putExtra("name", nameAddress);
		mIntent.putExtra("number", client_number);
		mIntent.putExtra("sign_range_list", signRangeList);

		context.startActivityForResult(mIntent, 1022);
	}

	/**
	 * is2 is the request code. client_id goes under "is_quickly", data_id under "control" and is
	 * under "isYwBf".
	 */
	public static void startSelectClientForTaskActivity(Activity context, int class_cls, String type, boolean is, String data_id, String client_id, int is2,
			boolean isTemp)
	{
		Intent intent = new Intent(context, PharmacySearchActivity.class);
		intent.putExtra("class", class_cls);
		intent.putExtra("type", type);
		intent.putExtra("is_quickly", client_id);
		intent.putExtra("isYwBf", is);
		intent.putExtra("control", data_id);
		intent.putExtra("isTemp", isTemp);
		context.startActivityForResult(intent, is2);
	}

	/**
	 * The same extras as startSelectClientForTaskActivity, plus "is_schedule" fixed to true.
	 */
	public static void startSelectClientForTaskActivity1(Activity context, int class_cls, String type, boolean is, String data_id, String client_id, int is2,
			boolean isTemp)
	{
		Intent intent = new Intent(context, PharmacySearchActivity.class);
		intent.putExtra("class", class_cls);
		intent.putExtra("type", type);
		intent.putExtra("is_schedule", true);
		intent.putExtra("is_quickly", client_id);
		intent.putExtra("isYwBf", is);
		intent.putExtra("control", data_id);
		intent.putExtra("isTemp", isTemp);
		context.startActivityForResult(intent, is2);
	}

	/**
	 * The same key mapping as startSelectClientForTaskActivity, aimed at
	 * BusinessVisitetlistActivity.
	 */
	public static void startSelectBusinessOrInverstForTaskActivity(Activity context, int class_cls, String type, boolean is, String data_id, String client_id,
			int is2, boolean isTemp)
	{
		Intent intent = new Intent(context, BusinessVisitetlistActivity.class);
		intent.putExtra("class", class_cls);
		intent.putExtra("type", type);
		intent.putExtra("is_quickly", client_id);
		intent.putExtra("isYwBf", is);
		intent.putExtra("control", data_id);
		intent.putExtra("isTemp", isTemp);
		context.startActivityForResult(intent, is2);
	}

	/**
	 * data_id is sent as "task_type". Request code 1006.
	 */
	public static void startCreateBatchTaskActivity(Activity context, String class_cls, String control, String data_id)
	{
		Intent mIntent = new Intent(context, BusinessCreateBatchTaskActivity.class);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("control", control);
		mIntent.putExtra("task_type", data_id);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * Adds isNoApprove to the batch task extras.
	 */
	public static void startCreateBatchTaskActivity1(Activity context, String class_cls, String control, String data_id, boolean isNoApprove)
	{
		Intent mIntent = new Intent(context, BusinessCreateBatchTaskActivity.class);
		mIntent.putExtra("class", class_cls);
		mIntent.putExtra("control", control);
		mIntent.putExtra("task_type", data_id);
		mIntent.putExtra("isNoApprove", isNoApprove);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * The task_id argument travels as "task_type".
	 */
	public static void startCreateTempClientActivity(Activity context, String mClass, String control, String task_id)
	{
		Intent mIntent = new Intent(context, CreatTempClientActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("task_type", task_id);
		context.startActivityForResult(mIntent, 1006);
	}

	/**
	 * selected goes as "clientList", checked as "clientCheckedList" and isApproval as
	 * "isTaskApproval". The caller's resultCode is the request code.
	 */
	public static void startBatchVisitSelectClientActivity(Activity context, String mClass, String control, int resultCode, ArrayList<HashMap<String, Object>> selected,
			ArrayList<HashMap<String, Object>> checked, boolean isApproval, String targetRoleId)
	{
		Intent mIntent = new Intent(context, BatchVisitSelectClientActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("clientList", selected);
		mIntent.putExtra("clientCheckedList", checked);
		mIntent.putExtra("isTaskApproval", isApproval);
		mIntent.putExtra("target_role_id", targetRoleId);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * Adds numaction under "select_type". Overloads are told apart by the trailing int.
	 */
	public static void startBatchVisitSelectClientActivity(Activity context, String mClass, String control, int resultCode, ArrayList<HashMap<String, Object>> selected,
			ArrayList<HashMap<String, Object>> checked, boolean isApproval, String targetRoleId, int numaction)
	{
		Intent mIntent = new Intent(context, BatchVisitSelectClientActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("clientList", selected);
		mIntent.putExtra("clientCheckedList", checked);
		mIntent.putExtra("isTaskApproval", isApproval);
		mIntent.putExtra("target_role_id", targetRoleId);
		mIntent.putExtra("select_type", numaction);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * Adds isCheckRole. This overload is picked when a boolean precedes targetRoleId.
	 */
	public static void startBatchVisitSelectClientActivity(Activity context, String mClass, String control, int resultCode, ArrayList<HashMap<String, Object>> selected,
			ArrayList<HashMap<String, Object>> checked, boolean isApproval, boolean isCheckRole, String targetRoleId)
	{
		Intent mIntent = new Intent(context, BatchVisitSelectClientActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("clientList", selected);
		mIntent.putExtra("clientCheckedList", checked);
		mIntent.putExtra("isTaskApproval", isApproval);
		mIntent.putExtra("target_role_id", targetRoleId);
		mIntent.putExtra("isCheckRole", isCheckRole);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * isApproval is sent under "isNoApprove".
	 */
	public static void startBatchVisitSelectTimeActivity(Activity context, String mClass, String control, int resultCode, ArrayList<HashMap<String, Object>> checked,
			HashMap<String, Object> selectTime, boolean isApproval)
	{
		Intent mIntent = new Intent(context, SelectClientTimeActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("clientCheckedList", checked);
		mIntent.putExtra("selectedMap", selectTime);
		mIntent.putExtra("isNoApprove", isApproval);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * The same boolean goes under "isZd" here, not "isNoApprove". Which launcher is called decides
	 * which flag the time screen sees.
	 */
	public static void startBatchVisitSelectTimeActivity1(Activity context, String mClass, String control, int resultCode, ArrayList<HashMap<String, Object>> checked,
			HashMap<String, Object> selectTime, boolean isApproval)
	{
		Intent mIntent = new Intent(context, SelectClientTimeActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("clientCheckedList", checked);
		mIntent.putExtra("selectedMap", selectTime);
		mIntent.putExtra("isZd", isApproval);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * selectTime goes as "selectedMap" beside the "isZd" flag.
	 */
	public static void startSelectClientvisitActivity(Activity context, String mClass, String control, HashMap<String, Object> selectTime, int resultCode,
			boolean isZd)
	{
		Intent mIntent = new Intent(context, SelectClientvisitActivity.class);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", control);
		mIntent.putExtra("isZd", isZd);
		mIntent.putExtra("selectedMap", selectTime);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * keshiMap goes as "mapsChecked". Both the outer map and each inner map must hold serializable
	 * values.
	 */
	public static void startSelectClientKeshiActivity(Activity context, HashMap<String, Object> selectTime, HashMap<String, HashMap<String, Object>> keshiMap,
			int resultCode, String mClass, String control)
	{
		Intent mIntent = new Intent(context, SelectClientKeshiActivity.class);
		mIntent.putExtra("selectedMap", selectTime);
		mIntent.putExtra("mapsChecked", keshiMap);
		mIntent.putExtra("class", mClass);
		mIntent.putExtra("control", control);
		context.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * The int type goes under "class". The result returns under the caller's code.
	 */
	public static void startCreateBusinessClientActivity(Activity context, int type, int resultCode, boolean isTemp)
	{
		Intent intent = new Intent(context, BsAfCreateClientActivity.class);
		intent.putExtra("class", type);
		intent.putExtra("isTemp", isTemp);
		context.startActivityForResult(intent, resultCode);

	}

	/**
	 * The approval id, class and control are sent; resultCode is the request code.
	 */
	public static void startApproveDetailActivity(Activity context, String approve_id, String mClass, String control, int resultCode)
	{
		Intent intent = new Intent(context, ApproveDetailActivity.class);
		intent.putExtra("approve_id", approve_id);
		intent.putExtra("class", mClass);
		intent.putExtra("control", control);
		context.startActivityForResult(intent, resultCode);

	}

	/**
	 * Sends only the int group.
	 */
	public static void startActionCreateActivity(Activity context, int group, int resultCode)
	{
		Intent intent = new Intent(context, CreateActionActivity.class);
		intent.putExtra("group", group);
		context.startActivityForResult(intent, resultCode);
	}

	/**
	 * Uses lowercase "screenvalue". No result is requested.
	 */
	public static void ActionFrequencyActivity(Activity context, HashMap<String, String> screenValue)
	{
		Intent mIntent = new Intent(context, ActionFrequencyActivity.class);
		mIntent.putExtra("screenvalue", screenValue);
		context.startActivity(mIntent);
	}

	/**
	 * The cls argument is sent as "target_role_id".
	 */
	public static void startTaskIndexDown(Activity context, String myClass, String cls, String display)
	{
		Intent mIntent = new Intent(context, TaskIndexDownActivity.class);
		mIntent.putExtra("class", myClass);
		mIntent.putExtra("target_role_id", cls);
		mIntent.putExtra("display", display);
		context.startActivity(mIntent);
	}

	/**
	 * Adds screenValue2 under "screenValue".
	 */
	public static void startTaskIndexDownAgina(Activity context, String myClass, String cls, String display, HashMap<String, String> screenValue2)
	{
		Intent mIntent = new Intent(context, TaskIndexDownActivity.class);
		mIntent.putExtra("class", myClass);
		mIntent.putExtra("target_role_id", cls);
		mIntent.putExtra("display", display);
		mIntent.putExtra("screenValue", screenValue2);
		context.startActivity(mIntent);
	}

	/**
	 * goods_name_spec goes as "control", type as "genre", classType as "source", number as "type",
	 * year as "name_spec" and goods_name as "pack_unit".
	 */
	public static void startBusinessIndexDown(Activity context, String myClass, String goods_name_spec, String type, String classType, String target_role_id,
			String goods_id, int number, String year, String goods_name)
	{
		Intent mIntent = new Intent(context, IndexDownBusinessActivity.class);
		mIntent.putExtra("control", goods_name_spec);
		mIntent.putExtra("genre", type);
		mIntent.putExtra("source", classType);
		mIntent.putExtra("type", number);
		mIntent.putExtra("class", myClass);
		mIntent.putExtra("target_role_id", target_role_id);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("name_spec", year);
		mIntent.putExtra("pack_unit", goods_name);
		context.startActivity(mIntent);
	}

	/**
	 * isBusiness goes as "control", datetype as "source", clientid as "target_role_id",
	 * jumpDisplay as "goods_id" and goodsId as "name_spec". Request code 1025.
	 */
	public static void startBusinessOfPayment(Activity context, String display, String isBusiness, String genre, String datetype, String clientid,
			String jumpDisplay, int type, String goodsId)
	{
		Intent mIntent = new Intent(context, BusinessOfPaymentActivity.class);
		mIntent.putExtra("display", display);
		mIntent.putExtra("control", isBusiness);
		mIntent.putExtra("genre", genre);
		mIntent.putExtra("source", datetype);
		mIntent.putExtra("type", type);
		mIntent.putExtra("target_role_id", clientid);
		mIntent.putExtra("goods_id", jumpDisplay);
		mIntent.putExtra("name_spec", goodsId);
		context.startActivityForResult(mIntent, 1025);
	}

	/**
	 * The same extras as startBusinessOfPayment, started without a result.
	 */
	public static void startBusinessOfPaymentManager(Activity context, String display, String isBusiness, String genre, String datetype, String clientid,
			String jumpDisplay, int type, String goodsId)
	{
		Intent mIntent = new Intent(context, BusinessOfPaymentManagerActivity.class);
		mIntent.putExtra("display", display);
		mIntent.putExtra("control", isBusiness);
		mIntent.putExtra("genre", genre);
		mIntent.putExtra("source", datetype);
		mIntent.putExtra("type", type);
		mIntent.putExtra("target_role_id", clientid);
		mIntent.putExtra("goods_id", jumpDisplay);
		mIntent.putExtra("name_spec", goodsId);
		context.startActivity(mIntent);
	}

	/**
	 * data_id goes as "goods_id", class_cls as "goods_name_spec", view_id as "client_id" and
	 * isBusiness as "is_change_pay". It shares request code 1025 with startBusinessOfPayment.
	 */
	public static void startBusinessBackFill(Activity context, String display, String data_id, String class_cls, String view_id, boolean isBusiness)
	{
		Intent mIntent = new Intent(context, BusinessBackFillActivity.class);
		mIntent.putExtra("display", display);
		mIntent.putExtra("is_change_pay", isBusiness);
		mIntent.putExtra("goods_id", data_id);
		mIntent.putExtra("goods_name_spec", class_cls);
		mIntent.putExtra("client_id", view_id);
		context.startActivityForResult(mIntent, 1025);
	}

	/**
	 * isBusiness goes as "type" and the client map as "seachMap". The result returns under
	 * SEACHVALUE.
	 */
	public static void startBusinessOfPaymentScreen(Activity context, String isBusiness, HashMap<String, String> client, String data_id)
	{
		Intent mIntent = new Intent(context, BusinessOfPaymentScreenActivity.class);
		mIntent.putExtra("type", isBusiness);
		mIntent.putExtra("seachMap", client);
		mIntent.putExtra("target_role_id", data_id);
		mIntent.putExtra("target_role_id", data_id);
		context.startActivityForResult(mIntent, SEACHVALUE);
	}

	/**
	 * Only the client id is sent.
	 */
	public static void startBusinessOfPaymentTakeNotes(Activity context, String data_id)
	{
		Intent mIntent = new Intent(context, BusinessOfPaymentTakeNotesActivity.class);
		mIntent.putExtra("client_id", data_id);
		context.startActivity(mIntent);
	}

	/**
	 * sales_user_id goes as "control" and data_type as "class". The request code is PAYMENTROLE.
	 */
	public static void startBusinessOfPaymentScreenRole(Activity context, String data_type, String sales_user_id, HashMap<String, String> filterMap)
	{
		Intent mIntent = new Intent(context, AddressSelectedActivity.class);
		mIntent.putExtra("control", sales_user_id);
		mIntent.putExtra("class", data_type);
		mIntent.putExtra("seachMap", filterMap);
		context.startActivityForResult(mIntent, PAYMENTROLE);
	}

	/**
	 * Opens the status screen under PAYMENTSTATUS.
	 */
	public static void startBusinessOfPaymentScreenStatus(Activity context, String display)
	{
		Intent mIntent = new Intent(context, BusinessOfPaymentScreenStatusActivity.class);
		mIntent.putExtra("display", display);
		context.startActivityForResult(mIntent, PAYMENTSTATUS);
	}

	/**
	 * Request code 1027, shared with startBusinessOfPaymentGoodsList.
	 */
	public static void startBusinessOfPaymentPaymentStatus(Activity context, String clientId, String clientName)
	{
		Intent mIntent = new Intent(context, BusinessOfPaymentPaymentStatusActivity.class);
		mIntent.putExtra("client_id", clientId);
		mIntent.putExtra("clientName", clientName);
		context.startActivityForResult(mIntent, 1027);
	}

	/**
	 * Same screen and extra as the status launcher; only PAYMENTGOODS differs.
	 */
	public static void startBusinessOfPaymentScreenGoods(Activity context, String display)
	{
		Intent mIntent = new Intent(context, BusinessOfPaymentScreenStatusActivity.class);
		mIntent.putExtra("display", display);
		context.startActivityForResult(mIntent, PAYMENTGOODS);
	}

	/**
	 * seach goes under "display" and the time map under "time".
	 */
	public static void startBusinessOfPaymentScreenTime(Activity context, String seach, HashMap<String, String> time)
	{
		Intent mIntent = new Intent(context, NothingVisitDetailScreenTimeActivity.class);
		mIntent.putExtra("display", seach);
		mIntent.putExtra("time", time);
		context.startActivityForResult(mIntent, PAYMENTTIME);
	}

	/**
	 * The client, year and goods ids are sent; no result is requested.
	 */
	public static void startBusinessOfPaymentDetail(Activity context, String data_id, String year, String goods_id)
	{
		Intent mIntent = new Intent(context, BusinessOfPaymentDetail.class);
		mIntent.putExtra("client_id", data_id);
		mIntent.putExtra("year", year);
		mIntent.putExtra("goods_id", goods_id);
		context.startActivity(mIntent);
	}

	/**
	 * isBusiness is sent as "is_change". Request code 1027.
	 */
	public static void startBusinessOfPaymentGoodsList(Activity context, String data_id, boolean isBusiness)
	{
		Intent mIntent = new Intent(context, BusinessOfPaymentDetailGoodsList.class);
		mIntent.putExtra("client_id", data_id);
		mIntent.putExtra("is_change", isBusiness);
		context.startActivityForResult(mIntent, 1027);
	}

	/**
	 * Passes display and the role id; no result is requested.
	 */
	public static void startMyPayment(Activity context, String display, String data_id)
	{
		Intent mIntent = new Intent(context, MyBusinessPaymentActivity.class);
		mIntent.putExtra("display", display);
		mIntent.putExtra("target_role_id", data_id);
		context.startActivity(mIntent);
	}

	/**
	 * The same two extras as startMyPayment, for the monthly screen.
	 */
	public static void startPaymentOfMonth(Activity context, String display, String data_id)
	{
		Intent mIntent = new Intent(context, BusinessPaymentOfMonthActivity.class);
		mIntent.putExtra("display", display);
		mIntent.putExtra("target_role_id", data_id);
		context.startActivity(mIntent);
	}

	/**
	 * The same IndexDownBusinessActivity keys as startBusinessIndexDown, but without "control" or
	 * "genre".
	 */
	public static void startRoleIndexDown(Activity context, String myClass, String classType, String target_role_id, String goods_id, int number, String year,
			String goods_name)
	{
		Intent mIntent = new Intent(context, IndexDownBusinessActivity.class);
		mIntent.putExtra("type", number);
		mIntent.putExtra("class", myClass);
		mIntent.putExtra("source", classType);
		mIntent.putExtra("target_role_id", target_role_id);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("name_spec", year);
		mIntent.putExtra("pack_unit", goods_name);
		context.startActivity(mIntent);
	}

	/**
	 * Adds the int display under "jump_display".
	 */
	public static void startClientPageIndexDown(Activity context, String myClass, String classType, String target_role_id, String goods_id, int display,
			int number, String year, String goods_name)
	{
		Intent mIntent = new Intent(context, IndexDownBusinessActivity.class);
		mIntent.putExtra("class", myClass);
		mIntent.putExtra("source", classType);
		mIntent.putExtra("target_role_id", target_role_id);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("type", number);
		mIntent.putExtra("jump_display", display);
		mIntent.putExtra("name_spec", year);
		mIntent.putExtra("pack_unit", goods_name);
		context.startActivity(mIntent);
	}

	/**
	 * goods_name_spec goes as "name_spec", classType as "source" and work_month as "genre".
	 */
	public static void startClientPageDetailIndexDown(Activity context, String myclass, String client_id, String goods_id, String goods_name_spec,
			String pack_unit, String year, String classType, String work_month)
	{
		Intent mIntent = new Intent(context, IndexDownClientPageDetailActivity.class);
		mIntent.putExtra("class", myclass);
		mIntent.putExtra("client_id", client_id);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("name_spec", goods_name_spec);
		mIntent.putExtra("pack_unit", pack_unit);
		mIntent.putExtra("year", year);
		mIntent.putExtra("source", classType);
		mIntent.putExtra("genre", work_month);
		context.startActivity(mIntent);
	}

	/**
	 * Only the role id is sent.
	 */
	public static void startIndexDownClientMain(Activity context, String target_role_id)
	{
		Intent mIntent = new Intent(context, IndexDownMainClientActivity.class);
		mIntent.putExtra("target_role_id", target_role_id);
		context.startActivity(mIntent);
	}

	/**
	 * class_type is sent under "display".
	 */
	public static void startIndexDownDetail(Activity context, String cls, String target_role_id, String class_type)
	{
		Intent mIntent = new Intent(context, IndexDownDetailActivity.class);
		mIntent.putExtra("target_role_id", target_role_id);
		mIntent.putExtra("display", class_type);
		mIntent.putExtra("class", cls);
		context.startActivity(mIntent);
	}

	/**
	 * Only the client id is sent.
	 */
	public static void startIndexDownClientMainDetailActivity(Activity context, String client_id)
	{
		Intent mIntent = new Intent(context, IndexDownClientMainDetailActivity.class);
		mIntent.putExtra("client_id", client_id);
		context.startActivity(mIntent);
	}

	/**
	 * screen_data goes as "searchdata", ptweizhi as "class", ispom as "control" and isPeople as
	 * "isBatch".
	 */
	public static void startAreaSelectActivity(Activity mContext, HashMap<String, String> screen_data, String ptweizhi, String ispom, boolean isPeople,
			int resultCode)
	{
		Intent mIntent = new Intent(mContext, ScreenAreaActivity.class);
		mIntent.putExtra("searchdata", screen_data);
		mIntent.putExtra("isBatch", isPeople);
		mIntent.putExtra("class", ptweizhi);
		mIntent.putExtra("control", ispom);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * The same as startAreaSelectActivity plus title under "name".
	 */
	public static void startAreaSelectActivity1(Activity mContext, HashMap<String, String> screen_data, String ptweizhi, String ispom, boolean isPeople,
			int resultCode, String title)
	{
		Intent mIntent = new Intent(mContext, ScreenAreaActivity.class);
		mIntent.putExtra("searchdata", screen_data);
		mIntent.putExtra("isBatch", isPeople);
		mIntent.putExtra("class", ptweizhi);
		mIntent.putExtra("control", ispom);
		mIntent.putExtra("name", title);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * The int pom goes as "screenType", while the String type goes under "type".
	 */
	public static void startScreenActivity(Activity mContext, String ptweizhi, String ispom, int pom, String type, HashMap<String, String> map, int resultCode,
			boolean isPeople)
	{
		Intent mIntent = new Intent(mContext, ScreeningYdHosActivity.class);
		mIntent.putExtra("class", ptweizhi);
		mIntent.putExtra("control", ispom);
		mIntent.putExtra("type", type);
		mIntent.putExtra("screenType", pom);
		mIntent.putExtra("isBatch", isPeople);
		mIntent.putExtra("map", map);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * Adds goodsmap next to the filter map.
	 */
	public static void startScreenBusinessActivity(Activity mContext, String ptweizhi, String ispom, int pom, HashMap<String, String> map,
			HashMap<String, String> goodsmap, int resultCode, boolean isPeople)
	{
		Intent mIntent = new Intent(mContext, BusinessScreeningYdHosActivity.class);
		mIntent.putExtra("screenType", pom);
		mIntent.putExtra("class", ptweizhi);
		mIntent.putExtra("isBatch", isPeople);
		mIntent.putExtra("control", ispom);
		mIntent.putExtra("map", map);
		mIntent.putExtra("goodsmap", goodsmap);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * The same keys as the screen launchers, for InvestmentScreenActivity.
	 */
	public static void startScreenInvestActivity(Activity mContext, String ptweizhi, String ispom, int pom, HashMap<String, String> map, int resultCode,
			boolean isPeople)
	{
		Intent mIntent = new Intent(mContext, InvestmentScreenActivity.class);
		mIntent.putExtra("screenType", pom);
		mIntent.putExtra("class", ptweizhi);
		mIntent.putExtra("control", ispom);
		mIntent.putExtra("map", map);
		mIntent.putExtra("isBatch", isPeople);
		mContext.startActivityForResult(mIntent, resultCode);
	}

	/**
	 * The activity row map travels under "rowData".
	 */
	public static void startEditActionActivity(Activity mContext, HashMap<String, Object> activity, int resultCode)
	{
		Intent intent = new Intent(mContext, ActionTimeEditActivity.class);
		intent.putExtra("rowData", activity);
		mContext.startActivityForResult(intent, resultCode);
	}

	/**
	 * Passes only the role id.
	 */
	public static void startWrokReportActivity(Activity mContext, String target_role_id)
	{
		Intent intent = new Intent(mContext, WorkReportActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		mContext.startActivity(intent);
	}

	/**
	 * send goes as "isGoingOrFinish" and action as "display".
	 */
	public static void startWrokTaskActivity(Activity mContext, String target_role_id, String send, String action)
	{
		Intent intent = new Intent(mContext, WorkTaskActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("isGoingOrFinish", send);
		intent.putExtra("display", action);
		mContext.startActivity(intent);
	}

	/**
	 * action goes as "type" and review as "work_task_id". Request code 1021.
	 */
	public static void startCreateWrokTaskActivity(Activity mContext, String target_role_id, String action, String review)
	{
		Intent intent = new Intent(mContext, WorkTaskCreateActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("type", action);
		intent.putExtra("work_task_id", review);
		mContext.startActivityForResult(intent, 1021);
	}

	/**
	 * The map goes under "seachValueMap", action as "status" and type as "display". Request code
	 * 201.
	 */
	public static void startWrokTaskSearchActivity(Activity mContext, String target_role_id, String action, String type, HashMap<String, String> searchedDataMap)
	{
		Intent intent = new Intent(mContext, WorkTaskSearchActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("seachValueMap", searchedDataMap);
		intent.putExtra("status", action);
		intent.putExtra("display", type);
		mContext.startActivityForResult(intent, 201);
	}

	/**
	 * fucos goes under "number", pomNumber under "isFocus", isFucos under
	 * "work_task_relevance_id", send under "type", type under "login_type" and value under
	 * "status". Request code 1020.
	 */
	public static void startWrokTaskDetailActivity(Activity mContext, String target_role_id, String work_task_id, String name, String fucos, String pomNumber,
			String send, String isFucos, String type, String execute_id, String value)
	{
		Intent intent = new Intent(mContext, WorkTaskDetailActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("work_task_id", work_task_id);
		intent.putExtra("title", name);
		intent.putExtra("number", fucos);
		intent.putExtra("isFocus", pomNumber);
		intent.putExtra("work_task_relevance_id", isFucos);
		intent.putExtra("type", send);
		intent.putExtra("login_type", type);
		intent.putExtra("execute_role_id", execute_id);
		intent.putExtra("status", value);
		mContext.startActivityForResult(intent, 1020);
	}

	/**
	 * name goes as "role_name", isfucos as "isFocus", map as "targetRoleIdMap" and the task id as
	 * "workTaskId". The request code is ASSIGNPERSON.
	 */
	public static void startWrokTaskCreatAssignActivity(Activity mContext, String target_role_id, String name, String isfucos, HashMap<String, Object> map,
			String work_task_id)
	{
		Intent intent = new Intent(mContext, TaskCreateAssignActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("role_name", name);
		intent.putExtra("isFocus", isfucos);
		intent.putExtra("workTaskId", work_task_id);
		intent.putExtra("targetRoleIdMap", map);
		mContext.startActivityForResult(intent, ASSIGNPERSON);
	}

	/**
	 * The same screen as the assign launcher but without "workTaskId". It returns under FOUCS.
	 */
	public static void startWrokTaskCreatFocusActivity(Activity mContext, String target_role_id, String name, String isfucos, HashMap<String, Object> map)
	{
		Intent intent = new Intent(mContext, TaskCreateAssignActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("role_name", name);
		intent.putExtra("isFocus", isfucos);
		intent.putExtra("targetRoleIdMap", map);
		mContext.startActivityForResult(intent, FOUCS);
	}

	/**
	 * Returns under PERSONSUB; no role id is sent.
	 */
	public static void startWrokTaskCreatPersonSubActivity(Activity mContext, String name, String isfucos, HashMap<String, Object> map)
	{
		Intent intent = new Intent(mContext, TaskCreatePersonSubActivity.class);
		intent.putExtra("role_name", name);
		intent.putExtra("isFocus", isfucos);
		intent.putExtra("targetRoleIdMap", map);
		mContext.startActivityForResult(intent, PERSONSUB);
	}

	/**
	 * Only the map is sent. The result returns under SELECT.
	 */
	public static void startWrokTaskCreatSelectActivity(Activity mContext, HashMap<String, Object> map)
	{
		Intent intent = new Intent(mContext, TaskCreateSelectPerActivity.class);
		intent.putExtra("targetRoleIdMap", map);
		mContext.startActivityForResult(intent, SELECT);
	}

	/**
	 * describeInfo goes under "desc". Request code TASKDESC.
	 */
	public static void startWrokTaskCreatDescriptionActivity(Activity mContext, String target_role_id, String describeInfo)
	{
		Intent intent = new Intent(mContext, TaskCreateDescriptionActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("desc", describeInfo);
		mContext.startActivityForResult(intent, TASKDESC);
	}

	public static void startWrokTaskCreatTargetReqActivity(Activity mContext, String target_role_id, HashMap<String, Object> todoMap)
	{
		Intent intent = new Intent(mContext, TaskCreateTargetReqActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("map", todoMap);
		mContext.startActivityForResult(intent, TARGET);
	}

	/**
	 * Request code 1011.
	 */
	public static void startActivityGoodsReport(Activity mContext, String activity_id, boolean isDetail)
	{
		Intent intent = new Intent(mContext, ActionGoodsReportActivity.class);
		intent.putExtra("activity_id", activity_id);
		intent.putExtra("isDetail", isDetail);
		mContext.startActivityForResult(intent, 1011);
	}

	/**
	 * Request code 1007.
	 */
	public static void startActionDoctorSelectedActivity(Activity mContext, HashMap<String, Object> doctorsMap)
	{
		Intent intent = new Intent(mContext, ActionDoctorSelectedActivity.class);
		intent.putExtra("doctorsMap", doctorsMap);
		mContext.startActivityForResult(intent, 1007);
	}

	/**
	 * Request code 1008; the int display is sent too.
	 */
	public static void startActionSelectDoctorActivity(Activity mContext, int display, HashMap<String, Object> doctorsMap)
	{
		Intent intent = new Intent(mContext, ActionSelectDoctorActivity.class);
		intent.putExtra("display", display);
		intent.putExtra("doctorsMap", doctorsMap);
		mContext.startActivityForResult(intent, 1008);
		;
	}

	/**
	 * The single doctor map goes as "doctorMap". Request code 1009.
	 */
	public static void startActionCreateDoctorActivity(Activity mContext, HashMap<String, Object> doctorMap)
	{
		Intent intent = new Intent(mContext, CreateActionDoctorActivity.class);
		intent.putExtra("doctorMap", doctorMap);
		mContext.startActivityForResult(intent, 1009);
		;
	}

	/**
	 * Request code 1010.
	 */
	public static void startActivityDoctorAttend(Activity mContext, String activity_id, boolean isDetail)
	{

		Intent intent = new Intent(mContext, ActionDoctorAttendActivity.class);
		intent.putExtra("activity_id", activity_id);
		intent.putExtra("isDetail", isDetail);
		mContext.startActivityForResult(intent, 1010);
		;
	}

	/**
	 * Started without extras or a result.
	 */
	public static void startExamRecordActivity(Activity mContext)
	{
		Intent intent = new Intent(mContext, ExamRecordActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * timeMap goes as "map", demarcateCount as "positionMap", selectedMap as "needScreenMap" and
	 * searchedMap as "dataListMap". The literal 210 equals EXAMRECORD.
	 */
	public static void startExamRecordSelectTimeActivity(Activity mContext, HashMap<String, String> timeMap,
			HashMap<String, Integer> demarcateCount, HashMap<String, Boolean> selectedMap, HashMap<String, HashMap<String, Object>> searchedMap)
	{
		Intent intent = new Intent(mContext, ExamRecordSelecterSActivity.class);
		intent.putExtra("map", timeMap);
		intent.putExtra("positionMap", demarcateCount);
		intent.putExtra("needScreenMap", selectedMap);
		intent.putExtra("dataListMap", searchedMap);
		mContext.startActivityForResult(intent, 210);
	}

	/**
	 * No extras are sent.
	 */
	public static void startScheduleRankActivity(Activity mContext)
	{
		Intent intent = new Intent(mContext, ScheduleRankActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * type goes under "month", and cyear, cmonth and cday under the "positionYear",
	 * "positionMonth" and "positionDay" keys. value goes under "timeValue".
	 */
	public static void startScheduleRankDetailActivity(Activity mContext, String targetRole, String year, String type, int cyear, int cmonth, int cday,
			String value)
	{
		Intent intent = new Intent(mContext, SheduleRankDetailActivity.class);
		intent.putExtra("target_role_id", targetRole);
		intent.putExtra("year", year);
		intent.putExtra("month", type);
		intent.putExtra("positionYear", cyear);
		intent.putExtra("positionMonth", cmonth);
		intent.putExtra("positionDay", cday);
		intent.putExtra("timeValue", value);
		mContext.startActivity(intent);
	}

	/**
	 * role goes as "dotLecturerId", actual_cost_data as "group" and actual_status as "type".
	 * Request code 1012, shared with startActivityAttachmentList.
	 */
	public static void startActivityActionCost(Activity mContext, String activity_id, String role, String actual_cost_data, String actual_status,
			boolean isDetail)
	{
		Intent intent = new Intent(mContext, ActionCostActivity.class);
		intent.putExtra("activity_id", activity_id);
		intent.putExtra("isDetail", isDetail);
		intent.putExtra("dotLecturerId", role);
		intent.putExtra("group", actual_cost_data);
		intent.putExtra("type", actual_status);
		mContext.startActivityForResult(intent, 1012);
	}

	/**
	 * Adds istao_hua_mei under "isHideActual".
	 */
	public static void startNewActivityActionCost(Activity mContext, String activity_id, String role, String actual_cost_data, String actual_status,
			boolean isDetail, boolean istao_hua_mei)
	{
		Intent intent = new Intent(mContext, ActionCostActivity.class);
		intent.putExtra("activity_id", activity_id);
		intent.putExtra("isDetail", isDetail);
		intent.putExtra("dotLecturerId", role);
		intent.putExtra("group", actual_cost_data);
		intent.putExtra("type", actual_status);
		intent.putExtra("isHideActual", istao_hua_mei);
		mContext.startActivityForResult(intent, 1012);
	}

	/**
	 * Request code 1013; the animation is requested right after starting.
	 */
	public static void startCostInputActivity(Activity mContext, HashMap<String, Object> costItem)
	{
		Intent intent = new Intent(mContext, ActionCostInputActivity.class);
		intent.putExtra("costItem", costItem);
		mContext.startActivityForResult(intent, 1013);
		mContext.overridePendingTransition(R.anim.activity_open, 0);
	}

	/**
	 * itemData goes as "item". Request code 1016.
	 */
	public static void startActivityAddRecordImg(Activity mContext, String work_task_id, HashMap<String, Object> itemData, boolean isDetail)
	{
		Intent intent = new Intent(mContext, WorkAddRecordImgActivity.class);
		intent.putExtra("work_task_id", work_task_id);
		intent.putExtra("item", itemData);
		intent.putExtra("isDetail", isDetail);
		mContext.startActivityForResult(intent, 1016);
	}

	/**
	 * data goes as "map" and b as "isShow". Request code 1017.
	 */
	public static void startRecordBigActivity(Activity mContext, HashMap<String, Object> data, int position, boolean b, String type)
	{
		Intent intent = new Intent(mContext, RecordBigPicActivity.class);
		intent.putExtra("map", data);
		intent.putExtra("position", position);
		intent.putExtra("isShow", b);
		intent.putExtra("type", type);
		mContext.startActivityForResult(intent, 1017);
	}

	/**
	 * The Uri list goes as "list", and the type string under "bd" here, not under "type".
	 */
	public static void startRecordBigActivity1(Activity mContext, ArrayList<Uri> talkData, int position, boolean b, String type)
	{
		Intent intent = new Intent(mContext, RecordBigPicActivity.class);
		intent.putExtra("list", talkData);
		intent.putExtra("position", position);
		intent.putExtra("isShow", b);
		intent.putExtra("bd", type);
		mContext.startActivityForResult(intent, 1017);
	}

	/**
	 * Writes "login_type" and "status" into the caller's own data map before attaching it, so the
	 * caller's map keeps those two keys afterwards.
	 */
	public static void startWorkRecordProgressActivty(Activity mContext, HashMap<String, Object> data, String type, String status)
	{
		Intent intent = new Intent(mContext, WorkRecordExecuteActivity.class);
		data.put("login_type", type);
		data.put("status", status);
		intent.putExtra("item", data);
		mContext.startActivityForResult(intent, 1018);
	}

	/**
	 * Concatenating with "" turns a missing work_task_record_id into the text "null". A null data
	 * map throws NullPointerException here.
	 */
	public static void startWorkRecordDetailActivity(Activity mContext, HashMap<String, Object> data, String type)
	{
		Intent intent = new Intent(mContext, WorkRecordDetailActivity.class);
		intent.putExtra("work_task_record_id", "" + data.get("work_task_record_id"));
		intent.putExtra("login_type", type);
		mContext.startActivityForResult(intent, 1019);
	}

	/**
	 * Request code 1019, shared with the detail and visit map launchers.
	 */
	public static void startClientMapActivity(Activity mContext, String ptweizhi, String ispom, HashMap<String, String> map, String shaixuan)
	{
		Intent intent = new Intent(mContext, ClientMapActivity.class);
		intent.putExtra("class", ptweizhi);
		intent.putExtra("control", ispom);
		intent.putExtra("searchdata", map);
		intent.putExtra("shaixuan", shaixuan);
		mContext.startActivityForResult(intent, 1019);
	}

	/**
	 * The same extras as startClientMapActivity, for ClientBfMapActivity.
	 */
	public static void startbfClientMapActivity(Activity mContext, String ptweizhi, String ispom, HashMap<String, String> map, String shaixuan)
	{
		Intent intent = new Intent(mContext, ClientBfMapActivity.class);
		intent.putExtra("class", ptweizhi);
		intent.putExtra("control", ispom);
		intent.putExtra("searchdata", map);
		intent.putExtra("shaixuan", shaixuan);
		mContext.startActivityForResult(intent, 1019);
	}

	/**
	 * isRequest goes under "isCreate".
	 */
	public static void startClientGoodsListActivity(Activity mContext, String client_id, HashMap<String, String> map, boolean isRequest, String ptweizhi,
			int resultCode, String ispom)
	{
		Intent intent = new Intent(mContext, ClientGoodsSelectedActivity.class);
		intent.putExtra("map", map);
		intent.putExtra("isCreate", isRequest);
		intent.putExtra("class", ptweizhi);
		intent.putExtra("client_id", client_id);
		intent.putExtra("control", ispom);
		mContext.startActivityForResult(intent, resultCode);
	}

	/**
	 * Sets "is_goodsgroud" to true and attaches groupMaps.
	 */
	public static void startClientGoodsListActivity3(Activity mContext, String client_id, HashMap<String, String> map, boolean isRequest, String ptweizhi,
			int resultCode, HashMap<String, Object> groupMaps, String ispom)
	{
		Intent intent = new Intent(mContext, ClientGoodsSelectedActivity.class);
		intent.putExtra("map", map);
		intent.putExtra("isCreate", isRequest);
		intent.putExtra("class", ptweizhi);
		intent.putExtra("control", ispom);
		intent.putExtra("client_id", client_id);
		intent.putExtra("groupMaps", groupMaps);
		intent.putExtra("is_goodsgroud", true);
		mContext.startActivityForResult(intent, resultCode);
	}

	/**
	 * isBy goes as "isBaiYang". This overload is chosen over the other
	 * startClientGoodsListActivity2 by its boolean and String arguments.
	 */
	public static void startClientGoodsListActivity2(Activity mContext, String client_id, HashMap<String, String> map, boolean isRequest, String ptweizhi,
			int resultCode, boolean isBy, String doctor_id, HashMap<String, Object> groupMaps, String ispom)
	{
		Intent intent = new Intent(mContext, ClientGoodsSelectedActivity.class);
		intent.putExtra("map", map);
		intent.putExtra("isBaiYang", isBy);
		intent.putExtra("isCreate", isRequest);
		intent.putExtra("doctor_id", doctor_id);
		intent.putExtra("class", ptweizhi);
		intent.putExtra("control", ispom);
		intent.putExtra("client_id", client_id);
		intent.putExtra("is_goodsgroud", true);
		intent.putExtra("groupMaps", groupMaps);
		mContext.startActivityForResult(intent, resultCode);
	}

	/**
	 * Attaches saveGoodsMap.
	 */
	public static void startClientGoodsListActivity1(Activity mContext, String client_id, HashMap<String, String> map, boolean isRequest, String ptweizhi,
			int resultCode, HashMap<String, Object> saveGoodsMap, String ispom)
	{
		Intent intent = new Intent(mContext, ClientGoodsSelectedActivity.class);
		intent.putExtra("map", map);
		intent.putExtra("isCreate", isRequest);
		intent.putExtra("class", ptweizhi);
		intent.putExtra("control", ispom);
		intent.putExtra("saveGoodsMap", saveGoodsMap);
		intent.putExtra("client_id", client_id);
		mContext.startActivityForResult(intent, resultCode);
	}

	/**
	 * Adds fixed true values for "isCheck" and "is_search".
	 */
	public static void startClientGoodsListActivity2(Activity mContext, String client_id, HashMap<String, String> map, boolean isRequest, String ptweizhi,
			int resultCode, HashMap<String, Object> saveGoodsMap, String ispom)
	{
		Intent intent = new Intent(mContext, ClientGoodsSelectedActivity.class);
		intent.putExtra("map", map);
		intent.putExtra("isCreate", isRequest);
		intent.putExtra("class", ptweizhi);
		intent.putExtra("control", ispom);
		intent.putExtra("isCheck", true);
		intent.putExtra("saveGoodsMap", saveGoodsMap);
		intent.putExtra("client_id", client_id);
		intent.putExtra("is_search", true);
		mContext.startActivityForResult(intent, resultCode);
	}

	/**
	 * Request code 1012.
	 */
	public static void startActivityAttachmentList(Activity context, String activity_id)
	{
		Intent intent = new Intent(context, ActionAttachmentListActivity.class);
		intent.putExtra("activity_id", activity_id);
		context.startActivityForResult(intent, 1012);
	}

	/**
	 * docList goes under "docInfo". Request code 1022.
	 */
	public static void startTaskVisitObjectActivity(Activity context, HashMap<String, Object> docList, String task_id, String client_id, String department_name,
			boolean isDetail, String task_template_id, boolean isTemp)
	{
		Intent intent = new Intent(context, TaskVisitObjectActivity.class);
		intent.putExtra("task_id", task_id);
		intent.putExtra("client_id", client_id);
		intent.putExtra("department_name", department_name);
		intent.putExtra("docInfo", docList);
		intent.putExtra("isDetail", isDetail);
		intent.putExtra("task_template_id", task_template_id);
		intent.putExtra("isTemp", isTemp);
		context.startActivityForResult(intent, 1022);
	}

	/**
	 * goodSMaps goes under "goodsIsShowMap".
	 */
	public static void startTaskVisitObjectActivity2(Activity context, HashMap<String, Object> docList, String task_id, String client_id, String department_name,
			boolean isDetail, String task_template_id, boolean isTemp, HashMap<String, Object> goodSMaps)
	{
		Intent intent = new Intent(context, TaskVisitObjectActivity.class);
		intent.putExtra("task_id", task_id);
		intent.putExtra("client_id", client_id);
		intent.putExtra("department_name", department_name);
		intent.putExtra("docInfo", docList);
		intent.putExtra("goodsIsShowMap", goodSMaps);
		intent.putExtra("isDetail", isDetail);
		intent.putExtra("task_template_id", task_template_id);
		intent.putExtra("isTemp", isTemp);
		context.startActivityForResult(intent, 1022);
	}

	/**
	 * Adds isYb.
	 */
	public static void startTaskVisitObjectActivity1(Activity context, HashMap<String, Object> docList, String task_id, String client_id, String department_name,
			boolean isDetail, String task_template_id, boolean isTemp, boolean isYb)
	{
		Intent intent = new Intent(context, TaskVisitObjectActivity.class);
		intent.putExtra("task_id", task_id);
		intent.putExtra("client_id", client_id);
		intent.putExtra("department_name", department_name);
		intent.putExtra("docInfo", docList);
		intent.putExtra("isDetail", isDetail);
		intent.putExtra("task_template_id", task_template_id);
		intent.putExtra("isTemp", isTemp);
		intent.putExtra("isYb", isYb);
		context.startActivityForResult(intent, 1022);
	}

	/**
	 * Adds isYb and goodsIsShowMap.
	 */
	public static void startTaskVisitObjectActivity3(Activity context, HashMap<String, Object> docList, String task_id, String client_id, String department_name,
			boolean isDetail, String task_template_id, boolean isTemp, boolean isYb, HashMap<String, Object> goodsIsShowMap)
	{
		Intent intent = new Intent(context, TaskVisitObjectActivity.class);
		intent.putExtra("task_id", task_id);
		intent.putExtra("client_id", client_id);
		intent.putExtra("department_name", department_name);
		intent.putExtra("docInfo", docList);
		intent.putExtra("isDetail", isDetail);
		intent.putExtra("goodsIsShowMap", goodsIsShowMap);
		intent.putExtra("task_template_id", task_template_id);
		intent.putExtra("isTemp", isTemp);
		intent.putExtra("isYb", isYb);
		context.startActivityForResult(intent, 1022);
	}

	/**
	 * The same extras as startTaskVisitObjectActivity, for ZsTaskVisitObjectActivity.
	 */
	public static void startZsTaskVisitObjectActivity(Activity context, HashMap<String, Object> docList, String task_id, String client_id, String department_name,
			boolean isDetail, String task_template_id, boolean isTemp)
	{
		Intent intent = new Intent(context, ZsTaskVisitObjectActivity.class);
		intent.putExtra("task_id", task_id);
		intent.putExtra("client_id", client_id);
		intent.putExtra("department_name", department_name);
		intent.putExtra("docInfo", docList);
		intent.putExtra("isDetail", isDetail);
		intent.putExtra("task_template_id", task_template_id);
		intent.putExtra("isTemp", isTemp);
		context.startActivityForResult(intent, 1022);
	}

	/**
	 * Adds isSchedule.
	 */
	public static void startScheduleVisitObjectActivity(Activity context, HashMap<String, Object> docList, String task_id, String client_id, String department_name,
			boolean isDetail, String task_template_id, boolean isTemp, boolean isSchedule)
	{
		Intent intent = new Intent(context, ZsTaskVisitObjectActivity.class);
		intent.putExtra("task_id", task_id);
		intent.putExtra("client_id", client_id);
		intent.putExtra("department_name", department_name);
		intent.putExtra("docInfo", docList);
		intent.putExtra("isDetail", isDetail);
		intent.putExtra("task_template_id", task_template_id);
		intent.putExtra("isSchedule", isSchedule);
		intent.putExtra("isTemp", isTemp);
		context.startActivityForResult(intent, 1022);
	}

	/**
	 * Adds isZS.
	 */
	public static void startTaskVisitObjectActivityZS(Activity context, HashMap<String, Object> docList, String task_id, String client_id, String department_name,
			boolean isDetail, String task_template_id, boolean isTemp, boolean isZS)
	{
		Intent intent = new Intent(context, ZsTaskVisitObjectActivity.class);
		intent.putExtra("task_id", task_id);
		intent.putExtra("client_id", client_id);
		intent.putExtra("department_name", department_name);
		intent.putExtra("docInfo", docList);
		intent.putExtra("isDetail", isDetail);
		intent.putExtra("task_template_id", task_template_id);
		intent.putExtra("isTemp", isTemp);
		intent.putExtra("isZS", isZS);
		context.startActivityForResult(intent, 1022);
	}

	/**
	 * Adds isZS and goodsIsShowMap.
	 */
	public static void startTaskVisitObjectActivityZS2(Activity context, HashMap<String, Object> docList, String task_id, String client_id, String department_name,
			boolean isDetail, String task_template_id, boolean isTemp, boolean isZS, HashMap<String, Object> goodsIsShowMap)
	{
		Intent intent = new Intent(context, ZsTaskVisitObjectActivity.class);
		intent.putExtra("task_id", task_id);
		intent.putExtra("client_id", client_id);
		intent.putExtra("department_name", department_name);
		intent.putExtra("docInfo", docList);
		intent.putExtra("goodsIsShowMap", goodsIsShowMap);
		intent.putExtra("isDetail", isDetail);
		intent.putExtra("task_template_id", task_template_id);
		intent.putExtra("isTemp", isTemp);
		intent.putExtra("isZS", isZS);
		context.startActivityForResult(intent, 1022);
	}

	/**
	 * titleMap goes as "titleInfo". Request code 1024.
	 */
	public static void startTaskVisitContentActivity(Activity context, HashMap<String, Object> titleMap, String doctor_id, String task_id, boolean isDetail)
	{
		Intent intent = new Intent(context, TaskVisitContentActivity.class);
		intent.putExtra("task_id", task_id);
		intent.putExtra("doctor_id", doctor_id);
		intent.putExtra("titleInfo", titleMap);
		intent.putExtra("isDetail", isDetail);
		context.startActivityForResult(intent, 1024);
	}

	/**
	 * The same extras as startTaskVisitContentActivity, aimed at TaskQuestionActivity.
	 */
	public static void startZSTaskVisitContentActivity(Activity context, HashMap<String, Object> titleMap, String doctor_id, String task_id, boolean isDetail)
	{
		Intent intent = new Intent(context, TaskQuestionActivity.class);
		intent.putExtra("task_id", task_id);
		intent.putExtra("doctor_id", doctor_id);
		intent.putExtra("titleInfo", titleMap);
		intent.putExtra("isDetail", isDetail);
		context.startActivityForResult(intent, 1024);
	}

	/**
	 * class_type goes as "class", desc as "screenDesc", isMy as "is_frist" and title as "name".
	 * Request code 1024.
	 */
	public static void startReportGoodsAndClientActivity(Activity context, String target_role_id, String year, String goods_id, int display, String class_type,
			String control, String desc, HashMap<String, String> searchData, HashMap<String, Integer> dateCount2, HashMap<String, HashMap<String, Object>> sync2,
			String title, boolean isMy)
	{
		Intent intent = new Intent(context, ReportGoodsListActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("year", year);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("class", class_type);
		intent.putExtra("display", display);
		intent.putExtra("control", control);
		intent.putExtra("screenDesc", desc);
		intent.putExtra("searchdata", searchData);
		intent.putExtra("positionMap", dateCount2);
		intent.putExtra("dataListMap", sync2);
		intent.putExtra("is_frist", isMy);
		intent.putExtra("name", title);

		context.startActivityForResult(intent, 1024);
	}

	/**
	 * Adds isMoney, screenValue and allData.
	 */
	public static void startReportGoodsAndClientActivity1(Activity context, String target_role_id, String year, String goods_id, int display, String class_type,
			String control, String desc, HashMap<String, String> searchData, HashMap<String, Integer> dateCount2, HashMap<String, HashMap<String, Object>> sync2,
			String title, boolean isMy, HashMap<String, String> screenValue, HashMap<String, Object> allData, boolean isMoney)
	{
		Intent intent = new Intent(context, ReportGoodsListActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("year", year);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("class", class_type);
		intent.putExtra("display", display);
		intent.putExtra("control", control);
		intent.putExtra("screenDesc", desc);
		intent.putExtra("searchdata", searchData);
		intent.putExtra("positionMap", dateCount2);
		intent.putExtra("dataListMap", sync2);
		intent.putExtra("is_frist", isMy);
		intent.putExtra("name", title);
		intent.putExtra("isMoney", isMoney);
		intent.putExtra("screenValue", screenValue);
		intent.putExtra("allData", allData);
		context.startActivityForResult(intent, 1024);
	}

	/**
	 * conversion goes as "amountConversion"; display, source and type are ints. Request code 1024.
	 */
	public static void startReportDetailActivity(Activity context, String target_role_id, String mClass, String goods_id, String year, int display,
			String control, String client_id, int source, String conversion, int type)
	{
		Intent intent = new Intent(context, ReportDetailActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("class", mClass);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("year", year);
		intent.putExtra("display", display);
		intent.putExtra("control", control);
		intent.putExtra("client_id", client_id);
		intent.putExtra("source", source);
		intent.putExtra("amountConversion", conversion);
		intent.putExtra("type", type);

		context.startActivityForResult(intent, 1024);
	}

	/**
	 * isMonth goes under "isReport", alongside isMoney and type1.
	 */
	public static void startReportDetailActivity1(Activity context, String target_role_id, String mClass, String goods_id, String year, int display,
			String control, String client_id, int source, String conversion, int type, HashMap<String, String> screenValue, boolean isMonth, boolean isMoney,
			String type1)
	{
		Intent intent = new Intent(context, ReportDetailActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("class", mClass);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("year", year);
		intent.putExtra("display", display);
		intent.putExtra("control", control);
		intent.putExtra("client_id", client_id);
		intent.putExtra("source", source);
		intent.putExtra("amountConversion", conversion);
		intent.putExtra("type", type);
		intent.putExtra("screenValue", screenValue);
		intent.putExtra("isReport", isMonth);
		intent.putExtra("isMoney", isMoney);
		intent.putExtra("type1", type1);

		context.startActivityForResult(intent, 1024);
	}

	/**
	 * Adds client_type.
	 */
	public static void startReportDetailActivity2(Activity context, String target_role_id, String mClass, String goods_id, String year, int display,
			String control, String client_id, int source, String conversion, int type, HashMap<String, String> screenValue, boolean isMonth, boolean isMoney,
			String type1, String client_type)
	{
		Intent intent = new Intent(context, ReportDetailActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("class", mClass);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("year", year);
		intent.putExtra("display", display);
		intent.putExtra("control", control);
		intent.putExtra("client_id", client_id);
		intent.putExtra("source", source);
		intent.putExtra("amountConversion", conversion);
		intent.putExtra("type", type);
		intent.putExtra("screenValue", screenValue);
		intent.putExtra("isReport", isMonth);
		intent.putExtra("isMoney", isMoney);
		intent.putExtra("type1", type1);
		intent.putExtra("client_type", client_type);
		context.startActivityForResult(intent, 1024);
	}

	/**
	 * Adds where and type1.
	 */
	public static void startReportDetail1Activity(Activity context, String target_role_id, String mClass, String goods_id, String year, int display,
			String control, String client_id, int source, String conversion, int type, String where, String type1)
	{
		Intent intent = new Intent(context, ReportDetailActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("class", mClass);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("year", year);
		intent.putExtra("display", display);
		intent.putExtra("control", control);
		intent.putExtra("client_id", client_id);
		intent.putExtra("source", source);
		intent.putExtra("amountConversion", conversion);
		intent.putExtra("type", type);
		intent.putExtra("where", where);
		intent.putExtra("type1", type1);

		context.startActivityForResult(intent, 1024);
	}

	/**
	 * class_type goes under "class".
	 */
	public static void startReportFlowTrackActivity(Activity context, String year, String client_id, String goods_id, String target_role_id, int display,
			String class_type)
	{
		Intent intent = new Intent(context, ReportTrackActivity.class);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("year", year);
		intent.putExtra("class", class_type);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("client_id", client_id);
		intent.putExtra("display", display);
		context.startActivityForResult(intent, 1024);
	}

	/**
	 * Request code 1024.
	 */
	public static void StartAuditActivity(Activity context, String auditId, boolean isDetail)
	{
		Intent intent = new Intent(context, AuditActivity.class);
		intent.putExtra("auditId", auditId);
		intent.putExtra("isDetail", isDetail);
		context.startActivityForResult(intent, 1024);
	}

	/**
	 * The caller's requestCode is used, and the opening animation follows the start.
	 */
	public static void startCalendarShowActivity(Activity context, String startDate, String endDate, String selectDate, boolean isShow, int requestCode, int type)
	{
		Intent intent = new Intent(context, CalendarShowActivity.class);

		intent.putExtra("selectDate", selectDate);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("isShowTask", isShow);
		intent.putExtra("type", type);

		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.activity_open, 0);
	}

	/**
	 * The same extras as startCalendarShowActivity without the animation call.
	 */
	public static void startCalendarMonthActivity(Activity context, String startDate, String endDate, String selectDate, boolean isShow, int requestCode,
			int type)
	{
		Intent intent = new Intent(context, CalendarMonthActivity.class);

		intent.putExtra("selectDate", selectDate);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("isShowTask", isShow);
		intent.putExtra("type", type);

		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Adds selectedDataMap; the animation follows the start.
	 */
	public static void startCalendarShowActivity(Activity context, HashMap<String, String> selectedDataMap, String startDate, String endDate, String selectDate,
			boolean isShow, int requestCode, int type)
	{
		Intent intent = new Intent(context, CalendarShowActivity.class);

		intent.putExtra("selectDate", selectDate);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("selectedDataMap", selectedDataMap);
		intent.putExtra("isShowTask", isShow);
		intent.putExtra("type", type);

		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.activity_open, 0);
	}

	/**
	 * The animation follows the start; the request code comes from the caller.
	 */
	public static void startClientDistributionOrOpenActivity(Activity context, String client_id, String target_role_id, boolean isBatch, int requestCode)
	{
		Intent intent = new Intent(context, ClientDistributionOrOpenActivity.class);
		intent.putExtra("client_id", client_id);
		intent.putExtra("isBatch", isBatch);
		intent.putExtra("target_role_id", target_role_id);

		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.activity_open, 0);
	}

	/**
	 * The search map goes under "searchdata".
	 */
	public static void startClientDistributionBatchActivity(Activity context, String mClass, String control, HashMap<String, String> searchData, int requestCode)
	{
		Intent intent = new Intent(context, ClientDistributionBatchActivity.class);
		intent.putExtra("class", mClass);
		intent.putExtra("control", control);
		intent.putExtra("searchdata", searchData);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Request code 1, shared with the attendance manage and alarm setting launchers.
	 */
	public static void startWeeklyAttendanceActivity(Activity context, String target_role_id)
	{
		Intent intent = new Intent(context, WeeklyAttendanceActivity.class);

		intent.putExtra("target_role_id", target_role_id);
		context.startActivityForResult(intent, 1);

	}

	/**
	 * Also request code 1.
	 */
	public static void startWeeklyAttendanceManageActivity(Activity context, String target_role_id)
	{
		Intent intent = new Intent(context, WeeklyAttendanceManageActivity.class);

		intent.putExtra("target_role_id", target_role_id);
		context.startActivityForResult(intent, 1);

	}

	/**
	 * The third launcher using request code 1.
	 */
	public static void startAlarmSettingActivity(Activity context, String workInTime, String workOutTime)
	{
		Intent intent = new Intent(context, DailyAlarmSettingActivity.class);
		intent.putExtra("work_in_time", workInTime);
		intent.putExtra("work_out_time", workOutTime);

		context.startActivityForResult(intent, 1);

	}

	/**
	 * The data id is sent under the literal key "dot|client_id"; the receiving screen must use
	 * that exact string, bar included. Request code 1041.
	 */
	public static void startClientDistributionBatchShowActivity(Activity context, String mClass, String control, String dataId, String target_role_id)
	{
		Intent intent = new Intent(context, ClientDistributionSelectedShowActivity.class);
		intent.putExtra("class", mClass);
		intent.putExtra("control", control);
		intent.putExtra("target_role_id", target_role_id);
		intent.putExtra("dot|client_id", dataId);
		context.startActivityForResult(intent, 1041);
	}

	/**
	 * The requestCode is also sent as an extra named "requestCode", so the opened screen can read
	 * it. No "type" extra is set here.
	 */
	public static void startClientCalendarShowActivity(Activity context, String startDate, String endDate, String selectDate, boolean isShowTask, int requestCode,
			ArrayList<HashMap<String, Object>> dateList)
	{
		Intent intent = new Intent(context, CalendarShowActivity.class);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("selectDate", selectDate);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("dataAll", dateList);
		intent.putExtra("isShowTask", isShowTask);
		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.activity_open, 0);
	}

	/**
	 * bj goes under "scene". Request code 11112, shared with the approval record and terminal name
	 * launchers.
	 */
	public static void startEidtCustomActivity(Activity context, String bj, ArrayList<HashMap<String, Object>> eidtCustomList)
	{
		Intent intent = new Intent();
		intent.setClass(context, RecommendCommentsEditActivity.class);
		intent.putExtra("scene", bj);
		intent.putExtra("list", eidtCustomList);
		context.startActivityForResult(intent, 11112);
	}

	/**
	 * Also request code 11112.
	 */
	public static void startApprovalRecordActivity(Activity context, String clientId)
	{
		Intent intent = new Intent();
		intent.setClass(context, ApprovalRecordActivity.class);
		intent.putExtra("client_id", clientId);
		context.startActivityForResult(intent, 11112);
	}

	/**
	 * The list goes under "repeatArray". Request code 11112.
	 */
	public static void startClientTerminalNameActivity(Activity context, ArrayList<HashMap<String, Object>> list)
	{
		Intent intent = new Intent();
		intent.setClass(context, ClientTerminalNameActivity.class);
		intent.putExtra("repeatArray", list);
		context.startActivityForResult(intent, 11112);
	}

	/**
	 * Opens AuditActivity, the same class as StartAuditActivity, with position as the int "type".
	 */
	public static void startWebActivity(Activity context, int position)
	{
		Intent intent = new Intent();
		intent.setClass(context, AuditActivity.class);
		intent.putExtra("type", position);
		context.startActivity(intent);
	}

	/**
	 * Sends the fixed type 33 and the url.
	 */
	public static void startYlQActivity(Activity context, String url)
	{
		Intent intent = new Intent();
		intent.setClass(context, AuditActivity.class);
		intent.putExtra("type", 33);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * The same as startYlQActivity but with type 44.
	 */
	public static void startYlQ2Activity(Activity context, String url)
	{
		Intent intent = new Intent();
		intent.setClass(context, AuditActivity.class);
		intent.putExtra("type", 44);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * formData goes under "all_data". Request code 1113.
	 */
	public static void startFilterActivity(Activity context, HashMap<String, Object> formData, HashMap<String, String> param)
	{
		Intent intent = new Intent();
		intent.setClass(context, FilterActivity.class);
		intent.putExtra("screenValue", param);
		intent.putExtra("all_data", formData);
		context.startActivityForResult(intent, 1113);
	}

	/**
	 * Adds "isSingle" fixed to true.
	 */
	public static void startFilterActivity1(Activity context, HashMap<String, Object> formData, HashMap<String, String> param)
	{
		Intent intent = new Intent();
		intent.setClass(context, FilterActivity.class);
		intent.putExtra("screenValue", param);
		intent.putExtra("all_data", formData);
		intent.putExtra("isSingle", true);
		context.startActivityForResult(intent, 1113);
	}

	/**
	 * type goes as "approval_status" and isSelected as "isParent". Request code 1113.
	 */
	public static void startTaskApprovalList(Activity context, String role_id, String type, boolean isSelected)
	{
		Intent intent = new Intent();
		intent.setClass(context, TaskListActivity.class);
		intent.putExtra("target_role_id", role_id);
		intent.putExtra("approval_status", type);
		intent.putExtra("isParent", isSelected);
		context.startActivityForResult(intent, 1113);
	}

	/**
	 * Adds the int number under "class".
	 */
	public static void startBusinessApprovalList(Activity context, String role_id, String type, boolean isSelected, int number)
	{
		Intent intent = new Intent();
		intent.setClass(context, TaskListActivity.class);
		intent.putExtra("target_role_id", role_id);
		intent.putExtra("approval_status", type);
		intent.putExtra("isParent", isSelected);
		intent.putExtra("class", number);
		context.startActivityForResult(intent, 1113);
	}

	/**
	 * Request code 1420.
	 */
	public static void startTaskCheckRoleList(Activity context)
	{
		Intent intent = new Intent();
		intent.setClass(context, TaskCheckRoleListActivity.class);
		context.startActivityForResult(intent, 1420);
	}

	/**
	 * Request code 1113.
	 */
	public static void startTaskApprovalRoleList(Activity context, String targetRoleId, int number)
	{
		Intent intent = new Intent();
		intent.setClass(context, TaskRoleListActivity.class);
		intent.putExtra("target_role_id", targetRoleId);
		intent.putExtra("class", number);
		context.startActivityForResult(intent, 1113);
	}

	/**
	 * isChange goes under "isDetail". Request code 1430.
	 */
	public static void startTaskXfScoreActivity(Activity context, boolean isChange, String task_id, String synergy_score)
	{
		Intent intent = new Intent();
		intent.setClass(context, TaskXfScoreActivity.class);
		intent.putExtra("task_id", task_id);
		intent.putExtra("isDetail", isChange);
		intent.putExtra("synergy_score", synergy_score);
		context.startActivityForResult(intent, 1430);
	}

	/**
	 * number serves both as the request code and as the "resultCold" extra.
	 */
	public static void startBusinessShowPhotoActivity(Activity context, String type, int number, ArrayList<HashMap<String, Object>> photoList)
	{
		Intent intent = new Intent();
		intent.setClass(context, BusinessShowPhotoActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("data", photoList);
		intent.putExtra("resultCold", number);
		context.startActivityForResult(intent, number);
	}

	/**
	 * No extras are sent.
	 */
	public static void startMarketingActivity(Activity context)
	{
		Intent intent = new Intent(context, MarketingPageActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Request code 1114, shared with the marketing client list.
	 */
	public static void startMarketingDetailActivity(Activity context, String marketingId, HashMap<String, Object> marketings)
	{
		Intent intent = new Intent();
		intent.setClass(context, MarketingDetailActivity.class);
		intent.putExtra("marketing_id", marketingId);
		intent.putExtra("marketingRow", marketings);
		context.startActivityForResult(intent, 1114);
	}

	/**
	 * type goes as "marketing_id", class_cls as "scene" and seminar_event_type as "form".
	 */
	public static void startMarketingClientListActivity(Activity context, String type, String class_cls, String seminar_event_type)
	{
		Intent intent = new Intent();
		intent.setClass(context, MarketingClientListActivity.class);
		intent.putExtra("marketing_id", type);
		intent.putExtra("scene", class_cls);
		intent.putExtra("form", seminar_event_type);
		context.startActivityForResult(intent, 1114);
	}

	/**
	 * Request code 1115.
	 */
	public static void startMaketingFillEnrollActivity(Activity context, String bj, HashMap<String, Object> marketingClient)
	{

		Intent intent = new Intent();
		intent.setClass(context, MarketingEnrollFillActivity.class);
		intent.putExtra("marketingClientRow", marketingClient);
		intent.putExtra("scene", bj);
		context.startActivityForResult(intent, 1115);
	}

	public static void startActionHomeListActivity(Activity context, int type, int postion, int group, boolean bool)
	{
		String tag = "";
		String id = "";
		// Groups 1 to 4 each choose a fixed tag and id. Any other group leaves both at their
		// initial empty strings and still passes them on.
		switch (group)
		{
		case 1:
			tag = "active_one";
			id = "ID_1000167";
			break;
		case 2:
			tag = "active_two";
			id = "ID_1000168";
			break;
		case 3:
			tag = "active_three";
			id = "ID_1000169";
			break;
		case 4:
			tag = "active_four";
			id = "ID_1000170";
			break;
		}
		// The click is reported through Tools before the screen starts, so it is sent even if the
		// start fails.
		Tools.setClickListener(context, tag, id);

		Intent intent = new Intent();
		intent.setClass(context, ActionCenterHomeListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("postion", postion);
		intent.putExtra("group", group);
		intent.putExtra("bool", bool);
		context.startActivity(intent);
	}

	/**
	 * The url extra is the map's "url" value turned into text; a missing value becomes "null". A
	 * null map throws NullPointerException.
	 */
	public static void startActionQuestionnaireActivity(Activity context, HashMap<String, Object> activityQuestionnaire, boolean isChange)
	{
		Intent intent = new Intent();
		intent.setClass(context, TwoUrlActivity.class);
		intent.putExtra("activityQuestionnaireRow", activityQuestionnaire);
		intent.putExtra("url", activityQuestionnaire.get("url") + "");
		intent.putExtra("isShowRight", isChange);
		context.startActivity(intent);
	}

	/**
	 * Request code 1110.
	 */
	public static void startActivityClertAttendActivity(Activity context, String activity_id, boolean isDetail)
	{
		Intent intent = new Intent(context, ClerkAttendActivity.class);
		intent.putExtra("activity_id", activity_id);
		intent.putExtra("isDetail", isDetail);
		context.startActivityForResult(intent, 1110);
	}

	/**
	 * Request code 1111, the same code used by the doctor value and estimand doctor launchers.
	 */
	public static void startActivityAssessmentActivity(Activity context, String activity_id, boolean isDetail)
	{
		Intent intent = new Intent(context, AssessmentActivity.class);
		intent.putExtra("activity_id", activity_id);
		intent.putExtra("isDetail", isDetail);
		context.startActivityForResult(intent, 1111);
	}

	/**
	 * clientNmae goes as "clientRow" and multAdd as "clientAddressList". Request code 1116.
	 */
	public static void startMultAddressListActivity(Activity activity, HashMap<String, Object> clientNmae, ArrayList<HashMap<String, Object>> multAdd)
	{
		Intent intent = new Intent(activity, MultAddressListActivity.class);
		intent.putExtra("clientRow", clientNmae);
		intent.putExtra("clientAddressList", multAdd);
		activity.startActivityForResult(intent, 1116);
	}

	public static void startReportValueActiivty(Activity activity, String type)
	{
		Intent intent = new Intent(activity, ReportValueActivity.class);
		intent.putExtra("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
		// Sends the current year as text, such as "2024".
		intent.putExtra("year", Calendar.getInstance().get(Calendar.YEAR) + "");
		// Calendar.MONTH counts from zero, so in March this sends "2".
		intent.putExtra("month", Calendar.getInstance().get(Calendar.MONTH) + "");
		intent.putExtra("value", type);
		activity.startActivity(intent);
	}

	/**
	 * is_show_month goes as "is_show_day" and isGoodjnp as "isGoodJump". Request code 1111.
	 */
	public static void startEstimandDoctorPageActiivty(Activity activity, String goods_id, String is_show_month, boolean isGoodjnp)
	{
		Intent intent = new Intent(activity, EstimandDoctorPageActivity.class);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("isGoodJump", isGoodjnp);
		intent.putExtra("is_show_day", is_show_month);
		activity.startActivityForResult(intent, 1111);
	}

	/**
	 * goods_id goes as "goodsId" and doctor_id as "doctorIdDot". Request code 111, shared with
	 * startApprovePhotoActivity.
	 */
	public static void startEstimandMonthWriteActivity(Activity activity, String goods_id, String doctor_id, boolean isshow)
	{
		Intent intent = new Intent(activity, ValueApproveActivity.class);
		intent.putExtra("goodsId", goods_id);
		intent.putExtra("isGoodJump", isshow);
		intent.putExtra("doctorIdDot", doctor_id);
		activity.startActivityForResult(intent, 111);
	}

	/**
	 * Request code 111.
	 */
	public static void startApprovePhotoActivity(Activity activity, ArrayList<HashMap<String, Object>> appPhotoList, String type)
	{
		Intent intent = new Intent(activity, ApprpvePhotoActivity.class);
		intent.putExtra("list", appPhotoList);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, 111);
	}

	/**
	 * 选择拜访类型回调
	 * 
	 * @param activity
	 * @param bundle
	 * @param resultCode
	 */
	public static void startSelectVisitType(Activity activity, Bundle bundle, int resultCode)
	{
		// The caller's bundle is nested whole under the key "bundle" rather than merged into the
		// Intent's extras.
		Intent intent = new Intent(activity, SelectVisitTypeActivity.class);
		intent.putExtra("bundle", bundle);
		activity.startActivityForResult(intent, resultCode);
	}

	/** 聊天页：单聊的对方账号为 "<公司 id>_<账号 id>"，type 2 为群聊（群 id） */
	public static void startTalkActivity(Activity activity, String sender_account_id, String account_role_id, HashMap<String, Object> talkData, int type)
	{
		// For type 2 the account passes unchanged. Otherwise it is prefixed with the company id
		// and "_", so company "12" and account "345" give "12_345".
		startTalkActivity1(activity, type == 2 ? sender_account_id : CtHelpApplication.getInstance().getCompany_id() + "_" + sender_account_id, null, null, talkData, type);
	}

	public static void startChatSearchActivity(Activity activity, String belong_role_id)
	{

	}

	public static void startGroupNameActivity(Activity activity, String activity_id)
	{

	}

	/**
	 * Starts ChatActivity and requests no result. startTalkActivity reaches here with the account
	 * already prefixed for non-group chats.
	 */
	public static void startTalkActivity1(Activity activity, String sender_account_id, HashMap<String, HashMap<String, Object>> checkListMap, String typeId, HashMap<String, Object> talkData, int type)
	{
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("userId", sender_account_id);
		intent.putExtra("chatType", type);
		activity.startActivity(intent);
	}

	public static void startSalesIndexDetailActivity(Activity activity, String control, String class_type, String type_control, String xiaoshoujihua_id,
			String goods_id, String display)
	{

	}

	public static void startChatUserInfoActivity(Activity activity, String belong_role_id)
	{

	}

}
