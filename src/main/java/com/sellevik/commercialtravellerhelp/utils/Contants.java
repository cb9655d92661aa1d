/*
 * Holds values shared across the app: server addresses, mutable run-time flags and paths, string
 * keys, event IDs of the form "ID_" plus seven digits, integer codes, scroll-state numbers, and a
 * weather-name list paired by position with an icon array. There is no behavior here; other
 * classes read the fields directly. Two kinds of field behave differently. A static final String
 * or int set from a literal is a compile-time constant, and the compiler copies it into each class
 * that reads it. The rest (the version string, the non-final fields and the icon array) are read
 * from this class at run time.
 */
package com.sellevik.commercialtravellerhelp.utils;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

/**
 * All members are static. Static initialization runs the VERSIONNUMBER lookup and builds
 * weathinfoicons. It is triggered by the first read of a non-constant member such as DEBUG,
 * in_detail or weathinfoicons. Reads of the literal-valued constants alone do not trigger it.
 */
public class Contants {
	/**
	 * Non-final, so reads are not inlined. A value set at run time is seen by every later reader
	 * in the same process, and it is false again after a restart.
	 */
	public static boolean DEBUG = false;
	/**
	 * Independent of DEBUG and starts true; setting either flag never changes the other.
	 */
	public static boolean mDEBUG = true;
	/**
	 * Computed once during static initialization from the string resource versionNumber, so
	 * CtHelpApplication.getInstance() must already return a live application when this class first
	 * initializes. If this initializer throws, Java raises ExceptionInInitializerError, and every
	 * later use of Contants fails with NoClassDefFoundError.
	 */
	public static final String VERSIONNUMBER = CtHelpApplication.getInstance()
			.getApplicationContext().getString(R.string.versionNumber);
	/**
	 * A literal constant inlined into each reader, so changing it requires rebuilding those
	 * classes. It ends with a slash, so a relative path appended to it needs no leading slash.
	 */
	public static final String URL = "http://api.fieldsales.example/";

	/**
	 * Process-wide flag starting false. Any class may flip it, and the value lasts until it is set
	 * again or the process ends.
	 */
	public static boolean in_detail = false;

	/**
	 * Compile-time constant like URL, but it names a script rather than a base ending in a slash,
	 * so it is used whole rather than as a prefix.
	 */
	public static final String SERVER_URL = "http://api.fieldsales.example//index.php";

	/**
	 * Not final, so its value is whatever was last assigned at run time. Code that reads it must
	 * run after the assignment it depends on.
	 */
	public static String IMG_URL = "";
	/**
	 * Same rules as IMG_URL. The two are separate fields, so assigning one leaves the other
	 * unchanged.
	 */
	public static String HEAD_URL = "";

	// 缓存地址
	public static String CHATCACHE = "mnt/sdcard/p2p/ImgCache";

	public static final String REPEATLOGIN = "RepeatLogin";
	public static final String FORGET_PWD = "forget_pwd";

	public static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * A String holding one digit, not an int. Compare it with equals rather than == when the other
	 * side is built at run time.
	 */
	public static final String PLATFORM = "1";
	/**
	 * Ends in an underscore, so a value appended to it stays separated from the prefix; appending
	 * 3, for example, gives pathMenu_3.
	 */
	public static final String PATHMENU = "pathMenu_";

	// 任务总数
	public static String COUNT = "count";
	// 任务超时
	public static String TAG_TIMEOUT = "timeout";
	// 计划未完成
	public static String TAG_TASK_PLAN = "have_task_plan";
	// 任务记录超时
	public static String TAG_TASK_TIMEOUT = "have_task_timeout";
	// 已经完成的工作记录
	public static String TAG_TASK_DONE = "have_task_done";
	// 是否有计划
	public static String TAG_HASPLAN = "hasplan";
	// 任务签到提示
	public static String TAG_SING = "nosige";

	// 知识考核的url
	public static String ZSKH_URL = "http://api.fieldsales.example//index.php?r=exam/appexamIndex&";

	/**
	 * Every event ID below is "ID_" followed by a seven-digit number starting with 100.
	 * Declaration order does not follow numeric order, and 1000020, 1000030 and 1000044 are not
	 * declared anywhere. Scan the whole file before choosing a new number; the highest in use is
	 * ID_1000206.
	 */
	public static final String UMENG_HOME_CHANGYONG = "ID_1000002";// 常用

	public static final String UMENG_NEWS = "ID_1000003";// 消息
	public static final String UMENG_NOTICE = "ID_1000004";// 公告
	public static final String UMENG_EXPERIENCE_SHARING = "ID_1000005";// 心得分享
	public static final String UMENG_DTMM = "ID_1000006";// 动态寐门
	public static final String UMENG_BACK = "ID_1000007";// 返回小助手
	public static final String UMENG_MESSAGE_NOTIFICATION = "ID_1000008";// 消息通知

	public static final String UMENG_HOSPITAL = "ID_1000009";// 医院

	public static final String UMENG_HOSPITAL_TERMINAL = "ID_1000010";// 医院终端
	public static final String UMENG_HOSPITAL_VISIT = "ID_1000011";// 全部医院
	public static final String UMENG_HOSPITAL_ASSOCIATION_INTERVIEW = "ID_1000012";// 医院联带访谈

	public static final String UMENG_OUTSIDE_THE_HOSPITAL = "ID_1000013";// 体外医院

	public static final String UMENG_OUTSIDE_THE_HOSPITAL_VISIT = "ID_1000014";// 拜访院外医院数

	public static final String UMENG_DOCTOR_LIBRARY = "ID_1000015";// 名医库

	public static final String UMENG_HOSPITAL_VISITING_INDEX = "ID_1000016";// 医院拜访指数（今日工作）
	public static final String UMENG_HOSPITAL_WEEKLY = "ID_1000017";// 医院周计划
	public static final String UMENG_HOSPITAL_MONTHLY = "ID_1000018";// 医院月计划
	public static final String UMENG_HOSPITAL_SELF_REPORT = "ID_1000019";// 医院自报过程

	public static final String UMENG_PHARMACY = "ID_1000021";// 药店

	public static final String UMENG_PHARMACY_TERMINAL = "ID_1000022";// 药店终端
	public static final String UMENG_CREATE_PHARMACY_VISIT = "ID_1000023";// 药店拜访创建
	public static final String UMENG_PHARMACY_VISIT = "ID_1000024";// 药店拜访
	public static final String UMENG_PHARMACY_ASSOCIATION = "ID_1000025";// 药店关联

	public static final String UMENG_PHARMACY_VISITING_INDEX = "ID_1000026";// 药店拜访指数（今日工作）
	public static final String UMENG_PHARMACY_WEEKLY = "ID_1000027";// 药店周计划
	public static final String UMENG_PHARMACY_MONTHLY = "ID_1000028";// 药店月计划
	public static final String UMENG_PHARMACY_SELF_REPORT = "ID_1000029";// 药店自报过程

	public static final String UMENG_DRUGSTORE_SALES_TARGET = "ID_1000031";// 药店销售目标
	public static final String UMENG_PHARMACY_VALUE_INDEX = "ID_1000032";// 药店价值指数

	/**
	 * Shares its description with UMENG_BUSINESS but has a different ID (1000033 versus 1000086),
	 * so the two are reported as separate events.
	 */
	public static final String UMENG_COMMERCIAL_TENANT = "ID_1000033";// 商业终端

	public static final String UMENG_BUSINESS_FILE = "ID_1000034";// 商业档案
	public static final String UMENG_BUSINESS_VISTI = "ID_1000035";// 商业拜访
	public static final String UMENG_BUSINESS_ASSOCIATION_INTERVIEW = "ID_1000036";// 商业关联访谈
	public static final String UMENG_BUSINESS_WEEKLY = "ID_1000037";// 商业周计划
	public static final String UMENG_BUSINESS_MONTHLY = "ID_1000038";// 商业月计划
	public static final String UMENG_BUSINESS_SELF_REPORT = "ID_1000039";// 商业自报过程
	public static final String UMENG_BUSINESS_SALES_TARGET = "ID_1000040";// 商业销售目标
	public static final String UMENG_BUSINESS_PAYMENT = "ID_1000041";// 回款
	public static final String UMENG_HOSPITAL_SALES_QUANTITY_INDEX = "ID_1000042";// 终端指数(销售数量目标)
	public static final String UMENG_HOSPITAL_SALES_AMOUNT_INDEX = "ID_1000043";// 终端指数(销售金额目标)

	public static final String UMENG_ATTRACT_INVESTMENT = "ID_1000045";// 招商

	public static final String UMENG_MERCHANTS_PERSONAL = "ID_1000046";// 招商个人

	public static final String UMENG_EXTERNAL_CONTROL_HOSPITAL = "ID_1000047";// 机构控销 医院
	public static final String UMENG_EXTERNAL_CONTROL_PHARMACY = "ID_1000048";// 机构控销 药店
	public static final String UMENG_MERCHANTS_BUSINESS = "ID_1000049";// 招商关联的业务员
	public static final String UMENG_MERCHANTS_VISIT_PERSON = "ID_1000050";// 拜访次数

	public static final String UMENG_CONTROLLED_HOSPITAL_VISIT = "ID_1000051";// 企业控销拜访医院
	public static final String UMENG_CONTROLLED_PHARMACY_VISIT = "ID_1000052";// 企业控销拜访药店

	public static final String UMENG_VISIT_MERCHANT = "ID_1000053";// 拜访商家
	public static final String UMENG_SCHEDULE_LIST = "ID_1000054";// 日程列表
	public static final String UMENG_WORK_REPORT = "ID_1000055";// 工作汇报
	public static final String UMENG_WORK_TASK = "ID_1000056";// 工作任务
	public static final String UMENG_AUDITACTIVITY = "ID_1000057";// 审批待批
	public static final String UMENG_KNOWLEDGEMAIN = "ID_1000058";// 知识考核
	public static final String UMENG_DILYATTENDANCEACTIVITY = "ID_1000059";// 全部员工
	/**
	 * Grouped here by topic, but its number 1000109 comes right after UMENG_SCHEDULERANKACTIVITY's
	 * 1000108 rather than after 1000059.
	 */
	public static final String UMENG_ACTIONFREQUENCYACTIVITY = "ID_1000109";// 打点统计
	public static final String UMENG_ACTIONSHAREACTIVITY = "ID_1000060";// 知识分享

	// 拜访创建
	public static final String UMENG_CREATE_HOSPITAL_VISIT = "ID_1000061";// 医院拜访创建
	public static final String UMENG_CREATE_PHARMACY_ASSOCIATION = "ID_1000062";// 药店关联访谈创建
	public static final String UMENG_CREATE_BUSINESS_VISTI = "ID_1000063";// 商业访谈创建
	public static final String UMENG_CREATE_BUSINESS_ASSOCIATION_INTERVIEW = "ID_1000064";// 商业关联访谈创建
	public static final String UMENG_CREATE_PERSON_ASSOCIATION_INTERVIEW = "ID_1000065";// 人员关联访谈创建
	public static final String UMENG_CREATE_CONTROLLED_HOSPITAL_VISIT = "ID_1000066";// 机构控制医院访谈创建
	public static final String UMENG_CREATE_CONTROLLED_PHARMACY_VISIT = "ID_1000067";// 机构控制药店访谈创建
	public static final String UMENG_CREATE_BUSINESS_VISIT = "ID_1000068";// 商业拜访创建

	public static final String UMENG_FILE_AUDIT = "ID_1000069";// 档案审批

	public static final String UMENG_TERMINAL_LOG = "ID_1000070";// 终端日志

	public static final String UMENG_ACTIVE_FRONT = "ID_1000071";// 动态首页

	public static final String UMENG_TALKHISTORYACTIVITY = "ID_1000072";// 通话记录
	public static final String UMENG_SCHEDULELISTACTIVITY = "ID_1000073";// 日程记录
	public static final String UMENG_WORKFRAGMENT = "ID_1000074";// 工作-首页

	public static final String UMENG_ASSISTANTACTIVITY = "ID_1000075";// 小助手

	public static final String UMENG_ANALYSISFRAGMENT = "ID_1000076";// 分析-首页

	public static final String UMENG_MEFRAGMENT = "ID_1000077";// 我-首页

	public static final String UMENG_SETTINGPATHMENU = "ID_1000078";// 路线设置

	public static final String UMENG_PHARMACYDATA = "ID_1000079";// 药店--档案
	public static final String UMENG_HOSPITALDATA = "ID_1000080";// 医院--档案

	public static final String UMENG_BUSINESSDATA = "ID_1000081";// 商业--档案

	public static final String UMENG_OTHERDATADATA = "ID_1000082";// 路线-其他档案

	public static final String UMENG_BUSINESSPERDATA = "ID_1000083";// 业务员-档案

	public static final String UMENG_OUTSIDEPHARMACYDATA = "ID_1000084";// 体外药店--档案

	public static final String UMENG_OUTSIDEHOSPITALDATA = "ID_1000085";// 体外医院--档案

	public static final String UMENG_BUSINESS = "ID_1000086";// 商业终端

	public static final String UMENG_PHARMACYDETAIL = "ID_1000087";// 药店--待办列表
	public static final String UMENG_HOSPITALDETAIL = "ID_1000088";// 医院--待办列表

	public static final String UMENG_BUSINESSDETAIL = "ID_1000089";// 商业--待办列表

	public static final String UMENG_BUSINESSPERDETAIL = "ID_1000090";// 业务员--待办列表

	public static final String UMENG_OUTSIDEPHARMACYDETAIL = "ID_1000091";// 体外药店--待办列表

	public static final String UMENG_OUTSIDEHOSPITALDETAIL = "ID_1000092";// 体外医院--待办列表

	public static final String UMENG_MERCHANTSDETAIL = "ID_1000093";// 商家--客户待办列表

	public static final String UMENG_PHARMACYNOFINISHIDESC = "ID_1000094";// 药店--待办任务未完成描述

	/**
	 * Unlike its neighbours, this name is mixed case; refer to it exactly as written.
	 */
	public static final String UMENG_hospitalNoFinishiDesc = "ID_1000095";// 医院--待办任务未完成描述

	public static final String UMENG_BUSINESSNOFINISHIDESC = "ID_1000096";// 商业--待办任务未完成描述

	public static final String UMENG_BUSINESSPERNOFINISHIDESC = "ID_1000097";// 业务员--待办任务未完成描述

	public static final String UMENG_OUTSIDEPHARMACYNOFINISHIDESC = "ID_1000098";// 体外药店--待办任务未完成描述

	public static final String UMENG_OUTSIDEHOSPITALNOFINISHIDESC = "ID_1000099";// 体外医院--待办任务未完成描述

	public static final String UMENG_MERCHANTSNOFINISHIDESC = "ID_1000100";// 商家--待办任务未完成描述

	public static final String UMENG_PHARMACYTASKFINISH = "ID_1000101";// 药店--待办任务立即完成
	public static final String UMENG_HOSPITALTASKFINISH = "ID_1000102";// 医院--待办任务立即完成

	public static final String UMENG_BUSINESSTASKFINISH = "ID_1000103";// 商业--待办任务立即完成

	public static final String UMENG_BUSINESSPERTASKFINISH = "ID_1000104";// 业务员--待办任务立即完成

	public static final String UMENG_OUTSIDEPHARMACYTASKFINISH = "ID_1000105";// 体外药店--待办任务立即完成

	public static final String UMENG_OUTSIDEHOSPITALTASKFINISH = "ID_1000106";// 体外医院--待办任务立即完成

	public static final String UMENG_MERCHANTSTASKFINISH = "ID_1000107";// 商家--待办任务立即完成

	/**
	 * Same description as UMENG_SCHEDULE_LIST but a distinct ID (1000108 versus 1000054).
	 */
	public static final String UMENG_SCHEDULERANKACTIVITY = "ID_1000108";// 日程列表

	public static final String UMENG_DOCTORTERMINALACTIVITY = "ID_1000134";// 院内终端

	public static final String UMENG_TASK_FOCUS_OF_PHARMACY = "ID_1000135";// 任务重点关注药店
	public static final String UMENG_TASK_FOCUS_OF_HOSPITAL = "ID_1000136";// 任务重点关注医院
	public static final String UMENG_TASK_FOCUS_OF_BUSINESS = "ID_1000137";// 任务重点关注商业
	public static final String UMENG_OUT_TASK_FOCUS_OF_PHARMACY = "ID_1000138";// (院外)任务重点关注药店
	public static final String UMENG_OUT_TASK_FOCUS_OF_HOSPITAL = "ID_1000139";// (院外)任务重点关注医院
	public static final String UMENG_OUT_TASK_FOCUS_OF_BUSINESS = "ID_1000140";// (院外)任务重点关注商业

	public static final String UMENG_SCORE_RATIO_OF_PHARMACYR = "ID_1000142";// 得分排名药店
	public static final String UMENG_SCORE_RATIO_OF_HOSPITAL = "ID_1000143";// 得分排名医院
	public static final String UMENG_SCORE_RATIO_OF_BUSINESS = "ID_1000144";// 得分排名商业
	public static final String UMENG_OUT_SCORE_RATIO_OF_PHARMACY = "ID_1000145";// (院外)得分排名药店
	public static final String UMENG_OUT_SCORE_RATIO_OF_HOSPITAL = "ID_1000146";// (院外)得分排名医院
	public static final String UMENG_OUT_SCORE_RATIO_OF_BUSINESS = "ID_1000147";// (院外)得分排名商业

	public static final String UMENG_TERMINAL_PERFORMANCE_OF_PHARMACY = "ID_1000149";// 终端业绩排名药店(其他用户)
	public static final String UMENG_TERMINAL_PERFORMANCE_OF_HOSPITAL = "ID_1000150";// 终端业绩排名医院(其他用户)
	public static final String UMENG_TERMINAL_PERFORMANCE_OF_BUSINESS = "ID_1000151";// 终端业绩排名商业(其他用户)
	public static final String UMENG_NOTHING_VISIT_OF_PHARMACY = "ID_1000152";// 未拜访终端药店
	public static final String UMENG_NOTHING_VISIT_OF_HOSPITAL = "ID_1000153";// 未拜访终端医院
	public static final String UMENG_NOTHING_VISIT_OF_BUSINESS = "ID_1000154";// 未拜访终端商业
	public static final String UMENG_OUT_NOTHING_VISIT_OF_PHARMACY = "ID_1000155";// 院外未拜访终端药店
	public static final String UMENG_OUT_NOTHING_VISIT_OF_HOSPITAL = "ID_1000156";// 院外未拜访终端医院
	public static final String UMENG_OUT_NOTHING_VISIT_OF_BUSINESS = "ID_1000157";// 院外未拜访终端商业
	/**
	 * The only business-person entry in this not-visited run; the in-hospital side stops at
	 * business with 1000154.
	 */
	public static final String UMENG_OUT_NOTHING_VISIT_OF_BUSINESSPER = "ID_1000158";// 院外未拜访终端业务员

	/**
	 * These three take 1000159 to 1000161, following straight on from 1000158 above.
	 */
	public static final String UMENG_NO_ASSOCIATIONT_OF_PHARMACY = "ID_1000159";// 医院未关联终端药店
	public static final String UMENG_NO_ASSOCIATIONT_OF_HOSPITAL = "ID_1000160";// 医院未关联终端医院
	public static final String UMENG_NO_ASSOCIATIONT_OF_BUSINESS = "ID_1000161";// 医院未关联终端商业
	public static final String UMENG_BUSINESS_PER_SALES_QUANTITY_INDEX = "ID_1000162";// (商业)指数(销售数量目标)
	public static final String UMENG_BUSINESS_PER_SALES_AMOUNT_INDEX = "ID_1000163";// (商业)指数(销售金额目标)

	public static final String UMENG_THIRD_HOSPITAL = "ID_1000164";// 第三方医院
	/**
	 * UMENG_QUESTION_FEEDBACK carries the same description with ID 1000177, so the two count
	 * separately.
	 */
	public static final String UMENG_QUESTION = "ID_1000166";// 问题反馈
	public static final String UMENG_ACTION_ONE = "ID_1000167";// 打点统计未给签到
	public static final String UMENG_ACTION_TWO = "ID_1000168";// 打点统计迟到
	public static final String UMENG_ACTION_THREE = "ID_1000169";// 打点统计早退
	public static final String UMENG_ACTION_FOUR = "ID_1000170";// 打点统计开启了GPS

	public static final String UMENG_WEEK_REPORT_ONE = "ID_1000172";// 周报练习部门离线
	public static final String UMENG_WEEK_REPORT_TWO = "ID_1000173";// 周报练习部门在线
	public static final String UMENG_WEEK_REPORT_THREE = "ID_1000174";// 周报关心我的

	public static final String UMENG_MY_SCORE = "ID_1000175";// 我的积分

	public static final String UMENG_TASK_SUGGEST = "ID_1000176";// 任务建议

	public static final String UMENG_QUESTION_FEEDBACK = "ID_1000177";// 问题反馈

	public static final String UMENG_QIAN_FEN_BAN = "ID_1000178";

	public static final String UMENG_WORK_REPORT_STAT = "ID_1000179";// 工作汇报统计

	public static final String UMENG_WORK_REPORT_MAP = "ID_1000180";// 工作汇报地图

	/**
	 * Thirteen consecutive IDs: UMENG_ANAL_HOSPITAL_n is "ID_" plus 1000180 + n, so _1 is
	 * ID_1000181 and _13 is ID_1000193.
	 */
	public static final String UMENG_ANAL_HOSPITAL_1 = "ID_1000181";// 医院
	public static final String UMENG_ANAL_HOSPITAL_2 = "ID_1000182";// 医院
	public static final String UMENG_ANAL_HOSPITAL_3 = "ID_1000183";// 医院
	public static final String UMENG_ANAL_HOSPITAL_4 = "ID_1000184";// 医院
	public static final String UMENG_ANAL_HOSPITAL_5 = "ID_1000185";// 医院
	public static final String UMENG_ANAL_HOSPITAL_6 = "ID_1000186";// 医院
	public static final String UMENG_ANAL_HOSPITAL_7 = "ID_1000187";// 医院
	public static final String UMENG_ANAL_HOSPITAL_8 = "ID_1000188";// 医院
	public static final String UMENG_ANAL_HOSPITAL_9 = "ID_1000189";// 医院
	public static final String UMENG_ANAL_HOSPITAL_10 = "ID_1000190";// 医院
	public static final String UMENG_ANAL_HOSPITAL_11 = "ID_1000191";// 医院
	public static final String UMENG_ANAL_HOSPITAL_12 = "ID_1000192";// 医院
	public static final String UMENG_ANAL_HOSPITAL_13 = "ID_1000193";// 医院

	/**
	 * The OTC series continues directly after the hospital series at 1000193 + n; for example,
	 * UMENG_ANAL_OTC_7 is 1000193 + 7 = ID_1000200.
	 */
	public static final String UMENG_ANAL_OTC_1 = "ID_1000194";// OTC
	public static final String UMENG_ANAL_OTC_2 = "ID_1000195";// OTC
	public static final String UMENG_ANAL_OTC_3 = "ID_1000196";// OTC
	public static final String UMENG_ANAL_OTC_4 = "ID_1000197";// OTC
	public static final String UMENG_ANAL_OTC_5 = "ID_1000198";// OTC
	public static final String UMENG_ANAL_OTC_6 = "ID_1000199";// OTC
	public static final String UMENG_ANAL_OTC_7 = "ID_1000200";// OTC
	public static final String UMENG_ANAL_OTC_8 = "ID_1000201";// OTC
	public static final String UMENG_ANAL_OTC_9 = "ID_1000202";// OTC
	public static final String UMENG_ANAL_OTC_10 = "ID_1000203";// OTC
	public static final String UMENG_ANAL_OTC_11 = "ID_1000204";// OTC
	public static final String UMENG_ANAL_OTC_12 = "ID_1000205";// OTC
	public static final String UMENG_ANAL_OTC_13 = "ID_1000206";// OTC

	/**
	 * Its number 1000165 falls between UMENG_THIRD_HOSPITAL (1000164) and UMENG_QUESTION
	 * (1000166), though it is declared after the analysis series.
	 */
	public static final String UMENG_WEEK_REPORT = "ID_1000165";// 周报

	/**
	 * ID_1000171 sits numerically between UMENG_ACTION_FOUR (1000170) and UMENG_WEEK_REPORT_ONE
	 * (1000172).
	 */
	public static final String UMENG_THIRD_HOSPITAL_FGL = "ID_1000171";// 代码不需要统计数据(反馈)

	/**
	 * 1000148 fills the slot between UMENG_OUT_SCORE_RATIO_OF_BUSINESS (1000147) and
	 * UMENG_TERMINAL_PERFORMANCE_OF_PHARMACY (1000149).
	 */
	public static final String UMENG_OUT_SCORE_RATIO_OF_BUSINESSPER = "ID_1000148";// (院外)得分排名业务员

	/**
	 * 1000141 fills the slot right after UMENG_OUT_TASK_FOCUS_OF_BUSINESS (1000140).
	 */
	public static final String UMENG_OUT_TASK_FOCUS_OF_BUSINESSPER = "ID_1000141";// (院外)任务重点关注业务员

	/**
	 * ID_1000001 is the lowest event number in the file.
	 */
	public static final String UMENG_TODAY_WORK = "ID_1000001";// 今天工作统计按钮

	/**
	 * The area and association groups here use 1000116 to 1000125, numerically before the
	 * 1000134-and-up IDs declared earlier.
	 */
	public static final String UMENG_AREA_VISIT_OF_PHARMACY = "ID_1000116";// 片区重点关注药店
	public static final String UMENG_AREA_VISIT_OF_HOSPITAL = "ID_1000117";// 片区重点关注医院
	public static final String UMENG_AREA_VISIT_OF_BUSINESS = "ID_1000118";// 片区重点关注商业
	public static final String UMENG_AREA_VISIT_OF_BUSINESSPER = "ID_1000119";// 片区重点关注业务员

	public static final String UMENG_OUT_AREA_VISIT_OF_PHARMACY = "ID_1000120";// (院外)片区重点关注药店
	public static final String UMENG_OUT_AREA_VISIT_OF_HOSPITAL = "ID_1000121";// (院外)片区重点关注医院
	public static final String UMENG_OUT_AREA_VISIT_OF_BUSINESS = "ID_1000122";// (院外)片区重点关注商业

	public static final String UMENG_STATISTICAL_ASSOCIATION_OF_PHARMACY = "ID_1000123";// (院外)统计关联药店
	public static final String UMENG_STATISTICAL_ASSOCIATION_OF_HOSPITAL = "ID_1000124";// (院外)统计关联医院
	public static final String UMENG_STATISTICAL_ASSOCIATION_OF_BUSINESS = "ID_1000125";// (院外)统计关联商业

	public static final String UMENG_REPRESENTATIVE_OF_PHARMACY = "ID_1000110";// (院内)代表药店
	public static final String UMENG_REPRESENTATIVE_OF_HOSPITAL = "ID_1000111";// (院内)代表医院
	public static final String UMENG_REPRESENTATIVE_OF_BUSINESS = "ID_1000112";// (院内)代表商业
	/**
	 * The outside pair is swapped relative to the in-hospital pair: outside hospital takes 1000113
	 * and outside pharmacy 1000114, while in-hospital pharmacy and hospital take 1000110 and
	 * 1000111.
	 */
	public static final String UMENG_OUT_REPRESENTATIVE_OF_PHARMACY = "ID_1000114";// (院外)代表药店
	public static final String UMENG_OUT_REPRESENTATIVE_OF_HOSPITAL = "ID_1000113";// (院外)代表医院
	public static final String UMENG_OUT_REPRESENTATIVE_OF_BUSINESS = "ID_1000115";// (院外)代表商业
	/**
	 * Jumps to 1000126 because 1000116 to 1000125 are already used by the area and association
	 * IDs.
	 */
	public static final String UMENG_OUT_REPRESENTATIVE_OF_BUSINESSPER = "ID_1000126";// (院外)代表业务员

	/**
	 * 1000127 to 1000133, ending just before UMENG_DOCTORTERMINALACTIVITY's 1000134.
	 */
	public static final String UMENG_TERMINAL_HEAT_OF_PHARMACY = "ID_1000127";// (院内)终端热度药店
	public static final String UMENG_TERMINAL_HEAT_OF_HOSPITAL = "ID_1000128";// (院内)终端热度医院
	public static final String UMENG_TERMINAL_HEAT_OF_BUSINESS = "ID_1000129";// (院内)终端热度商业
	public static final String UMENG_OUT_TERMINAL_HEAT_OF_PHARMACY = "ID_1000130";// (院外)终端热度药店
	public static final String UMENG_OUT_TERMINAL_HEAT_OF_HOSPITAL = "ID_1000131";// (院外)终端热度医院
	public static final String UMENG_OUT_TERMINAL_HEAT_OF_BUSINESS = "ID_1000132";// (院外)终端热度商业
	public static final String UMENG_OUT_TERMINAL_HEAT_OF_BUSINESSPER = "ID_1000133";// (院外)终端热度业务员

	/**
	 * Written in decimal while the codes below are hexadecimal. The value 26 collides with none of
	 * them, since the lowest hex code is 0x03E9 = 1001.
	 */
	public static final int VISIT_TYPE_REQUEST_CODE = 26; // 拜访类型界面跳转请求结果返回码

	/* 工作 */
	public static final int CREATE_CLIENT = 0x03E9;
	/**
	 * 0x03FC to 0x0403 is 1020 to 1027. Together with CREATE_CLIENT (1001), the group at 1002 to
	 * 1013 and the photo codes at 1014 to 1019, every value from 1001 to 1027 is in use.
	 */
	public static final int WORK_TASK_DETAIL = 0x03FC;
	public static final int WORK_TASK_CREATE_EDIT = 0x03FD;
	public static final int TASK_VISIT_OBJECT = 0x03FE;
	public static final int CLIENT_GOODS_SELECT = 0x03FF;
	public static final int TASK_VISIT_CONTENT = 0x0400;
	public static final int BUSINESS_PAYMENT_LIST = 0x0401;
	public static final int CREATE_SCHEDULE = 0x0402;
	public static final int CREATE_SPEAKER = 0x03EC;
	/**
	 * Values 0x0404 to 0x040D (1028 to 1037) are unused, and this group resumes at 0x040E = 1038
	 * through 0x0411 = 1041.
	 */
	public static final int SHOW_CALENDAR = 0x040E;
	public static final int CLIENT_DISTRIBUTION = 0x040F;
	public static final int CLIENT_OPEN = 0x0410;
	public static final int CLIENT_SHOW_SELECTED_ACTIVITY = 0x0411;
	/**
	 * 0x0403 = 1027 is declared after the 0x040E group but numerically follows CREATE_SCHEDULE's
	 * 0x0402.
	 */
	public static final int PAYMENT_SELETED = 0x0403;

	/**
	 * This group fills 1002 to 1013 (0x03EA to 0x03F5) and is declared out of numeric order; for
	 * example, 0x03EE (1006) comes before 0x03ED (1005).
	 */
	public static final int TASK_STATUS_INFO = 0x03EE;
	public static final int INPUTGTSX = 0x03ED;
	public static final int CLIENT_APPROVED = 0x03EB;
	public static final int SELECT_OBJECT_CLIENT = 0x03EA;
	public static final int ACTION_CREATE_DOCTOR = 0x03F1;
	public static final int ACTION_DOCTOR_SELECTED = 0x03EF;
	public static final int ACTION_SELECTED_DOCTOR = 0x03F0;
	public static final int ACTION_DOCTOR_ATTEND = 0x03F2;
	public static final int ACTION_GOODS_REPORT = 0x03F3;
	public static final int ACTION_COST = 0x03F4;
	public static final int ACTION_COST_INPUT = 0x03F5;
	/**
	 * Jumps to 0x0456 = 1110; the codes from here to FILTER_REQUESTCODE2 cover 1110 to 1117
	 * without gaps.
	 */
	public static final int ACTION_CLERK_ATTEND = 0x0456;
	public static final int DOCTOR_PROTITY = 0x0457;
	public static final int ESTIMAND_DOCTOR_WRITE = 0x0458;
	public static final int FILTER_REQUESTCODE = 0x0459;
	public static final int MARKETING_DETAIL = 0x045A;
	public static final int MARKETING_ENROLL_FILL = 0x045B;
	public static final int MULT_ADDRESS_LIST = 0x045C;
	public static final int FILTER_REQUESTCODE2 = 0x045D;
	/**
	 * Batch codes start at 0x058C = 1420 and run to 0x0596 = 1430. 0x0593 and 0x0595 are declared
	 * further down.
	 */
	public static final int BATCH_CREAT_VISIT = 0x058C;
	public static final int BATCH_SELECT_CLIENT = 0x058D;
	public static final int BATCH_SELECT_TIME = 0x058E;
	public static final int BATCH_SELECT_OTHERTIME = 0x058F;
	public static final int BATCH_SELECT_KESHI = 0x0590;
	public static final int BATCH_SELECT_CLIENT_TIME = 0x0591;
	public static final int BATCH_SELECT_CLIENT_PAIXU = 0x0592;
	public static final int BATCH_APPROVE = 0x0594;

	/**
	 * 0x0593 = 1427 fills the gap between BATCH_SELECT_CLIENT_PAIXU (1426) and BATCH_APPROVE
	 * (1428).
	 */
	public static final int SALECT_AMOUNT_QUANTITY = 0x0593;// 手机端选择该产品是金额目标还是销售数量目标checkBox

	public static final int DATE_QIEHUAN = 0x0595;

	/**
	 * 0x07fa = 2042, well apart from the other work codes. Lower-case hex digits give the same
	 * value as upper-case ones.
	 */
	public static final int CLIENT_BATCH_FRIST = 0x07fa;
	/**
	 * 0x0596 = 1430, the next value after DATE_QIEHUAN's 0x0595.
	 */
	public static final int TASK_XF_SOCRE = 0x0596;
	
	/* 照片 */

	public static final int PHOTO_CAMERA = 0x03F6;
	/**
	 * Photo codes continue inside the work range: PHOTO_CAMERA is 0x03F6 = 1014 and this is 1015.
	 */
	public static final int PHOTO_ASSIST = 0x03F7;
	public static final int PHOTO_PICTURE = 0x03F8;
	/**
	 * Has the same value as PHOTO_PICTURE (0x03F8 = 1016). Java rejects two case labels with equal
	 * values in one switch, so code matching on these ints cannot tell the two apart.
	 */
	public static final int RECORD_IMG_ADD = 0x03F8;
	public static final int RECORD_IMG_SHOW_BIG = 0x03F9;
	public static final int RECORD_PROGRESS_DETAIL = 0x03FA;
	public static final int RECORD_PROGRESS_DETAIL_INFO = 0x03FB;
	/**
	 * Decimal 10110, outside every hex block here. If used as a request code from a
	 * support-library FragmentActivity, the value must fit in the lower 16 bits (at most 65535),
	 * and this one and all the others in the file do.
	 */
	public static final int HEAD_PIC = 10110;

	// 1为转圈，0为空闲，2为转向
	public static final int FLYING = 1;
	public static final int IDLE = 0;
	public static final int SCROLL = 2;
	/**
	 * Decimal 10, distinct from FLYING, IDLE and SCROLL (0 to 2) and from VISIT_TYPE_REQUEST_CODE
	 * (26).
	 */
	public static final int SET_PATH_MENU = 10;

	/**
	 * Twenty-five names separated by "|", matched by position to the 25 entries of weathinfoicons.
	 * For example, 大雨 is the tenth name (index 9) and pairs with weath_2. Several names share an
	 * icon, so the mapping only runs from name to icon. Adding, removing or reordering a name
	 * needs the same change in weathinfoicons. String.split takes a regular expression, so
	 * splitting this string needs the bar escaped as "\\|".
	 */
	public static String weathinfos = "晴|多云|阴|阵雨|雷阵雨|雷阵雨伴有冰雹|雨夹雪|小雨|中雨|大雨|暴雨|大暴雨|特大暴雨|阵雪|小雪|中雪|大雪|暴雪|雾|冻雨|沙尘暴|浮尘|扬沙|强沙尘暴|霾";

	// 与 weathinfos 中的天气按顺序一一对应的图标
	public static int[] weathinfoicons = { R.drawable.weath_6,
			R.drawable.weath_5, R.drawable.weath_5, R.drawable.weath_3,
			R.drawable.weath_3, R.drawable.weath_3, R.drawable.weath_3,
			R.drawable.weath_9, R.drawable.weath_12, R.drawable.weath_2,
			R.drawable.weath_2, R.drawable.weath_2, R.drawable.weath_2,
			R.drawable.weath_4, R.drawable.weath_11, R.drawable.weath_1,
			R.drawable.weath_1, R.drawable.weath_8, R.drawable.weath_2,
			R.drawable.weath_10, R.drawable.weath_10, R.drawable.weath_10,
			R.drawable.weath_10, R.drawable.weath_10, R.drawable.weath_8 };
}
