/*
 * Turns a recognized voice-input result into navigation inside the app. startIntelligentVoice
 * registers a listener with the TalkInputDialogManager singleton. Each non-empty result is checked
 * for the app being in the foreground and for a few screens being on top, then converted to pinyin
 * and matched by substring against fixed keywords and against the application-wide moduleMap. A
 * moduleMap hit yields an integer module index, which startIntelligentActivity maps through one
 * large switch to a screen launch, mostly via StartActivityManager. One index defers to jumpDay,
 * which asks the server which summary screen to open; the static isForeGround flag is shared state
 * rewritten on each handled result.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessPharmacysalesActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.LinkApproveActivity;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessOrderActivity;
import com.sellevik.commercialtravellerhelp.activity.checkknowledge.KnowledgeMain;
import com.sellevik.commercialtravellerhelp.activity.dailyattendance.DailyAttendanceActivity;
import com.sellevik.commercialtravellerhelp.activity.doctordatabase.DoctorDBListActivity;
import com.sellevik.commercialtravellerhelp.activity.hospital.HospDevelopPageActivity;
import com.sellevik.commercialtravellerhelp.activity.indexdown.BusinessIndexDownActivity;
import com.sellevik.commercialtravellerhelp.activity.indexdown.WarningActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ChainPageActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.CreateInvestClientTaskActivity;
import com.sellevik.commercialtravellerhelp.activity.message.LetterInsideSayActivity;
import com.sellevik.commercialtravellerhelp.activity.news.NewsListActivity;
import com.sellevik.commercialtravellerhelp.activity.personal.Accountsecurity_2Activity;
import com.sellevik.commercialtravellerhelp.activity.personal.AddressBookActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyHdActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacySelectHospActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.ZsSelectDoctorActivity;
import com.sellevik.commercialtravellerhelp.activity.resourcepool.PoolActivity;
import com.sellevik.commercialtravellerhelp.activity.sales.EstimateSalesListActivity;
import com.sellevik.commercialtravellerhelp.activity.sales.SalesGoodsActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.CreateScheduleActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.ScheduleListActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.TaskCountDetailsActivity;
import com.sellevik.commercialtravellerhelp.activity.studyPlatform.StudyCheckActivity;
import com.sellevik.commercialtravellerhelp.activity.task.TaskRoleListActivity;
import com.sellevik.commercialtravellerhelp.activity.tot.TerritoryPageActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackGtsyActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.SalesGeActivity;
import com.sellevik.commercialtravellerhelp.activity.work.TodayWorkActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkReportTimeActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.ConclusionActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.DayWorkActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.WeekhtmlActivity;
import com.sellevik.commercialtravellerhelp.activity.ylq.YlqPageActivity;
import com.sellevik.commercialtravellerhelp.fragment.WeekPlayAllActivity;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.zxing.activity.CaptureActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class IntelligentUtils {
	/**
	 * Set by each non-empty voice result. It is true only when this app's process reports
	 * foreground or visible importance, and stays false when no running process carries the
	 * package name. It is public and static, so any class can read the value from the latest
	 * result.
	 */
	public static boolean isForeGround = false;

	/**
	 * Starts a voice session bound to the given activity. The listener captures the activity and
	 * uses it for system services, the package name and every launch, so it should stay valid for
	 * as long as results may arrive.
	 */
	public static void startIntelligentVoice(final Activity activity) {
		TalkInputDialogManager.getInsatance().startTalk(activity, new TalkInputDialogManager.TalkInputListener() {
			@Override
			public void onResult(String result) {
				// Empty or null recognition results end the callback before any state changes, so
				// isForeGround keeps its value from the previous result.
				if (Tools.isNull(result)) {
					return;
				}
				// The flag is reset first so that a process list with no entry for this package
				// leaves it false instead of carrying over the last value.
				isForeGround = false;//判断应用是否位于前台;
				ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
				List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
				// Only the first process whose name equals the package name is considered, because
				// the break ends the scan there.
				for (RunningAppProcessInfo appProcess : appProcesses) {
					if (appProcess.processName.equals(activity.getPackageName())) {
						if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
								|| appProcess.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
							isForeGround = true;
						} else {
							isForeGround = false;
						}
						break;
					}
				}
				// When the app is not in the foreground, the session is stopped and the manager's
				// intelligent flag is cleared, so a result heard while hidden launches nothing.
				if (!isForeGround) {
					stopTalk();
					TalkInputDialogManager.getInsatance().intelligent = false;

					return;
				}
				// Reads the class name of the activity on top of the most recent task. If it is
				// one of the three listed screens, the result is dropped, so a voice command
				// cannot navigate away from that screen.
				String activityName = am.getRunningTasks(1).get(0).topActivity.getClassName();
				if ("com.sellevik.commercialtravellerhelp.activity.activities.HandActivity".equals(activityName)) {
					return;
				} else if ("com.sellevik.commercialtravellerhelp.activity.Lock.UnlockGesturePasswordActivity".equals(activityName)) {
					return;
				} else if ("com.sellevik.commercialtravellerhelp.activity.personal.InPutPwdActivity".equals(activityName)) {
					return;
				}
				// All matching is done on the pinyin of the recognized text, and every test is a
				// substring check, so extra words around a keyword still match. For example, any
				// result whose pinyin contains xinwenzhongxin reaches the news list block below.
				String pinyin = PinYin.getPinYin(result);
				// This keyword is tested before everything else and only plays the beep resource;
				// it opens no screen.
				if (pinyin.contains("xiaoxuntong")) {
					MediaPlayer ring = MediaPlayer.create(activity, R.raw.beep);
					ring.start();
				} else if (pinyin.contains("xiaoxitongzhi")) {
					Intent intent = new Intent(activity, LetterInsideSayActivity.class);
					activity.startActivity(intent);
				} else {
					// moduleMap keys are pinyin fragments and its values are module indices for
					// startIntelligentActivity. The first key, in the key set's iteration order,
					// that occurs in the pinyin wins. A hit ends the callback, so none of the
					// fixed keywords below are tried.
					Set<String> set = CtHelpApplication.getInstance().moduleMap.keySet();
					boolean isFuncitonInter = false;
					for (String str : set) {
						if (!pinyin.contains(str)) {
							continue;
						}
						startIntelligentActivity(activity, CtHelpApplication.getInstance().moduleMap.get(str));
						isFuncitonInter = true;
						break;
					}
					if (isFuncitonInter) {
						return;
					}
					// From here the keyword tests are separate if statements, not an else chain,
					// so a result whose pinyin holds two keywords starts both screens in turn.
					// Three spellings are accepted for this phrase, and each opens the news list
					// with type 2.
					if (pinyin.contains("zhishifenxiang") || pinyin.contains("zishifenxiang") || pinyin.contains("zisifenxiang")) {
						Intent intent = new Intent();
						intent.setClass(activity, NewsListActivity.class);
						intent.putExtra("title", "知识分享");
						// The type extra selects the list variant: this block passes 2, the news
						// centre block passes 1 and the announcements block passes 3, each with
						// its own title.
						intent.putExtra("type", "2");
						activity.startActivity(intent);
					}
					if (pinyin.contains("qingjia")) {
						Intent intent = new Intent();
						intent.setClass(activity, TerritoryPageActivity.class);
						activity.startActivity(intent);
					}
					if (pinyin.contains("yuelaiyuequan") || pinyin.contains("yuelaiyueque")) {
						Intent intent = new Intent();
						intent.setClass(activity, YlqPageActivity.class);
						activity.startActivity(intent);
					}
					if (pinyin.contains("xinwenzhongxin")) {
						Intent intent = new Intent();
						intent.setClass(activity, NewsListActivity.class);
						intent.putExtra("title", "新闻中心");
						intent.putExtra("type", "1");
						activity.startActivity(intent);
					}
					if (pinyin.contains("tongzhigonggao")) {
						Intent intent = new Intent();
						intent.setClass(activity, NewsListActivity.class);
						intent.putExtra("title", "通知公告");
						intent.putExtra("type", "3");
						activity.startActivity(intent);
					}
					// Both this keyword and the next open the scanner with isClient true and
					// request code 1122, so the calling activity's onActivityResult sees the same
					// code for either one.
					if (pinyin.contains("dongtaimima")) {
						Intent intent = new Intent(activity, CaptureActivity.class);
						intent.putExtra("isClient", true);
						activity.startActivityForResult(intent, 1122);
					}
					if (pinyin.contains("diannaoduandenglu")) {
						Intent intent = new Intent(activity, CaptureActivity.class);
						intent.putExtra("isClient", true);
						activity.startActivityForResult(intent, 1122);
					}
					if (pinyin.contains("tonglianzhixun") || pinyin.contains("tongxunlu")) {
						Intent intent = new Intent();
						intent.setClass(activity, AddressBookActivity.class);

						// The address book is opened with the current user's parent id, taken from
						// the user info stored in the application object.
						intent.putExtra("target_role_id", CtHelpApplication.getInstance().getUserInfo().getParent_id());

						activity.startActivity(intent);
					}
					if (pinyin.contains("xiaoxitongzhi")) {
						Intent intent = new Intent();
						intent.setClass(activity, LetterInsideSayActivity.class);
						activity.startActivity(intent);
					}
					if (pinyin.contains("jinrixingcheng")) {
						Intent intent = new Intent();
						intent.setClass(activity, TodayWorkActivity.class);
						activity.startActivity(intent);
					}
					// A result that starts with the two characters 搜索 stores the rest of the text
					// and the current time in the application object. For 搜索ABC, SearchText
					// becomes ABC. The contains test guarantees at least two characters, so
					// substring(0, 2) cannot run past the end. Nothing is launched here; the
					// stored values are left for other code to read.
					if (result.contains("搜索") && "搜索".equals(result.substring(0, 2))) {
						CtHelpApplication.getInstance().SearchTime = new Date().getTime();
						CtHelpApplication.getInstance().SearchText = result.substring(2, result.length());
					}
					// The fanhui keyword finishes the application's current activity, except when
					// the top activity is one of the listed screens. This list adds the home page
					// to the earlier three.
					if (pinyin.contains("fanhui")) {
						if ("com.sellevik.commercialtravellerhelp.activity.activities.HandActivity".equals(activityName)) {
							return;
						} else if ("com.sellevik.commercialtravellerhelp.activity.Lock.UnlockGesturePasswordActivity".equals(activityName)) {
							return;
						} else if ("com.sellevik.commercialtravellerhelp.activity.personal.InPutPwdActivity".equals(activityName)) {
							return;
						} else if ("com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity".equals(activityName)) {
							return;
						}
						CtHelpApplication.getInstance().getCurrentActivity().finish();
					}
				}
			}
		});
	}

	/**
	 * Stops the current talk session through the manager singleton. It is called here when a
	 * result arrives while the app is not in the foreground.
	 */
	public static void stopTalk() {
		TalkInputDialogManager.getInsatance().stopTalkIng();
	}

	/**
	 * Maps a module index to one screen launch. Indices are mostly grouped by the circle named in
	 * the section comments. An index with no case, and the cases that only break, do nothing.
	 * Locals declared directly in a case share the whole switch block's scope, so each Intent
	 * needs a distinct name such as intent, intent1 or roleIntent. Several cases choose between
	 * two screens using getAccountAssignment flags such as screen or reportOneEdit.
	 */
	public static void startIntelligentActivity(Activity activity, int index) {
		switch (index) {
		// 医生工作圈---------------------------
		case 10101:// 创建拜访
			// In this circle the second argument of the hospital list launch is 1, and the first
			// argument varies with the labelled action: 2 for create visit, 0 for pending and 1
			// for remote. The drug circle below passes 2 as the second argument, and the pharmacy
			// circle passes 3.
			StartActivityManager.startHospitalHomeListActivity(activity, 2, 1, false, false, false);
			break;
		case 10102:// 创建工作任务
			StartActivityManager.startCreateTaskActivity(activity, "1", 1, null, "1", false, "", false);
			break;
		case 10103:// 代办拜访
			StartActivityManager.startHospitalHomeListActivity(activity, 0, 1, false, false, false);
			break;
		case 10104:// 远程拜访
			StartActivityManager.startHospitalHomeListActivity(activity, 1, 1, false, false, false);
			break;
		case 10105://任务下达
			StartActivityManager.startTaskIndexDown(activity, "1", "", "3");
			break;
		case 10106:// 周报
			// The screen flag picks the terminal log list. Without it, the weekly report opens for
			// the current role id.
			if(CtHelpApplication.getInstance().getAccountAssignment("screen")){
				StartActivityManager.startTerminlLogListActivity(activity, "", "1", "2");
			}else{
				StartActivityManager.startWeeklyActivity(activity, "1", CtHelpApplication.getInstance().getUserInfo().getRole_id(),"");
			}
			break;
		case 10107:// 月报
			
			StartActivityManager.startMonthlyActivity(activity, "1");
			break;
		case 10108:// 周/月提交
			if(CtHelpApplication.getInstance().getAccountAssignment("reportOneEdit")){
				StartActivityManager.startTerminalSalesListActivity(activity,"1", CtHelpApplication.getInstance().getUserInfo().getUser_id(), CtHelpApplication.getInstance().getUserInfo().getRole_id());
			}else{
				// The year is the current calendar year, turned into a string by concatenation
				// with an empty string. The value after the 0 argument is the circle code: 1 here,
				// and 2, 3 and 4 in the later submit cases.
				StartActivityManager.startReportGoodsAndClientActivity(activity, CtHelpApplication.getInstance().getUserInfo().getRole_id(),

						"" + Calendar.getInstance().get(Calendar.YEAR), "", 0, "1", "1", "", null, null, null, "name", true);
			}
			break;
		case 10109:// 长期拜访
			StartActivityManager.startCreateTaskActivity(activity, "2", 1, null, "1", false, "", false);
			break;
			
		case 10110:// 产品日均
			// The daily and monthly average cases differ only in the period value, 1 or 2, and in
			// the matching string a few arguments later. The first argument is the circle: 1 here
			// and 2 in the drug circle.
			StartActivityManager.startSalesIndexActivity(activity, "1", "1", CtHelpApplication.getInstance().getUserInfo().getRole_id(), "" + Calendar.getInstance().get(Calendar.YEAR), "", 0, 1, "", "1", null, null, null, 1);
			break;

		case 10111:// 产品月均
			StartActivityManager.startSalesIndexActivity(activity, "1", "1", CtHelpApplication.getInstance().getUserInfo().getRole_id(), "" + Calendar.getInstance().get(Calendar.YEAR), "", 0, 2, "", "2", null, null, null, 1);
			break;
		case 10112:// 代办远程
			// Same launch as the pending and remote visit cases above, but with the last flag set
			// to true.
			StartActivityManager.startHospitalHomeListActivity(activity, 0, 1, false, false, true);
			break;
		case 10113:// 远程拜访
			StartActivityManager.startHospitalHomeListActivity(activity, 1, 1, false, false, true);
			break;
		case 10114:// 创建驳回
			StartActivityManager.startTaskApprovalList(activity, "", "0", false);
			break;
		case 10115:// 审批角色
			StartActivityManager.startTaskApprovalRoleList(activity, "", 1);
			break;
		case 10116:// 任务驳回
			StartActivityManager.startTaskApprovalList(activity, "", "0", false);
			break;
		case 10117:// 任务驳回
			StartActivityManager.startTaskApprovalRoleList(activity, "", 1);
			break;
		case 10118:// 营销探索
			StartActivityManager.startMarketingActivity(activity);
			break;
		case 10222://医院开发
			activity.startActivity(new Intent(activity, HospDevelopPageActivity.class));
			break;
		// 药品事务圈----------------------------------
		case 10201:// 创建拜访
			StartActivityManager.startHospitalHomeListActivity(activity, 2, 2, false, false, false);
			break;
		case 10202:// 创建工作任务
			StartActivityManager.startCreateTaskActivity(activity, "1", 2, null, "1", false, "", false);
			break;
		case 10203:// 代办拜访
			StartActivityManager.startHospitalHomeListActivity(activity, 0, 2, false, false, false);
			break;
		case 10204:// 远程拜访
			StartActivityManager.startHospitalHomeListActivity(activity, 1, 2, false, false, false);
			break;
		case 10205:
			StartActivityManager.startHospitalHomeListActivity(activity, 3, 2, false, false, false);
			break;
		case 10206:// 医生库
			activity.startActivity(new Intent(activity, DoctorDBListActivity.class));
			break;
		case 10207://任务下达
			StartActivityManager.startTaskIndexDown(activity, "2", "", "1");
			break;
		case 10208:// 周报
			if(CtHelpApplication.getInstance().getAccountAssignment("screen")){
				StartActivityManager.startTerminlLogListActivity(activity, "", "2", "2");
			}else{
				StartActivityManager.startWeeklyActivity(activity, "2", CtHelpApplication.getInstance().getUserInfo().getRole_id(),"");
			}
			break;
		case 10209:// 月报
			
			StartActivityManager.startMonthlyActivity(activity, "2");
			break;

		case 10210:// 周/月报提交
			if(CtHelpApplication.getInstance().getAccountAssignment("reportTwoEdit")){
				StartActivityManager.startTerminalSalesListActivity(activity, "2", CtHelpApplication.getInstance().getUserInfo().getUser_id(), CtHelpApplication.getInstance().getUserInfo().getRole_id());
			}else{
				StartActivityManager.startReportGoodsAndClientActivity(activity, CtHelpApplication.getInstance().getUserInfo().getRole_id(),

						"" + Calendar.getInstance().get(Calendar.YEAR), "", 0, "2", "1", "", null, null, null,"", true);
			}
			
			break;
		case 10211:
			StartActivityManager.startHospitalHomeListActivity(activity, 4, 2, false, false, false);
			break;
		case 10212:// 长期拜访
			StartActivityManager.startCreateTaskActivity(activity, "3", 2, null, "1", false, "", false);
			break;

		case 10215:// 产品日均
			StartActivityManager.startSalesIndexActivity(activity, "2", "1", CtHelpApplication.getInstance().getUserInfo().getRole_id(), "" + Calendar.getInstance().get(Calendar.YEAR), "", 0, 1, "", "1", null, null, null, 1);
			break;
		case 10216:// 产品月均
			StartActivityManager.startSalesIndexActivity(activity, "2", "1", CtHelpApplication.getInstance().getUserInfo().getRole_id(), "" + Calendar.getInstance().get(Calendar.YEAR), "", 0, 2, "", "2", null, null, null, 1);
			break;
		case 10217:// 样品申请
			activity.startActivity(new Intent(activity, ZsSelectDoctorActivity.class));
            break;
        case 10218:// 探索销售额
			// The reportTwoEdit flag chooses between the sales goods screen and the report value
			// screen, which gets an empty argument.
			if(CtHelpApplication.getInstance().getAccountAssignment("reportTwoEdit")){
				activity.startActivity(new Intent(activity,SalesGoodsActivity.class));
			}else{
				StartActivityManager.startReportValueActiivty(activity,"");
			}
			break;
		case 10219:// 预估销售额
			activity.startActivity(new Intent(activity,EstimateSalesListActivity.class));
			break;

		// 药店事务圈--------------------------
		case 10301:// 创建拜访
			// Pharmacy circle launches pass true as the fourth argument, unlike the doctor and
			// drug circles.
			StartActivityManager.startHospitalHomeListActivity(activity, 2, 3, true, false, false);
			break;
		case 10302:// 代办拜访
			StartActivityManager.startHospitalHomeListActivity(activity, 0, 3, true, false, false);
			break;
		case 10303:// 远程拜访
			StartActivityManager.startHospitalHomeListActivity(activity, 1, 3, true, false, false);
			break;

		case 10305:// 周报
			if(CtHelpApplication.getInstance().getAccountAssignment("screen")){
				StartActivityManager.startTerminlLogListActivity(activity, "", "3", "2");
			}else{
				// Unlike the other weekly cases, the pharmacy weekly report is opened with an
				// empty role id.
				StartActivityManager.startWeeklyActivity(activity, "3", "","");
			}
			break;
		case 10306:// 月报

			StartActivityManager.startMonthlyActivity(activity, "3");
			break;

		case 10307:

			break;
		case 10308:// 周/月报提交
			if(CtHelpApplication.getInstance().getAccountAssignment("reportThreeEdit")){
				// With reportThreeEdit, the pharmacy sales screen is opened directly with type 2
				// and the user id and role id as extras.
				Intent intent=new Intent();
				intent.setClass(activity, BusinessPharmacysalesActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
				intent.putExtra("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
				activity.startActivity(intent);
			}else{
				StartActivityManager.startReportGoodsAndClientActivity(activity, CtHelpApplication.getInstance().getUserInfo().getRole_id(),
						"" + Calendar.getInstance().get(Calendar.YEAR), "", 0, "3", "1", "", null, null, null, "name", true);
			}
			
			break;
		case 10309:// 创建工作任务
			StartActivityManager.startCreateBusinessTaskActivity(activity, "1", "1", 3, null);
			break;
		case 10310: // 长期工作任务
			StartActivityManager.startCreateBusinessTaskActivity(activity, "2", "1", 3, null);
			break;
		case 10311: // 任务下达
			StartActivityManager.startBusinessIndexDown(activity, "3", "", "", "2", CtHelpApplication.getInstance().getUserInfo().getRole_id(), "", 0, "", "");
			break;
		case 10312: // 货款管理
			// The screen flag picks the payment manager screen over the plain payment screen. Both
			// receive the same arguments.
			if(CtHelpApplication.getInstance().getAccountAssignment("screen")){
				StartActivityManager.startBusinessOfPaymentManager(activity, "2", "", "", "", "", "", 1, "");
			}else{
				StartActivityManager.startBusinessOfPayment(activity, "2", "", "", "", "", "", 1, "");
			}
			break;
		case 10313: // 审核任务(单店/批量)
			StartActivityManager.startBusinessApprovalList(activity, "", "0", false, 3);
			break;
		case 10314: // 审核角色
			// The role list is opened for a result with request code 1113, an empty target role id
			// and class 3. The reply goes to the calling activity's onActivityResult.
			Intent roleIntent = new Intent();
			roleIntent.setClass(activity, TaskRoleListActivity.class);
			roleIntent.putExtra("target_role_id", "");
			roleIntent.putExtra("class", 3);
			activity.startActivityForResult(roleIntent, 1113);
			break;
		case 10315:// 预警提示
			activity.startActivity(new Intent(activity, WarningActivity.class));
			break;
			
		case 10316: // 下达任务
			activity.startActivity(new Intent(activity, BusinessIndexDownActivity.class));
			break;
			
		case 10317: // 批发进销存
			activity.startActivity(new Intent(activity, BusinessOrderActivity.class));
			break;
		// 公立投资圈-------------------------------
		case 10401://医院开发
			// Public investment cases call one launcher with a group value (0, 1 or 2 across the
			// three blocks) and an action value. Per the labels, the action value is 4 for
			// hospital development, 2 for pending, 1 for remote and 3 for create task.
			StartActivityManager.startInvestHospitalHomeListActivity(activity, 0, 4);
			break;
		case 10402://代办拜访
			StartActivityManager.startInvestHospitalHomeListActivity(activity,0,2);
			break;
		case 10403://远程拜访
			StartActivityManager.startInvestHospitalHomeListActivity(activity,0,1);
			break;
		case 10404://创建任务
			StartActivityManager.startInvestHospitalHomeListActivity(activity,0,3);
			break;
		
		case 10405://医院开发
			StartActivityManager.startInvestHospitalHomeListActivity(activity,1,4);
			break;
			
		case 10406://代办拜访
			StartActivityManager.startInvestHospitalHomeListActivity(activity,1,2);
			break;
			
		case 10407://远程拜访
			StartActivityManager.startInvestHospitalHomeListActivity(activity,1,1);
			break;
			
		case 10408://创建任务
			StartActivityManager.startInvestHospitalHomeListActivity(activity,1,3);
			break;
			
		case 10409://创建急病
			// This is the only investment case that opens a screen directly. It passes label 1 and
			// request code 23.
			Intent intent=new Intent();
			intent.setClass(activity, CreateInvestClientTaskActivity.class);
			intent.putExtra("label","1");
			activity.startActivityForResult(intent, 23);
			break;
		case 10410://创建疾病
			StartActivityManager.startCreateTaskActivity(activity, "1", 2, null, "2", false,"",false);
			break;
		case 10411://创建工作
			StartActivityManager.startCreateTaskActivity(activity, "1", 1, null, "2", false, "", false);
			break;
		case 10412://上级链接
			StartActivityManager.startControlBusinessTaskActivity(activity, 0,"2","1");
			break;
		case 10413://产品月均
			// Both sales index cases here pass circle 4 and the current year. They differ in the
			// period value, 1 or 2, and in the last string.
			StartActivityManager.startSalesAmountIndexSelectActivity(activity,"4","2" ,""+ Calendar.getInstance().get(Calendar.YEAR), CtHelpApplication.getInstance().getUserInfo().getRole_id(), 1, "");
			break;
		case 10414://公立销售额
			StartActivityManager.startSalesAmountIndexSelectActivity(activity,"4","2" ,""+ Calendar.getInstance().get(Calendar.YEAR), CtHelpApplication.getInstance().getUserInfo().getRole_id(), 2, "2");
			break;
		case 10415:// 周/月报提交
			// Unlike the other submit cases, the edit path uses the variant with an extra leading
			// "2" argument. The fallback passes 2 rather than 1 after the circle code.
			if(CtHelpApplication.getInstance().getAccountAssignment("reportFourEdit")){
				StartActivityManager.startTerminalSalesListActivity1(activity,"2", "4", CtHelpApplication.getInstance().getUserInfo().getUser_id(), CtHelpApplication.getInstance().getUserInfo().getRole_id());
			}else{
				StartActivityManager.startReportGoodsAndClientActivity(activity,

					     CtHelpApplication.getInstance().getUserInfo().getRole_id(), "" + Calendar.getInstance().get(Calendar.YEAR), "", 0, "4", "2", "", null, null, null,"name", true);
			}
			
			break;
		case 10424://医院开发
			StartActivityManager.startInvestHospitalHomeListActivity(activity, 2, 4);
			break;
		case 10425://代办拜访
			StartActivityManager.startInvestHospitalHomeListActivity(activity,2,2);
			break;
		case 10426://远程拜访
			StartActivityManager.startInvestHospitalHomeListActivity(activity,2,1);
			break;
		case 10427://创建任务
			StartActivityManager.startInvestHospitalHomeListActivity(activity,2,3);
			break;
		// 稽查审批圈------------------------
		case 10501:
			StartActivityManager.startBatchApproveActivity(activity, "", "", "", false, false);
			break;
		case 10502: // 链接审批
			activity.startActivity(new Intent(activity, LinkApproveActivity.class));
			break;
		case 10500:// 拜访审核
			StartActivityManager.startBatchApproveActivity(activity, "", "", "", false, false);
			break;
		// 威地统计圈-------------------------
		case 10700:
			break;
		case 10800:
			// Reuses the reportThreeEdit flag. With it, the terminal sales list opens for circle
			// 3; otherwise the terminal log list opens for the current role.
			if(CtHelpApplication.getInstance().getAccountAssignment("reportThreeEdit")){
				StartActivityManager.startTerminalSalesListActivity(activity,"3",CtHelpApplication.getInstance().getUserInfo().getUser_id(), CtHelpApplication.getInstance().getUserInfo().getRole_id());
			}else{
				StartActivityManager.startTerminlLogListActivity(activity, CtHelpApplication.getInstance().getUserInfo().getRole_id(),"3", "1");
			}
			break;

		case 10900:
			break;
		// 代表统计圈---------------------------------
		case 11002:
			StartActivityManager.startActionHomeListActivity(activity, 3, 3, 1, false);
			break;
		case 11003:
			StartActivityManager.startActionHomeListActivity(activity, 3, 3, 2, false);
			break;
		case 11004:
			StartActivityManager.startActionHomeListActivity(activity, 3, 3, 3, false);
			break;
		case 11005:
			StartActivityManager.startActionHomeListActivity(activity, 3, 3, 4, false);
			break;
		case 11600:
			break;

		case 10600:// 医生拜访统计

			// Calls Tools.setClickListener with two fixed keys before opening the visit count
			// detail screen.
			Tools.setClickListener(activity, "Terminal_log", "ID_1000070");
			Intent intent1 = new Intent();
			intent1.setClass(activity, TaskCountDetailsActivity.class);
			activity.startActivity(intent1);
			break;

		case 11300: // 每日考勤
			activity.startActivity(new Intent(activity, DailyAttendanceActivity.class));
			break;

		case 11100:// 行动分享
			StartActivityManager.startActionShareActivity(activity, 1);
			break;

		case 11400:// 知识库
			activity.startActivity(new Intent(activity, KnowledgeMain.class));
			break;

		case 11500:// 帐号安全中心
			activity.startActivity(new Intent(activity, Accountsecurity_2Activity.class));
			break;

		case 11705:// 库存查询
			// Both of these cases only show a toast and open nothing.
			ToastHelper.show(activity, "开发中，敬请期待");
			break;

		case 11706:// 领样统计
			ToastHelper.show(activity, "开发中，敬请期待");
			break;

		case 11800:// 日程
			activity.startActivity(new Intent(activity, ScheduleListActivity.class));

			break;
		case 11801:
			activity.startActivity(new Intent(activity, CreateScheduleActivity.class));
			break;
		case 11900:// 报工时
			activity.startActivity(new Intent(activity, WorkReportTimeActivity.class));
			break;
		case 12000:// 工作流
			StartActivityManager.startWrokTaskActivity(activity, CtHelpApplication.getInstance().getUserInfo().getRole_id(),"1","1");
			break;
		case 12100:// 销售数据
			StartActivityManager.startWebActivity(activity, 1);
			break;
		case 12200:// 数量数据
			StartActivityManager.startWebActivity(activity, 2);
			break;
		case 12300:// 周间评估
			Intent intent2 = new Intent(activity, PharmacySelectHospActivity.class);
			intent2.putExtra("isThree", true);
			activity.startActivity(intent2);
			break;
		case 12400:// 产假年假
			activity.startActivity(new Intent(activity, TerritoryPageActivity.class));
			break;
		case 12500:// 周工作总结
			// With the screen flag, this case opens WeekPlayAllActivity with scene 1, type 1 and a
			// size extra of 12504. Case 12502 does the same without the size extra. Without the
			// flag, both cases open the weekly HTML screen.
			if(CtHelpApplication.getInstance().getAccountAssignment("screen")){
				Intent in=new Intent(activity,WeekPlayAllActivity.class);
				in.putExtra("scene", "1");
				in.putExtra("size", 12504);
				in.putExtra("type", 1);
				activity.startActivity(in);
			}else{
				activity.startActivity(new Intent(activity, WeekhtmlActivity.class));
			}

			break;
		case 12501:// 日工作总结
			// The target screen is decided by the server, so the launch happens later in jumpDay's
			// callback rather than here.
			jumpDay(activity);
			break;
		case 12502:
			if(CtHelpApplication.getInstance().getAccountAssignment("screen")){
				Intent in=new Intent(activity,WeekPlayAllActivity.class);
				in.putExtra("scene", "1");
				in.putExtra("type", 1);
				activity.startActivity(in);
			}else{
				activity.startActivity(new Intent(activity, WeekhtmlActivity.class));
			}
			break;
		case 12503:
			// Opens the weekly HTML screen in month mode for a result, with request code 555.
			Intent intent3 = new Intent(activity, WeekhtmlActivity.class);
			intent3.putExtra("isMonth", true);
			activity.startActivityForResult(intent3, 555);
			break;
		case 12600:// 活动申请
			// Request code 520 comes back to the caller's onActivityResult when the activity
			// request screen finishes.
			activity.startActivityForResult(new Intent(activity, PharmacyHdActivity.class), 520);
			break;
		case 12700: // 待反馈指导
			Intent intent6 = new Intent(activity, FeedBackGtsyActivity.class);
			intent6.putExtra("isInstructor", true);
			activity.startActivity(intent6);
			break;
		case 12800:// 线索池
			Intent intent4 = new Intent(activity, PoolActivity.class);
			// The pool screen takes the class extra as a string: 1 here and 2 in the next case.
			intent4.putExtra("class", "1");
			activity.startActivity(intent4);
			break;
		case 12900:// 公海池
			Intent intent5 = new Intent(activity, PoolActivity.class);
			intent5.putExtra("class", "2");
            activity.startActivity(intent5);
            break;
        case 14000://乐莱乐圈
        	activity.startActivity(new Intent(activity, YlqPageActivity.class));
        	break;
        case 15000://考察圈
        	activity.startActivity(new Intent(activity, StudyCheckActivity.class));
        	break;
        case 10123://创建拜访
        	activity.startActivity(new Intent(activity, SalesGeActivity.class));
        	break;
        case 10124://产品链商圈
        	activity.startActivity(new Intent(activity, ChainPageActivity.class));
        	break;
        	
		}
	}

	// 根据服务端返回的 jump_display 打开对应的总结页面
	private static void jumpDay(final Activity mActivity) {
		// No parameters are added, so the request carries an empty map.
		HashMap<String, String> params = new HashMap<String, String>();
		// The request is asynchronous. The method returns at once, and any screen is started later
		// from the callback, using the activity captured at call time.
		FastHttp.ajax(P2PSURL.CHECK_JUMP_DAY, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				// A non-zero response status ends the callback with no feedback; only a zero
				// status is parsed.
				if (r.getStatus() == 0) {
					HashMap<String, Object> hash = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
					// Values are compared after concatenation with an empty string, so a missing
					// key becomes the text null and fails the match instead of throwing. A JSON
					// status other than 0 shows the server's msg in a toast.
					if ("0".equals(hash.get("status") + "")) {
						HashMap<String, String> jumpHash = (HashMap<String, String>) hash.get("data");
						// jump_display picks the page: 1 opens WeekPlayAllActivity with scene 1
						// and type 0, 2 opens the daily work screen and 3 opens the conclusion
						// screen. Any other value shows msg in a toast.
						if ("1".equals(jumpHash.get("jump_display") + "")) {
							Intent in=new Intent(mActivity,WeekPlayAllActivity.class);
							in.putExtra("scene", "1");
							in.putExtra("type", 0);
							mActivity.startActivity(in);
						} else if ("2".equals(jumpHash.get("jump_display") + "")) {
							Intent intent = new Intent(mActivity, DayWorkActivity.class);
							mActivity.startActivity(intent);
						} else if ("3".equals(jumpHash.get("jump_display") + "")) {
							Intent intent = new Intent(mActivity, ConclusionActivity.class);
							mActivity.startActivity(intent);
						} else {
							ToastHelper.show(mActivity, hash.get("msg") + "");
						}
					} else {
						ToastHelper.show(mActivity, hash.get("msg") + "");
					}
				}
			}

			// Returns false for every value passed in.
			@Override
			public boolean stop(int arg0) {
				return false;
			}
		});
	}
}
