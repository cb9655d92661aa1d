/*
 * Builds the full address strings that the app's network calls are sent to, once, when the class
 * is first initialized. Three server roots are read from Android string resources through the
 * context returned by CtHelpApplication.getAppContext(). Every other address is one of those
 * roots, or a prefix derived from them, joined with a fixed path. The derived prefixes form a
 * chain: BASE_SERVER adds a slash to the main root, and BASE_URL adds "src/" to that. Most
 * endpoints extend BASE_URL, while some extend QUESTION_URL, BASE_SERVER_THREE, BASE_HOSPURL or
 * BASE_SERVER directly. Static fields are initialized in the order they are written, so each
 * prefix sits above the fields that use it, and the resource reads need the application context to
 * be available before any field that is not a compile-time constant is first read.
 */
package com.sellevik.commercialtravellerhelp.utils;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

/**
 * Holds only static fields and declares no constructor, so the compiler supplies a public
 * no-argument one, and an instance would carry no state. The static initializer runs on the first
 * read of any field that is not a compile-time constant. At that moment the three resource lookups
 * happen, and then every concatenated field is computed once, top to bottom. Most fields are final
 * and keep that first value; the few declared without final can be reassigned later.
 */
public class P2PSURL {
	/**
	 * This is a compile-time constant because it is final and set from a literal. javac copies its
	 * value into every class that reads it, so editing it takes effect only in classes that are
	 * recompiled. Reading it also does not trigger this class's initialization or the resource
	 * lookups below. It ends with a slash, so a path can be appended without adding a separator.
	 */
	public static final String BASE_SERVER_URL_BY = "http://help.server-one.example/";
	/**
	 * This is also a compile-time constant, so it is inlined into readers like the field above.
	 * None of the derived prefixes in this class is built from it; every concatenated address here
	 * starts from one of the resource-based roots instead.
	 */
	public static final String BASE_SERVER_URL_BYBY = "http://portal.server-two.example/";
	/**
	 * Main server root, read from the baseurl string resource during class initialization. Because
	 * the value comes from a method call rather than a literal, the field is not a compile-time
	 * constant: readers fetch it from this class at run time, so a change to the resource reaches
	 * every address built on it. If the context lookup throws here, the exception escapes the
	 * static initializer. The class then fails with ExceptionInInitializerError, and later
	 * accesses throw NoClassDefFoundError.
	 */
	public static final String BASE_SERVER_URL = CtHelpApplication.getAppContext().getResources().getString(R.string.baseurl);
	/**
	 * Root for the third-party hospital, pharmacy, doctor and article lookups. Paths such as
	 * "phone/thirdparty/hospital-page" are appended to it with no separator, so the threeurl
	 * resource must itself end with a slash. For a root R, HOSPITAL_PAGE becomes R +
	 * "phone/thirdparty/hospital-page".
	 */
	public static final String BASE_SERVER_THREE = CtHelpApplication.getAppContext().getResources().getString(R.string.threeurl);
	/**
	 * Supplies the separator that the baseurl resource lacks: for a resource value R, this is R +
	 * "/". It must stay below BASE_SERVER_URL, because Java rejects a simple-name read of a static
	 * field before its declaration. The web-page addresses (EXAM_URL, the audit and questionnaire
	 * pages, YLQNEW) start here rather than at BASE_URL.
	 */
	public static final String BASE_SERVER = BASE_SERVER_URL + "/";
	public static final String BASE_HOSPURL = BASE_SERVER_URL + ":8080/ThirdPartyHospital/";
	/** 问答服务器地址 */
	public static final String QUESTION_URL = CtHelpApplication.getAppContext().getResources().getString(R.string.questionurl);

	/**
	 * Common prefix for most endpoints below: the root, then "/src/". With a root R, LOGIN
	 * resolves to R + "/src/phone/login/check-login". Because BASE_SERVER already supplies the
	 * slash after the root, each path appended here starts without one, and adding a leading slash
	 * would produce a double slash.
	 */
	public static final String BASE_URL = BASE_SERVER + "src/";
	/**
	 * Points at a web page rather than a data endpoint. It sits on BASE_SERVER and skips the
	 * "src/" segment. Everything after "#" is a URL fragment, which browsers keep on the client
	 * and do not send in the request. The trailing slash lets a further route segment be
	 * concatenated directly into that fragment.
	 */
	public static final String EXAM_URL = BASE_SERVER + "wap/main.html#/exam/cycle-list/";
	// 登录验证
	public static final String LOGIN = BASE_URL + "phone/login/check-login";
	// 增加其它帐号绑定
	public static final String ACCOUNT_ADDITIONAL_BIND = BASE_URL + "phone/account/increase-additional-bind";
	// 获取企业信息
	public static final String COMPANY_DETAIL = BASE_URL + "phone/company/detail";
	// 验证区县是否存在
	public static final String CHECK_REGION = BASE_URL + "phone/common/check-region";
	/**
	 * Resolves to BASE_URL + "phone/common/send-captcha". It shares the "phone/common/" segment
	 * with CHECK_REGION, CHECK_CAPTCHA and CHECK_VERSION, so if that segment moves on the server,
	 * all of these strings must change together.
	 */
	public static final String SEND_CAPTCHA = BASE_URL + "phone/common/send-captcha";
	/**
	 * Starts the group spelled with the ACCONT_ prefix, which ends with the fifth field from here;
	 * all of them live under "phone/account/". The prefix spelling is only the Java identifier.
	 * The address comes entirely from the string, so renaming the field changes nothing on the
	 * wire.
	 */
	public static final String ACCONT_RED_DOT = BASE_URL + "phone/account/red-dot";
	/**
	 * Resolves to BASE_URL + "phone/account/remind-group". It is built from the same BASE_URL
	 * value as its neighbours, so all of them follow any change to the baseurl resource.
	 */
	public static final String ACCONT_REMIND_GROUP = BASE_URL + "phone/account/remind-group";
	/**
	 * The batch form of remind deletion. Its path ends in "remind-delete-batch", which is distinct
	 * from the "remind-delete-all" path two fields below, so the two constants cannot be swapped
	 * for each other.
	 */
	public static final String ACCONT_REMIND_DELETE_BATCH = BASE_URL + "phone/account/remind-delete-batch";
	/**
	 * Resolves to BASE_URL + "phone/account/remind-detail". It is the only address in the remind
	 * group whose last segment does not start with "remind-delete" or "remind-group".
	 */
	public static final String ACCONT_REMIND_DETAIL = BASE_URL + "phone/account/remind-detail";
	/**
	 * Resolves to BASE_URL + "phone/account/remind-delete-all". It differs from the batch field
	 * above only in its last path word.
	 */
	public static final String ACCONT_REMIND_DELETE_ALL = BASE_URL + "phone/account/remind-delete-all";
	// 绑定设备
	public static final String BIND_DEVICE = BASE_URL + "phone/login/bind-device";
	// 验证动态口令接口
	public static final String CHECK_CAPTCHA = BASE_URL + "phone/common/check-captcha";
	// 重置密码
	public static final String PASSWORD_RESET = BASE_URL + "phone/login/password-reset";
	// 客户去重（弹框）
	public static final String CLIENT_REPEAT = BASE_URL + "phone/client/repeat";
	// 客户去重（客户资源池和拜访客户选择客户）
	public static final String CLIENT_REPEAT_RESOURCE = BASE_URL + "phone/client/repeat-resource";

	// 新增客户
	public static final String CLIENT_ADD = BASE_URL + "phone/client/add";
	// 客户编辑
	public static final String CLIENT_EDIT = BASE_URL + "phone/client/edit";
	// 医生去重同名列表
	public static final String PHONE_SAME_LIST = BASE_URL + "phone/doctor/same-name-list";
	// 医生去重同名列表（资源池）
	public static final String BAHEAL_SAME_LIST = BASE_URL + "baheal/resource-pool/same-name-list";
	// 客户详情
	public static final String CLIENT_DETAIL = BASE_URL + "phone/client/detail";
	// 多角色验证接口（同级别）
	public static final String CLIENT_CHECK_DUO = BASE_URL + "phone/client/check-duo-client";
	// 品种以及角色列表
	public static final String GOODS_LIST = BASE_URL + "phone/goods/page";
	// 品种以及角色列表（筛选 选多个客户）
	public static final String SELECT_GOODS_LIST = BASE_URL + "phone/client/select-goods-list";
	// 医代品种操作
	public static final String ESTIMAND_DEPARTMENT_GOOD_EDIT = BASE_URL + "phone/estimand-department/goods-edit";
	// 品种以及角色列表（删除医生）
	public static final String PHONE_CLIENT_DOCTOR_DEL = BASE_URL + "phone/client/doctor-del";
	// 品种以及角色列表（筛选项）
	public static final String GOODS_SCREEN_LIST = BASE_URL + "phone/goods/list";
	// OTC统计-列表
	public static final String REPORT_OTC_STAT_LIST = BASE_URL + "phone/stat/report-stat-list";
	// 行动计划角色配置
	public static final String PLAN_ROLE_LIST = BASE_URL + "phone/stat/work-plan-role-list";
	// 工作日志计划角色列表
	public static final String STATEMENT_PLAN_ROLE_LIST = BASE_URL + "phone/work-statement/work-day-role-list";

	// 查看对接服务工单详情
	public static final String BINDING_DETAIL_T = BASE_URL + "phone/thirdparty/business-detail";

	/**
	 * Resolves to BASE_URL + "phone/article/read-end". It is the first field on the
	 * "phone/article/" segment, which ARTICLE_SCREEN_LIST, ARTICLE_PAGE and ARTICLE_LIST further
	 * down also use.
	 */
	public static final String CHECK_READ_END = BASE_URL + "phone/article/read-end";

	// 检查是否跳转（工作日志）
	public static final String CHECK_JUMP_DAY = BASE_URL + "phone/work-statement/check-jump-day";
	/**
	 * Resolves to BASE_URL + "phone/work-statement/conclusion-edit". Like CHECK_JUMP_DAY just
	 * above, it sits on the "phone/work-statement/" segment that also serves the non-final WORK_*
	 * fields and the comment fields STATE_COMMENT_ADD and STATE_COMMENT_DEL.
	 */
	public static final String STATEMENT_CONCLUSION_EDIT = BASE_URL + "phone/work-statement/conclusion-edit";
	/**
	 * Resolves to BASE_URL + "phone/work-statement/day-detail". The "day-" path word separates it
	 * from the week and month detail paths (WORK_WEEK_DETAIL, WORK_MONTH_DETAIL) under the same
	 * segment.
	 */
	public static final String STATEMENT_DAY_DETAIL = BASE_URL + "phone/work-statement/day-detail";
	/**
	 * Resolves to BASE_URL + "phone/work-statement/day-read-edit". The field name contains
	 * STATEMENT_DAY_READ_EDIT, while the path has no "statement" word after the segment, so
	 * searching by path text will not match the field name.
	 */
	public static final String STATEMENT_DAY_READ_EDIT = BASE_URL + "phone/work-statement/day-read-edit";

	// OTC统计-列表
	public static final String STAT_OTC_STAT_LIST = BASE_URL + "phone/stat/otc-stat-list";
	// OTC统计-品种客户跟进列表
	public static final String STAT_GOODS_FOLLOW_LIST = BASE_URL + "phone/stat/goods-follow-list";
	// 陈列列表
	public static final String PHONE_REPORT_DISPLAY_LIST = BASE_URL + "phone/report/display-list";
	// OTC统计-编辑跟进
	public static final String STAT_SAVE_FOLLOW_LIST = BASE_URL + "phone/stat/save-follow";
	// 压单数统计准入
	public static final String HOSPITAL_CUSTOMEWE_WORK_DAY = BASE_URL + "phone/stat/hospital-customer-work-day";
	// 非医药开发
	public static final String OTC_CUSTOMER_WORK = BASE_URL + "phone/stat/otc-customer-work";
	// 根据不同品种展示医生分类标签列表
	public static final String DOCTOR_LEVEL_LIST = BASE_URL + "phone/client/doctor-level-list";
	// 平均销售速度
	public static final String HOSPITAL_CUSTOMEWE_DAILY_AVG = BASE_URL + "phone/stat/hospital-customer-daily-avg";
	// 拜访/任务客户
	public static final String OTC_VISIT_TASK = BASE_URL + "phone/stat/otc-visit-task";
	// 行程/会议
	public static final String HOSPITAL_VISIT_TASK = BASE_URL + "phone/stat/hospital-visit-task";
	// 名单客户
	public static final String HOSPITAL_VISIT_CLIENT = BASE_URL + "phone/stat/hospital-visit-client";
	// 医生覆盖率
	public static final String HOSPITAL_VISIT_DOCTOR_RIGHT = BASE_URL + "phone/stat/hospital-visit-doctor-right";
	// 访问/协同医生/任务
	public static final String HOSPITAL_VISIT_SYNERGY_TASK = BASE_URL + "phone/stat/hospital-visit-synergy-task";
	// 拜访频次
	public static final String OTC_CUSTOMER_CLIENT = BASE_URL + "phone/stat/otc-customer-client";
	// 活动医生
	public static final String HOSPITAL_VISIT_ACTIVITY = BASE_URL + "phone/stat/hospital-visit-activity";
	// 完成日程的客户列表
	public static final String HOSPITAL_VISIT_DOCTOR_FINISH = BASE_URL + "phone/stat/hospital-visit-doctor-finish";
	// 覆盖率（列表）
	public static final String HOSPITAL_CUSTOMEWE_CLIENT = BASE_URL + "phone/stat/hospital-customer-client";
	// 覆盖率（各级医生详情）
	public static final String HOSPITAL_CUSTOMEWE_DOCTOR = BASE_URL + "phone/stat/hospital-customer-doctor";
	// 名单客户装睡
	public static final String HOSPITAL_CUSTOMEWE_SLEEP_DOCTOR = BASE_URL + "phone/stat/hospital-customer-sleep-doctor";

	// 名单客户品牌提交
	public static final String BRAND_PAGE = BASE_URL + "phone/client/brand-page";
	// 流向品种
	public static final String FLOW_PAGE = BASE_URL + "phone/client/flow-page";
	// 文库品种
	public static final String LIBRARY_PAGE = BASE_URL + "phone/client/library-page";

	// 获取权限列表
	public static final String AUTHORITY = BASE_URL + "phone/login/authority";
	/**
	 * Resolves to BASE_URL + "phone/login/bind-push". It shares the "phone/login/" segment with
	 * LOGIN, BIND_DEVICE, PASSWORD_RESET, AUTHORITY and SCAN_QR_LOGIN.
	 */
	public static final String BIND_PUSH = BASE_URL + "phone/login/bind-push";

	// 查询员工
	public static final String ACCOUNT_CONTACT = BASE_URL + "phone/account/contact";
	// 查询某个员工以及直属下级(备注)
	public static final String ACCOUNT_CONTACT_SEARCH = BASE_URL + "phone/account/contact-search";

	/**
	 * Resolves to BASE_URL + "phone/account/detail". This is the plain account detail path;
	 * ACCONT_REMIND_DETAIL uses "remind-detail" under the same segment.
	 */
	public static final String ACCOUNT_DETAIL = BASE_URL + "phone/account/detail";
	/**
	 * Resolves to BASE_URL + "phone/account/edit-base". The path word is "edit-base", matching the
	 * field name in reverse order of its parts.
	 */
	public static final String ACCOUNT_EDIT_BASE = BASE_URL + "phone/account/edit-base";
	/**
	 * The field name says UPLOAD_HEAD_PIC, but the string resolves to BASE_URL +
	 * "phone/account/modify-head-pic". Go by the string when matching it against server routes.
	 */
	public static final String UPLOAD_HEAD_PIC = BASE_URL + "phone/account/modify-head-pic";
	/**
	 * Lives on "phone/common/" rather than an account or login path, so it resolves to BASE_URL +
	 * "phone/common/check-version". Like every BASE_URL field, it is only usable after the class
	 * has initialized from the resource.
	 */
	public static final String CHECK_VERSION = BASE_URL + "phone/common/check-version";

	// 获取名单客户列表
	public static final String CLIENT_PAGE = BASE_URL + "phone/client/page";
	// 获取名单客户列表（资源池）
	public static final String BAHEAL_CLIENT_PAGE = BASE_URL + "baheal/resource-link/client-page";
	// 获取名单审核列表（资源池）
	public static final String BAHEAL_APPROVE_PAGE = BASE_URL + "baheal/resource-link/approval-page";
	// 名单审核（资源池）
	public static final String BAHEAL_APPROVE = BASE_URL + "baheal/resource-link/approval";
	// 获取调动客户列表
	public static final String CLIENT_MONE_PAGE = BASE_URL + "phone/client/move-page";
	// 调动客户选择客户
	public static final String CLIENT_MONE_CLIENT_LIST = BASE_URL + "phone/client/select-move-client-list";
	// 获取离线数据列表
	public static final String PHONE_OFF_LINE = BASE_URL + "phone/off-line/list";
	// 获取拜访客户投资列表
	public static final String INVESTMENT_CLIENT_PAGE = BASE_URL + "phone/client/investment-page";
	// 删除客户
	public static final String CLIENT_DELETE = BASE_URL + "phone/client/del";
	// 关闭客户
	public static final String CLIENT_CLOSE = BASE_URL + "phone/client/close";
	// 打开客户
	public static final String CLIENT_OPEN = BASE_URL + "phone/client/open";
	// 检查名单客户调动
	public static final String CLIENT_CHECK_SELECTED_CLIENT = BASE_URL + "phone/client/check-selected-client";
	// 获取分配客户列表
	public static final String CLIENT_DISTRIBUTION = BASE_URL + "phone/client/distribution";
	// 保存分配客户
	public static final String CLIENT_MOVE_SAVE = BASE_URL + "phone/client/move-save";
	// 直属下级员工列表
	public static final String ACCOUNT_SUBORDINATE = BASE_URL + "phone/account/subordinate";

	// 根据品种查询相关角色（客户列表）
	public static final String CLIENT_RELEVANCE_SELECT = BASE_URL + "phone/client/relevance-select";
	// 获得下级角色列表（调动）
	public static final String CLIENT_MOVE_ROLE_LIST = BASE_URL + "phone/client/move-role-list";
	// 批量添加客户（新增客户）
	public static final String CLIENT_BATCH_BATCH = BASE_URL + "phone/client-batch/batch";

	// 客户管理(新)
	// 客户查询医院
	public static final String HOSPITAL_LIST = BASE_HOSPURL + "hospital/list";
	// 客户查询医院详情
	public static final String HOSPITAL_DETAIL = BASE_HOSPURL + "hospital/detail";
	// 客户查询医生
	public static final String DOCTOR_LIST = BASE_HOSPURL + "doctor/list";
	// 客户查询医生详情
	public static final String DOCTOR_DETAI = BASE_HOSPURL + "doctor/detail";
	// 客户查询科室
	public static final String HOSPITAL_DEPARTMENT = BASE_HOSPURL + "hospital/department";

	// 激励管理
	// 勤勉管理首页
	public static final String PHONE_DILIGENT_PAGE = BASE_URL + "phone/diligent/top-list";
	/**
	 * Resolves to BASE_URL + "phone/diligent/ranking-list". It shares the "phone/diligent/"
	 * segment with PHONE_DILIGENT_PAGE directly above and the other diligent fields that follow.
	 */
	public static final String DILIGENT_RANKING_LIST = BASE_URL + "phone/diligent/ranking-list";
	/**
	 * The identifier contains a double underscore, DILIGENT_DAY__RANKING_LIST, and readers must
	 * spell it that way. The address resolves to BASE_URL + "phone/diligent/day-ranking-list".
	 */
	public static final String DILIGENT_DAY__RANKING_LIST = BASE_URL + "phone/diligent/day-ranking-list";

	// 勤勉统计首页
	public static final String PHONE_DILIGENT_STAT_TOP_LIST = BASE_URL + "phone/diligent/stat-top-list";
	/**
	 * Resolves to BASE_URL + "phone/diligent/stat-ranking-list". Its "stat-" prefix separates it
	 * from the plain "ranking-list" path, just as PHONE_DILIGENT_STAT_TOP_LIST differs from
	 * PHONE_DILIGENT_PAGE.
	 */
	public static final String DILIGENT_STAT_RANKING_LIST = BASE_URL + "phone/diligent/stat-ranking-list";
	//授予勤勉
	public static final String PHONE_DILIGENT_AWARD_DILI = BASE_URL + "phone/diligent/award-diligent";
	//送日报，往日报
	public static final String PHONE_DILIGENT_PRAISE = BASE_URL + "phone/diligent/praise";
	/**
	 * Differs from PHONE_DILIGENT_PRAISE above in both name and path. That field ends in "praise",
	 * and this one ends in "diligent-praise", so the two resolve to separate addresses under
	 * "phone/diligent/".
	 */
	public static final String PHONE_DILIGENT_DILIGENT_PRAISE = BASE_URL + "phone/diligent/diligent-praise";
	//勤勉动态
	public static final String PHONE_DILIGENT_LOG_PAGE = BASE_URL + "phone/diligent/log-page";
	/**
	 * Resolves to BASE_URL + "phone/diligent/modules-list". It is declared between the two
	 * log-page fields but is a separate path with no shared suffix.
	 */
	public static final String DILIGENT_MODULES_LIST = BASE_URL + "phone/diligent/modules-list";
	//每个角色的勤勉动态
	public static final String DILIGENT_LOG_PAGE = BASE_URL + "phone/diligent/diligent-log-page";
	// 根据类型查询问题列表
	public static final String PHONE_QUESTION_PAGE = QUESTION_URL + "phone/question/page";
	// 回复时可选择的默认回复人
	public static final String PHONE_DEFAULT_REPLY_LIST = BASE_URL + "phone/question-business/default-reply-account-list";
	// 根据类型查询问题类别列表
	public static final String PHONE_CATEGORY_LIST = QUESTION_URL + "phone/question/category-list";
	// 代表品种
	public static final String DOCTOR_GOODS_LIST = BASE_URL + "phone/panda/doctor-goods-list";
	/**
	 * Pairs by path with DOCTOR_GOODS_LIST above: both sit under "phone/panda/", one ending in
	 * "doctor-goods-list" and this one in "doctor-goods-save". The field name ends in LIST_SAVE,
	 * but the path has no "list" word.
	 */
	public static final String DOCTOR_GOODS_LIST_SAVE = BASE_URL + "phone/panda/doctor-goods-save";
	/**
	 * Built on BASE_URL, not QUESTION_URL, even though the name starts with PHONE_QUESTION. It
	 * resolves to BASE_URL + "phone/question-business/list". The two roots come from separate
	 * resources, so choosing the wrong prefix sends the request to whichever server that resource
	 * names.
	 */
	public static final String PHONE_QUESTION_LIST = BASE_URL + "phone/question-business/list";
	// 查询问答业务的对应回复人
	public static final String PHONE_QUESTION_REPLY_LIST = BASE_URL + "phone/question-business/reply-account-list";
	// 问答业务详情
	public static final String PHONE_QUESTION_BUSINESS_DETAIL = BASE_URL + "phone/question-business/detail";
	/**
	 * Built on QUESTION_URL. The questionurl resource is used without any separator, so it must
	 * end with a slash; for a root Q, this resolves to Q + "phone/question/add".
	 */
	public static final String PHONE_QUESTION_ADD = QUESTION_URL + "phone/question/add";
	/**
	 * Unlike PHONE_QUESTION_ADD directly above, this uses BASE_URL and the "question-business"
	 * segment, giving BASE_URL + "phone/question-business/add". The identifier is spelled
	 * BUSSINESS.
	 */
	public static final String PHONE_QUESTION_BUSSINESS_ADD = BASE_URL + "phone/question-business/add";
	/**
	 * Built on QUESTION_URL, giving Q + "phone/question/reply". PHONE_QUESTION_BUSINESS_REPLY
	 * further down uses BASE_URL and "question-business/reply" instead, so the two reply addresses
	 * can resolve to different hosts.
	 */
	public static final String PHONE_QUESTION_REPLY = QUESTION_URL + "phone/question/reply";

	// 部门列表
	public static final String PHONE_SCORE_DEPARTMENT_LIST = BASE_URL + "phone/score/department-list";
	// 问题部门编辑
	public static final String PHONE_SCORE_QUESTION_DRPART_EDIT = BASE_URL + "phone/score/question-department-edit";
	// 优势、成果编辑
	public static final String PHONE_SCORE_ADVANTAGE_EDIT = BASE_URL + "phone/score/advantage-edit";
	// 行动计划编辑
	public static final String PHONE_SCORE_ACTION_PLAN_EDIT = BASE_URL + "phone/score/action-plan-edit";
	// 拜访内容列表
	public static final String PHONE_SCORE_CONTENT_DETAIL = BASE_URL + "phone/score/content-detail";
	// 拜访记录信息
	public static final String PHONE_SCORE_EDIT_DETAIL = BASE_URL + "phone/score/edit-detail";
	// 拜访内容编辑
	public static final String PHONE_SCORE_VISIT_CONTENT_EDIT = BASE_URL + "phone/score/visit-content-edit";
	// 主管经计划列表
	public static final String PHONE_SCORE_QUESTION_LIST = BASE_URL + "phone/score/question-list";

	// 回复
	public static final String PHONE_QUESTION_BUSINESS_REPLY = BASE_URL + "phone/question-business/reply";
	// 解决问题回复
	public static final String PHONE_QUESTION_BUSINESS_RESOLVE = BASE_URL + "phone/question-business/resolve-edit";

	// 问答业务评论上传图片
	public static final String PHONE_QUESTION_UPLOAD_PHOTO = QUESTION_URL + "phone/question/upload-photo";
	// 问答业务评论上传文件
	public static final String PHONE_QUESTION_UPLOAD_FILE = BASE_URL + "phone/audit/upload-file";
	// 问答业务回复上传图片
	public static final String PHONE_QUESTION_BUSINESS_UPLOAD_PHOTO = BASE_URL + "phone/question-business/upload-photo";
	/**
	 * Built on QUESTION_URL: Q + "phone/question/detail". PHONE_QUESTION_BUSINESS_DETAIL uses
	 * BASE_URL with the "question-business" segment instead.
	 */
	public static final String PHONE_QUESTION_DETAIL = QUESTION_URL + "phone/question/detail";
	/**
	 * Built on QUESTION_URL, giving Q + "phone/question/reply-detail". It appears alongside
	 * PHONE_QUESTION_UN_READ and PHONE_QUESTION_READ further down, which also use this root.
	 */
	public static final String REPLY_QUESTION_DETAIL = QUESTION_URL + "phone/question/reply-detail";

	// 第三方医院
	public static final String HOSPITAL_PAGE = BASE_SERVER_THREE + "phone/thirdparty/hospital-page";
	/**
	 * Built on BASE_SERVER_THREE, giving T + "phone/thirdparty/hospital-detail" for a root T. The
	 * identifier ends in DETAI, and HOSPITAL_DETAIL (without the final letter dropped) is a
	 * separate field built on BASE_HOSPURL, so the two names refer to different hosts.
	 */
	public static final String HOSPITAL_DETAI = BASE_SERVER_THREE + "phone/thirdparty/hospital-detail";
	/**
	 * Although its path starts "phone/thirdparty/", this is built on BASE_URL, not
	 * BASE_SERVER_THREE. It resolves to BASE_URL + "phone/thirdparty/is-allow-edit", so moving it
	 * beside the third-party fields does not change its host.
	 */
	public static final String IS_ALLOW_EDIT = BASE_URL + "phone/thirdparty/is-allow-edit";
	// 第三方医生
	public static final String HOSPITAL_DEPARTMENT_DOCTOR = BASE_SERVER_THREE + "phone/thirdparty/departmet-doctor";

	// 医院覆盖率
	public static final String HOSPITAL_LINK_DETAIL = BASE_URL + "phone/medicine/hospital-link-detail";
	// 医生覆盖率
	public static final String DCOTOR_LINK_DETAIL = BASE_URL + "phone/medicine/doctor-link-detail";
	// 药店覆盖率
	public static final String PHARMACY_LINK_DETAIL = BASE_URL + "phone/medicine/pharmacy-link-detail";
	// 医生详情
	public static final String DOCTOR_DETAILS = BASE_SERVER_THREE + "phone/thirdparty/doctor-detail";
	// 图文文库
	public static final String LIBRARY_PAG = BASE_SERVER_THREE + "phone/thirdparty/doctor-library-page";
	// 医生获取种植率
	public static final String COVERAGE_RATE = BASE_SERVER_THREE + "phone/thirdparty/coverage-rate";
	// 关联医生列表
	public static final String DOCTOR_PAGE1 = BASE_SERVER_THREE + "phone/thirdparty/doctor-page";
	// 查看文章
	public static final String ARTICLE_DETAIL = BASE_SERVER_THREE + "phone/thirdparty/article-detail";

	// 客户分类（新）
	// 客户分类（分类列表）
	public static final String CLIETN_SORT = BASE_URL + "phone/task/course-client-sort";
	// 客户分类（添加分类）
	public static final String CLIETN_SORT_ADD = BASE_URL + "phone/task/course-add";
	// 客户分类（编辑菜单）
	public static final String CLIETN_SORT_EDIT = BASE_URL + "phone/task/course-edit";
	// 客户分类（删除分类）
	public static final String CLIETN_SORT_DEL = BASE_URL + "phone/task/course-del";
	// 老品医院合照
	public static final String PHOTO_DOCOT = BASE_URL + "phone/doctor-rank/rank-list";

	// 创建群
	public static final String GROUP_ADD_USER = BASE_URL + "phone/chat/group-add-user";
	// 群列表
	public static final String ACCOUNT_LIST = BASE_URL + "phone/chat/account-list";
	// 下级列表
	public static final String SUBORDINATE_LIST = BASE_URL + "phone/chat/subordinate-list";
	// 转让群
	public static final String GROUP_TRANSFER = BASE_URL + "phone/chat/group-transfer";
	// 拜访目的
	public static final String TASK_PURPOSE = BASE_URL + "phone/task/purpose-edit";
	


	// 调动投资客户
	public static final String CLIENT_INVESTMENT_NEXT_MOVE = BASE_URL + "phone/client/investment-move-next";
	// 调动名单客户
	public static final String CLIENT_NEXT_MOVE = BASE_URL + "phone/client/move-next";
	// 获取可关联部门
	public static final String DEPARTMENT_NAME_LIST = BASE_URL + "phone/thirdparty/department-name-list";
	
	// choice department
	public static final String DEPARTMENT_PAGE = BASE_URL + "phone/client/department-list";
	// upstream client
	public static final String UPSTREAM_CLIENT_LIST = BASE_URL + "phone/kpi/brand-list";
	/**
	 * Like IS_ALLOW_EDIT, this "phone/thirdparty/" path is appended to BASE_URL, not
	 * BASE_SERVER_THREE. It resolves to BASE_URL + "phone/thirdparty/brand-list", next to
	 * UPSTREAM_CLIENT_LIST, which uses "phone/kpi/brand-list".
	 */
	public static final String THIRDPARTY_BRAND_LIST = BASE_URL + "phone/thirdparty/brand-list";
	// 获取职务
	public static final String DOCTOR_JOB_LIST = BASE_URL + "phone/doctor/job-list";
	// 员工地图筛选
	public static final String ACCOUNT_SCREEN = BASE_URL + "phone/account/screen";
	// 员工地图搜索
	public static final String ACCOUNT_SCREEN_SEARCH = BASE_URL + "phone/account/screen-search";
	// client-superior-list
	public static final String CLIENT_SUPERIOR_LIST = BASE_URL + "phone/client/superior-list";
	// 获取拜访频率
	public static final String CLIENT_CHART = BASE_URL + "phone/client/chart";
	// 获取报备列表
	public static final String CLIENT_REPORT_LIST = BASE_URL + "phone/client/report-list";
	// 获取上级审批
	public static final String CLIENT_APPROVAL_LIST = BASE_URL + "phone/approval/client-approval-list";
	// 获取医生拥有品种列表
	public static final String PHONE_DOCTOR_LIST = BASE_URL + "phone/doctor/goods";
	// 跟理品种列表
	public static final String CLIENT_GOODS_LIST = BASE_URL + "phone/client/goods-list";
	// 医生合照添加
	public static final String CLIENT_PHOTO_ADD = BASE_URL + "phone/client/photo-add";

	// 活动相关
	// 活动列表
	public static final String ACTION_PAGE = BASE_URL + "phone/activity/page";
	// 新增活动
	public static final String ACTION_ADD = BASE_URL + "phone/activity/add";
	// 活动详情
	public static final String ACTION_DETAIL = BASE_URL + "phone/activity/detail";
	// 参加活动
	public static final String ACTION_JOIN = BASE_URL + "phone/activity/join";
	// 审批操作
	public static final String ACTION_APPROVAL_OPERATION = BASE_URL + "phone/activity/approval-operation";
	// 添加物料（拜访，日程
	public static final String TASKMATERIEL_PHOTO_ADD = BASE_URL + "phone/task/task-materiel-photo-add";
	// 删除物料（拜访，日程
	public static final String TASKMATERIEL_PHOTO_DEL = BASE_URL + "phone/task/task-materiel-photo-del";
	// 添加物料(活动）
	public static final String ACTION_PHOTOADD = BASE_URL + "phone/activity/photo-add";
	// 获取活动物料照片
	public static final String ACTION_PHOTOLIST = BASE_URL + "phone/activity/photo-list";
	// 慢病建档
	public static final String ACTION_SHOWILLESS_FILL = BASE_URL + "phone/activity/slowillness-fill";
	// 删除物料
	public static final String ACTION_PHOTODEL = BASE_URL + "phone/activity/photo-del";
	// 获取参加人员
	public static final String ACTION_PHOTOCOUNT = BASE_URL + "phone/activity/photo-count";
	// 检查列表
	public static final String ACTION_CHECK_LIST = BASE_URL + "phone/activity/check-list";
	// 活动完成
	public static final String ACTION_FINISH = BASE_URL + "phone/activity/finish";
	// 检查终端次数
	public static final String ACTIVITY_CHECK_TIME = BASE_URL + "phone/activity/check-times";
	// 会议目的列表(活动)
	public static final String ACTIVITY_PURPOSE_LIST = BASE_URL + "phone/activity/content-list";
	// 活动关联列表
	public static final String ACTION_RELEVANCELIST = BASE_URL + "phone/activity/relevance-list";
	// 筛选关联医生
	public static final String ACTION_SELECTRELEVANCE = BASE_URL + "phone/activity/relevance-select";
	// 添加关联
	public static final String ACTION_RELEVANCEADD = BASE_URL + "phone/activity/relevance-add";
	// 删除关联
	public static final String ACTION_RELEVANCEDEL = BASE_URL + "phone/activity/relevance-del";

	// 机构化记录列表
	public static final String PHONE_SCORE_RECORD_PAGE = BASE_URL + "phone/score/record-list";

	// 离线签到上传
	public static final String PHONE_OFF_LINE_SIGN = BASE_URL + "phone/off-line/syn-sign";
	// 访问变责
	public static final String ACTION_CHANGEDUTY = BASE_URL + "phone/activity/change-duty";
	// 抽取下级参加
	public static final String ACTION_MUSTJOIN = BASE_URL + "phone/activity/must-join";
	// 会议分享
	public static final String ACTION_SHARE = BASE_URL + "phone/activity/share";
	// 签到列表
	public static final String ACTION_SIGNPAGE = BASE_URL + "phone/activity/sign-page";
	// 检查时间段内活动
	public static final String ACTION_SIGN_CHECK = BASE_URL + "phone/activity/check";
	// 签到
	public static final String ACTION_SIGN = BASE_URL + "phone/activity/sign";
	// 地图页面时间API
	public static final String ACTION_SIGNMAP = BASE_URL + "phone/activity/sign-map";
	// 活动事项列表
	public static final String ACTION_MATTERLIST = BASE_URL + "phone/activity/matter-list";
	// 活动对象列表
	public static final String ACTION_OBJECTLIST = BASE_URL + "phone/activity/object-list";
	// 活动类型列表
	public static final String ACTION_TYPELIST = BASE_URL + "phone/activity/type-list";
	// 活动延期
	public static final String ACTION_EXTEND_LIST = BASE_URL + "phone/activity/extend-list";
	// 活动
	public static final String ACTION_EIDT = BASE_URL + "phone/activity/edit";
	
	// 修改活动和日程对象（活动类型）
	public static final String ZS_ACTION_MATTER_LIST = BASE_URL + "phone/activity/matter-setting-list";
	// 开发信息添加
	public static final String PHONE_DEVLOPWE_ADD = BASE_URL + "phone/devloper/add";
	// 开发信息修改
	public static final String PHONE_DEVLOPWE_EDIT = BASE_URL + "phone/devloper/edit";
	// 开发阶段
	public static final String PHONE_DEVLOPWE_SAVE_STAGE = BASE_URL + "phone/devloper/save-stage";
	// 开发详情
	public static final String PHONE_DEVLOPWE_DETAIL = BASE_URL + "phone/devloper/detail";
	// 开发列表
	public static final String PHONE_DEVLOPWE_LIST = BASE_URL + "phone/devloper/list";
	// 开发删除
	public static final String PHONE_DEVLOPWE_DEL = BASE_URL + "phone/devloper/del";
	// 开发申请
	public static final String PHONE_DEVLOPWE_APPROVE = BASE_URL + "phone/devloper/approval";
	// 开发状态修改
	public static final String PHONE_DEVLOPWE_UPDATE_STATUS = BASE_URL + "phone/devloper/update-status";
	//行为准则
	public static String  WORK_INDEX =BASE_URL + "phone/work-statement/index";
	/**
	 * Declared without final, as are the WORK_* and lecturer, clerk and activity fields around it,
	 * so any code can reassign it after initialization, and later readers see the new value. Its
	 * initial value is still computed once, during class initialization: BASE_URL +
	 * "phone/work-statement/month-html".
	 */
	public static String  WORK_MONTH_HTML =BASE_URL+"phone/work-statement/month-html";
	/**
	 * Non-final, initialized to BASE_URL + "phone/work-statement/week-html". Since it is not a
	 * compile-time constant, readers fetch the current field value each time rather than a copied
	 * string.
	 */
	public static String  WORK_WEEK_HTML =BASE_URL+"phone/work-statement/week-html";
	/**
	 * Non-final, initialized to BASE_URL + "phone/work-statement/score-record". The field name
	 * adds ACCOUNT, which the path does not contain.
	 */
	public static String  WORK_ACCOUNT_SCORE_RECORD =BASE_URL+"phone/work-statement/score-record";
	/**
	 * Non-final, initialized to BASE_URL + "phone/work-statement/account-collection-list". It
	 * shares the "account-collection-" path stem with the add and delete fields that follow.
	 */
	public static String  WORK_ACCOUNT_COLLECTION_LIST =BASE_URL+"phone/work-statement/account-collection-list";
	/** 取消收藏工作日志计划 */
	public static String  WORK_ACCOUNT_COLLECTION_DEL =BASE_URL+"phone/work-statement/account-collection-del";
	/** 收藏工作日志计划 */
	public static String  WORK_ACCOUNT_COLLECTION_ADD =BASE_URL+"phone/work-statement/account-collection-add";
	/** 周工作详情 */
	public static String  WORK_WEEK_DETAIL =BASE_URL+"phone/work-statement/week-detail";
	/** 月评语修改 */
	public static String  WORK_MONTH_EDIT =BASE_URL+"phone/work-statement/month-edit";
	/** 周评语修改 */
	public static String  WORK_WEEK_EDIT =BASE_URL+"phone/work-statement/week-edit";
	/** 月评语内容 */
	public static String  WORK_MONTH_DETAIL =BASE_URL+"phone/work-statement/month-detail";
	/** 工作安排列表 */
	public static String  WORK_CALENDAR_LIST =BASE_URL+"phone/work-statement/calendar-list";
	/** 工作安排详情 */
	public static String  WORK_CALENDAR_DETAIL =BASE_URL+"phone/work-statement/calendar-detail";
	/** 工作安排修改 */
	public static String  WORK_CALENDAR_EDIT =BASE_URL+"phone/work-statement/calendar-edit";
	/** 工作安排删除 */
	public static String  WORK_CALENDAR_DEL =BASE_URL+"phone/work-statement/calendar-del";
	/**
	 * Non-final and set to BASE_URL + "phone/questionnaire/list". The same "phone/questionnaire/"
	 * segment also serves the final QUESTIONNAIRE_UPLOAD_FILE further down.
	 */
	public static String QUESTIONNAIRE_LIST = BASE_URL+"phone/questionnaire/list";
	
	/** 关联的讲师列表 */
	public static String LECTURER_LIST = BASE_URL + "phone/activity/lecturer-list";
	/** 添加讲师 */
	public static String LECTURER_ADD = BASE_URL + "phone/activity/lecturer-add";
	/** 添加实际讲师
	 *  lecturer_type:0:讲师 1:嘉宾 2:实际讲师
	 *  lecturer_name：姓名 
	 */
	public static String LECTURER_ACTUAL_ADD = BASE_URL + "phone/activity/lecturer-actual-add";
	/** 店员列表 */
	public static String CLERK_LIST = BASE_URL + "phone/activity/client-clerk-list";
	/** 添加店员  
	 * "location_photo":终端名次照片
	 *  "client_list"[{"client_id":客户id 必填
	 *  "age":年龄 必填
	 *  "is_qualified":1 可选（0：不合格；1：合格） 
	 *  "qualified_remark":合格标准
	 *  }]
	 * location_name 终端名次 可选*/
	public static String CLERK_ADD = BASE_URL + "phone/activity/client-clerk-add";
	/** 店员列表删除  
	 *  "id":id*/
	public static String CLERK_DEL = BASE_URL + "phone/activity/client-clerk-del";
	/** 店员列表修改  
	 *  id:店员id
	 * "field_data":[{"field_num":几列
	 *  "field_id":字段id
	 *  "field_value":字段值
	 *  }]*/
	public static String CLERK_EDIT = BASE_URL + "phone/activity/client-clerk-edit";
	/** 评估列表  */
	public static String ASSESSMENT_LIST = BASE_URL + "phone/activity/assessment-list";
	/** 评估  
	 * "data":[{"assess_role_id":角色ID
	 *  "content":内容
	 *  }]*/
	public static String ASSESSMENT_SAVE = BASE_URL + "phone/activity/assessment-save";
	/** 考勤情况  
	 * "clerk_id":店员id
	 *  "att_time":考勤日期
	 *  "is_attendance":是否出勤（0：未出勤；1：出勤） */
	public static String CLERK_ATTEND = BASE_URL + "phone/activity/clerk-attend";
	/** 店员分页列表
	 * "type" 1:有考勤 2:无考勤 */
	public static String CLERK_PAGE = BASE_URL + "phone/activity/client-page";
	
	/** 品种列表
	 * "client_id":客户id */
	public static String ACTION_GOODS_LIST = BASE_URL + "phone/activity/goods-list";
	/** 销售上报
	 * "data":[{"goods_id":品种ID
	 *  "day_sales":日销量
	 *  "day_sales":月销量
	 *  "stock_num":终端库存}] */
	public static String ACTION_GOODS_REPORT = BASE_URL + "phone/activity/goods-report";
	/** 新增实际参加人（医生）
	 * "doctor_name" 医生姓名
	 * "mobile" 电话
	 * "department_id" 科室id*/
	public static String ACTION_DOCTOR_ACTUAL_ADD = BASE_URL + "phone/activity/doctor-actual-add";
	/** 医生分页列表
	 * "type" 1:有考勤 2:无考勤 */
	public static String ACTION_DOCTOR_PAGE = BASE_URL + "phone/activity/doctor-page";
	/** 医生列表 */
	public static String ACTION_DOCTOR_LIST = BASE_URL + "phone/activity/doctor-list";
	/** 修改医生参加考勤
	 * "doctor_id" 医生ID
	 *  "order_id" 店员编号
	 * "is_actual_attend" 实际参加（0未参加，1参加）
	 * "is_portrait_sign" 肖像打签（0未打签，1打签）
	 * "is_write_sign" 手写打签（0未打签，1打签） 
	 * "lecturer_id" 讲师id
	 * "secretary_id" 秘书id  */
	public static String ACTION_DOCTOR_EDIT = BASE_URL + "phone/activity/doctor-edit";
	/** 删除实际参加医生  */
	public static String ACTION_DOCTOR_DEL = BASE_URL + "phone/activity/doctor-del";
	/** 医生到会     */
	public static String ACTION_DOCTOR_ATTEND = BASE_URL + "phone/activity/doctor-attend";
	/** 活动和日程费用支出列表  */
	public static String ACTION_COST_LIST = BASE_URL + "phone/activity/cost-list";
	/** 删除活动和日程费用支出  */
	public static String ACTION_COST_DEL = BASE_URL + "phone/activity/cost-del";
	/** 修改市场费用支出实际额  */
	public static String ACTION_COST_MARKET_ACT_EDIT = BASE_URL + "phone/activity/market-actual-edit";
	/** 新增费用支出  */
	public static String ACTION_COST_ADD = BASE_URL + "phone/activity/cost-add";
	/** 活动附件列表  */
	public static String ACTION_ATTACHMENT_LIST = BASE_URL + "phone/activity/attachment-list";
	/** 终端店员列表  */
	public static String ACTION_CLERT_LIST = BASE_URL + "phone/activity/clerk-list";
	/** 签到图片上传
	 *  "type" 0:签到，1：签退*/
	public static String ACTIVITY_UPDATE_PHOTO = BASE_URL + "phone/activity/update-photo";
	
	/** 保存活动字段
	 *  "field":[{"field_id":123 字段ID
	 *  "field_value":123 字段内容
	 *  }] */
	public static String ACTIVITY_SAVE_FIELD = BASE_URL + "phone/activity/field-edit";
	

	// 评论相关
	// 增加评论
	public static final String COMMENT_ADD = BASE_URL + "phone/comment/add";
	// 评论列表
	public static final String COMMENT_LIST = BASE_URL + "phone/comment/list";
	// 删除评论
	public static final String COMMENT_DEL = BASE_URL + "phone/comment/del";
	// 删除评论
	public static final String STATE_COMMENT_DEL = BASE_URL + "phone/work-statement/comment-del";
	// 点赞
	public static final String COMMENT_PRAISE = BASE_URL + "phone/comment/praise";
	// 增加评论 (动态)
	public static final String STATE_COMMENT_ADD = BASE_URL + "phone/work-statement/comment-add";
	// 点赞 （动态）
	public static final String STATE_COMMENT_PRAISE = BASE_URL + "phone/work-statement/comment-praise";

	// 审批
	// 审批分页列表
	public static final String APPROVAL_PAGE = BASE_URL + "phone/approval/page";
	// 审批详情
	public static final String APPROVAL_DETAIL = BASE_URL + "phone/approval/detail";
	// 审批操作
	public static final String APPROVAL_OPERATION = BASE_URL + "phone/approval/operation";

	// 日程相关
	// 日程历史日程
	public static final String SCHEDULE_HISTORY_PAGE = BASE_URL + "phone/schedule/history-page";
	// 拜访（删除）
	public static final String SCHEDULE_DOCTOR_ACTUAL_DEL = BASE_URL + "phone/schedule/doctor-actual-del";
	// 拜访（到会）
	public static final String SCHEDULE_DOCTOR_ACTUAL_VISIT = BASE_URL + "phone/schedule/doctor-actual-visit";
	// 拜访（筛选）
	public static final String SCHEDULE_CLIENT_DEPARTMENT_LIST = BASE_URL + "phone/schedule/client-department-list";
	// 添加日程
	public static final String SCHEDULE_ADD = BASE_URL + "phone/schedule/add";
	// 编辑日程
	public static final String SCHEDULE_EDIT = BASE_URL + "phone/schedule/edit";
	// 日程
	public static final String SCHEDULE_PAGE = BASE_URL + "phone/schedule/page";
	// 日程删除
	public static final String SCHEDULE_DEL = BASE_URL + "phone/schedule/del";
	// 日程完成
	public static final String SCHEDULE_FINISH = BASE_URL + "phone/schedule/finish";
	// 日程详情
	public static final String SCHEDULE_DETAIL = BASE_URL + "phone/schedule/detail";
	// 添加物料
	public static final String SCHEDULE_PHOTO_ADD = BASE_URL + "phone/schedule/photo-add";
	// 获取物料照片
	public static final String SCHEDULE_PHOTOLIST = BASE_URL + "phone/schedule/photo-list";
	// 获取签到位置
	public static final String SCHEDULE_SIGN = BASE_URL + "phone/schedule/sign";
	// 拜访内容积分统计
	public static final String SCHEDULE_STAT = BASE_URL + "phone/schedule/photo-stat";
	// 删除物料
	public static final String SCHEDULE_PHOTODEL = BASE_URL + "phone/schedule/photo-del";
	// 签到
	// 拜访记录详细（包括跨城规则）
	public static final String ATTENDANCE_DETAIL = BASE_URL + "phone/attendance/relation-detail";
	// 签到
	public static final String ATTENDANCE_SIGN = BASE_URL + "phone/attendance/sign";
	// 夜不归宿
	public static final String ATTENDANCE_OVERNIGHT = BASE_URL + "phone/attendance/overnight";
	// 签到列表
	public static final String ATTENDANCE_SIGN_LIST = BASE_URL + "phone/attendance/sign-list";
	// 拜访列表
	public static final String WEEKLY_ATTENDANCE_LIST = BASE_URL + "phone/attendance/record-list";
	// 拜访记录的截图以及截图描述
	public static final String RECORD_DETAIL = BASE_URL + "phone/attendance/record-detail";

	// 按月统计（下属的拜访记录）
	public static final String MONTH_ATTENDANCE_LIST = BASE_URL + "phone/attendance/record-account-list";

	// 月工作日志统计
	// 按月统计拜访客户数、终端数、病床数
	public static final String RECORD_MONTH_COUN = BASE_URL + "phone/attendance/record-month-count";

	// 知识分享
	// 文章列表
	public static final String ARTICLE_SCREEN_LIST = BASE_URL + "phone/article/screen-list";
	// 文章分页列表
	public static final String ARTICLE_PAGE = BASE_URL + "phone/article/page";
	// 获取权限自己的文库列表
	public static final String ARTICLE_LIST = BASE_URL + "phone/article/category-list";
	// 中部动销－－－品种列表
	public static final String ARTICLE_GOODSLIST = BASE_URL + "phone/outside/goods-name-list";
	// 中部动销--知识分享列表
	public static final String ARTICLE_ARTICLELIST = BASE_URL + "phone/outside/company-article-page";
	// 中部动销--阅读详情
	public static final String ARTICLE_ARTICLE_DETAIL = BASE_URL + "phone/outside/read-detail";
	// 中部动销--问卷通知
	public static final String ARTICLE_ARTICLE_TEMPLATE_ID = BASE_URL + "phone/panda/get-template-id";
	// 中部动销--问卷调查
	public static final String ARTICLE_QUESTION_LIST = BASE_URL + "phone/panda/questionnaire-list";
	// 活动目的增加
	public static final String ACTIVITY_TAG_ADD = BASE_URL + "phone/activity/tag-add";
	// 任务目的增加
	public static final String TASK_TAG_ADD = BASE_URL + "phone/task/tag-add";
	// 选择协同岗位
	public static final String TASK_SELECT_SYNER_ROLE = BASE_URL + "phone/task/select-synergy-role-list";
	// 临床试验医院学习情况
	public static final String PHONE_ANALYSIS_LIST = BASE_URL + "phone/client-analysis/list";
	// 拜访事宜
	public static final String TASK_PAGE = BASE_URL + "phone/task/page";
	// 历史拜访
	public static final String HISTORY_TASK_PAGE = BASE_URL + "phone/history-task/page";

	// 整理销售流向

	// 获取流向当月销售品（上传）
	public static final String PHONE_FLOW_MONTH_SALE = BASE_URL + "phone/flow/month-sale";
	// 获取流向当客户详情
	public static final String PHONE_FLOW_CLIENT_SALE = BASE_URL + "phone/flow/client-sale";
	// 获取流向当月KPI
	public static final String PHONE_FLOW_MONTH_KPI = BASE_URL + "phone/flow/month-kpi";

	// 中部动销(新)

	// 品种对应的销售或产品信息
	public static final String PHONE_OUTSIDE_SHOW_SALES = BASE_URL + "phone/outside/show-sales";
	// 医生推广活动列表
	public static final String PHONE_OUTSIDE_ACTIVITY_PAGE = BASE_URL + "phone/outside/doctor-activity-page";
	// 首页文章
	public static final String PHONE_OUTSIDE_INDEX_ACTICLE = BASE_URL + "phone/outside/index-article";
	// 12个月动作统计
	public static final String PHONE_OUTSIDE_INDEX_ACTIVE = BASE_URL + "phone/outside/index-active";
	/**
	 * The field name says DOCTOR_LOG_PAGE, but the path is "phone/outside/score-log-page", giving
	 * BASE_URL + "phone/outside/score-log-page". It sits among the other "phone/outside/" fields.
	 */
	public static final String PHONE_OUTSIDE_DOCTOR_LOG_PAGE = BASE_URL + "phone/outside/score-log-page";
	// 医生濒临沉睡名单
	public static final String PHONE_OUTSIDE_DOCTOR_DORMANT = BASE_URL + "phone/outside/dormant-doctor";
	// 医生或代表信息详情
	public static final String PHONE_OUTSIDE_DOCTOR_DETAIL = BASE_URL + "phone/outside/doctor-detail";
	// 文章阅读详情
	public static final String PHONE_OUTSIDE_READ_DETAIL = BASE_URL + "phone/outside/read-detail";
	// 参加活动人员详情
	public static final String PHONE_OUTSIDE_JOINED_LIST = BASE_URL + "phone/outside/joined-list";

	// 未读回复
	public static final String PHONE_QUESTION_UN_READ = QUESTION_URL + "phone/question/un-read-detail";
	// 品种统计
	public static final String PHONE_STAT_BY_GOODS = BASE_URL + "phone/stat/stat-by-goods";
	// 由我解决
	public static final String PHONE_QUESTION_READ = QUESTION_URL + "phone/question/read-question";
	// 名单川流
	public static final String CLIENT_COVERAGE = BASE_URL + "phone/client/client-coverage";
	// 名单客户--分析--上传
	public static final String CLIENT_ANALYSIS_REPORT = BASE_URL + "phone/client-analysis/report";
	// 医药代表市场活动保存
	public static final String PHONE_ACTION_MARKET_EDIT = BASE_URL + "phone/activity/market-edit";
	// 川流绑定
	// 展示可以绑定的客户
	public static final String BINDING_SHOW_NAME = BASE_URL + "phone/binding/show-name";
	// 绑定
	public static final String BINDING_BINDING = BASE_URL + "phone/binding/binding";
	// 解绑
	public static final String BINDING_UNITE = BASE_URL + "phone/binding/untie";
	

	// 添加活动目的
	public static final String PHONE_ACTIVITY_TYPE_LIST_ZS = BASE_URL + "phone/activity/type-list-zs";
	// 品种列表（活动）
	public static final String PHONE_ACTIVITY_ZD_GOODS_LIST = BASE_URL + "phone/activity/zd-goods-list";
	// 保存活动品种列表
	public static final String PHONE_ACTIVITY_ZD_GOODS_SAVE = BASE_URL + "phone/activity/zd-goods-save";
	// 活动自定义类型列表
	public static final String PHONE_ACTIVITY_CUSTOM_TYPE_LIST = BASE_URL + "phone/activity/custom-type-list";
	// 问卷调查发起人
	public static final String PANDA_QUESTUINNAIRE_LIST = BASE_URL + "phone/panda/questionnaire-list";
	
	// 新增拜访
	public static final String TASK_ADD = BASE_URL + "phone/task/add";
	// 编辑拜访
	public static final String TASK_EDIT = BASE_URL + "phone/task/edit";
	// 查看拜访详情
	public static final String TASK_DETAIL = BASE_URL + "phone/task/detail";
	// 特药回访增加特色
	public static final String TASK_FEATURE_EDIT = BASE_URL + "phone/task/task-feature-edit";
	// 拜访修改特色
	public static final String TASK_EDIT_FEATURE = BASE_URL + "phone/task/edit-feature";

	// 查看历史拜访历史详情
	public static final String TASK_HISTORY_DETAIL = BASE_URL + "phone/history-task/detail";
	// 是否为副单才能添加物料
	public static final String TASK_IS_COLLATERAL = BASE_URL + "phone/task/is-collateral";// 副单
	// 拜访目的保存
	public static final String TASK_VISIT_FORM = BASE_URL + "phone/task/visit-form-edit";
	// 拜访物料选项
	public static final String TASK_MATERIEL_OPTION_LIST = BASE_URL + "phone/task/task-materiel-options-list";
	// 拜访回顾选项保存
	public static final String TASK_JUDGE_ADD = BASE_URL + "phone/task/judge-add";
	// 标签
	public static final String TASK_CLIENT_LABEL_LIST = BASE_URL + "phone/task/client-label-options-list";
	// 拜访标签选项保存
	public static final String TASK_CLIENT_LABEL_SAVE = BASE_URL + "phone/task/client-label-save";
	// 拜访物料选项保存
	public static final String TASK_MATERIEL_OPTIONS_SAVE = BASE_URL + "phone/task/task-materiel-options-save";
	// 拜访筛选
	public static final String TASK_RELEVANCE_SELECT = BASE_URL + "phone/task/relevance-select";
	// 右下拉列表(客户/终端)
	public static final String TASK_CLIENT_PAGE = BASE_URL + "phone/task/client-page";
	// 新增客户（周边客户）
	public static final String TASK_CLIENT_NEARBY_PAGE = BASE_URL + "phone/client/nearby-page";
	// 新增客户（周边角色）
	public static final String TASK_CLIENT_NEARBY_ROLE_PAGE = BASE_URL + "phone/client/nearby-role-page";
	// 右下拉列表(医学会议)
	public static final String TASK_COURSE_PAGE = BASE_URL + "phone/task/course-page";
	// 下拉(选择人员)
	public static final String TASK_CLIENT_DEPARTMENT_DOCTOR_LIST = BASE_URL + "phone/task/client-department-outside-doctor-list";
	// 获取实际参加类型列表
	public static final String TASK_ACTUAL_FIELD_LIST = BASE_URL + "phone/task/actual-field-list";
	// 拜访（创建医生）
	public static final String CREATE_DOCTOR_ADD = BASE_URL + "phone/doctor/add";
	// 下拉
	public static final String TASK_CLIENT_DEPARTMENT_LIST = BASE_URL + "phone/task/client-department-list";
	// 下拉(医生列表)
	public static final String TASK_CLIENT_DOCTOR_LIST = BASE_URL + "phone/task/client-doctor-list";
	// 下拉（联系人列表）
	public static final String TASK_CLIENT_LINKMAN_LIST = BASE_URL + "phone/task/client-linkman-list";
	//配送方式
	public static final String DELIVERY_MODE_LIST = BASE_URL + "phone/business-order/delivery-mode-list";
	//下拉（配送地址）
	public static final String DELIVERY_ADDRESS_LIST = BASE_URL + "phone/business-order/delivery-address-list";
	//删除
	public static final String DELIVERY_DELRESS_LIST = BASE_URL + "phone/business-order/delivery-address-del";
 	//编辑配送地址
	public static final String DELIVERY_ADDRESS_SAVE = BASE_URL + "phone/business-order/delivery-address-save";
	//下单保存
	public static final String BUSINESS_ORDER_SAVE = BASE_URL + "phone/business-order/save";
	//订单详情
	public static final String BUSINESS_ORDER_DETAILS = BASE_URL + "phone/business-order/detail";
	//开始学习
	public static final String PHONE_STUDY_STUDY = BASE_URL + "phone/study/study";
	//课件目录
	public static final String PHONE_STUDY_COURSEWARE_PAGE = BASE_URL + "phone/study/courseware-page";
	// 考试提交
	public static final String PHONE_STUDY_SUBMIT_EXAM = BASE_URL + "phone/study/submit-exam";
	// 翻阅检查记录
	public static final String PHONE_STUDY_CHECK_LIST = BASE_URL + "phone/study/check-list";
	// 查看试卷
	public static final String PHONE_STUDY_PAPER_DETAIL = BASE_URL + "phone/study/paper-detail";
	// 开始考试
	public static final String PHONE_STUDY_EXAM = BASE_URL + "phone/study/study-exam";
	// 课件详情
	public static final String PHONE_STUDY_COURSEWARE_DETAIL = BASE_URL + "phone/study/courseware-detail";
	// 课件评论
	public static final String PHONE_STUDY_COMMENT_LIST = BASE_URL + "phone/study/comment-list";
	// 获取key
	public static final String PHONE_STUDY_GET_KEY = BASE_URL + "phone/study/get-key";
	// 获取点播视频状态
	public static final String PHONE_STUDY_GET_VIDEO_DATA = BASE_URL + "phone/study/get-video-data";
	// 看视频晋升课件接口
	public static final String PHONE_STUDY_VIDE_WATCH = BASE_URL + "phone/study/video-watch";
	
	// 评论课件
	public static final String PHONE_STUDY_COMMENT_EDIT = BASE_URL + "phone/study/comment-edit";
	// 投票晋升课件发布
	public static final String PHONE_STUDY_VOTE_DETAIL = BASE_URL + "phone/study/vote-detail";
	// 投票晋升详情
	public static final String PHONE_STUDY_PROMOTION_DETAIL = BASE_URL + "phone/study/promotion-detail";
	// 投票晋升视频接口
	public static final String PHONE_STUDY_PROMOTION_VIDEO_DEIT = BASE_URL + "phone/study/vote-promotion-video-edit";
	// 投票晋升用时接口
	public static final String PHONE_STUDY_PROMOTION_DEIT = BASE_URL + "phone/study/promotion-edit";
	// 申请协同拜访
	public static final String TASK_SYNERGY = BASE_URL + "phone/task/synergy";
	// 参加协同拜访
	public static final String TASK_JOIN = BASE_URL + "phone/task/join";
	// 拜访签到
	public static final String TASK_SIGN = BASE_URL + "phone/task/sign";
	// 所有拍摄照片列表
	public static final String TASK_PHOTO_LIST = BASE_URL + "phone/task/photo-list";
	// 添加特药实际物料保存
	public static final String TASK_PHOTO_ADD = BASE_URL + "phone/task/photo-add";
	// 修改拜访和日程时间
	public static final String TASK_UPDATE_PHOTO = BASE_URL + "phone/task/update-photo";
	// 保存特药回访
	public static final String TASK_POSM_SAVE = BASE_URL + "phone/task/posm-save";
	// 删除物料照片
	public static final String TASK_PHOTO_DEL = BASE_URL + "phone/task/photo-del";
	// 统计到会人员
	public static final String TASK_PHOTO_COUNT = BASE_URL + "phone/task/photo-count";
	// 批量修改拜访日程中挂点任务
	public static final String BATCH_EDIT_PLAN_LIST = BASE_URL + "phone/task/batch-edit-plan-list";
	// 列表编辑
	public static final String BATCH_EDIT_PLAN = BASE_URL + "phone/task/batch-edit-plan";
	// 到会拜访
	public static final String TASK_ACTUAL_VISIT = BASE_URL + "phone/task/actual-visit";
	// 完成接口
	public static final String TASK_FINISH = BASE_URL + "phone/task/finish";
	// 逾期原因模板
	public static final String OVER_LIST = BASE_URL + "phone/common/overdue-reason-template-list";
	// 批量完成接口
	public static final String BATCH_FINISH = BASE_URL + "phone/task/batch-finish";
	
	// 日程放弃
	public static final String SCHEDULE_ABANDON = BASE_URL + "phone/schedule/abandon";
	// 活动放弃
	public static final String ACTIVITY_ABANDON = BASE_URL + "phone/activity/abandon";
	// 日程逾期
	public static final String SCHEDULE_REASON = BASE_URL + "phone/schedule/overdue-reason";
	// 活动逾期
	public static final String ACTIVITY_REASON = BASE_URL + "phone/activity/overdue-reason";
	// 盘点库存列表（accnt_batch_id 批次id； 为空是第一次盘点）
	public static final String INVENTORY_LIST = BASE_URL + "phone/task/inventory-list";
	// 链接列表
	public static final String ILINK_LIST = BASE_URL + "phone/task/link-list";
	// 保存链接
	public static final String LINK_SAVE = BASE_URL + "phone/task/link-save";
	// 编辑化妆品盘点丁醇
	public static final String INVENTORY_EDIT = BASE_URL + "phone/task/inventory-edit";
	// 编辑OTCT调研信息 
	public static final String ENQUIRY_EDIT = BASE_URL + "phone/task/enquiry-edit";
	// 获取OTC调研列表
	public static final String ENQUIRY_LIST = BASE_URL + "phone/task/enquiry-list";
	// 拜访日程放弃
	public static final String TASK_ABANDON = BASE_URL + "phone/task/abandon";
	// 批量提交接口
	public static final String TASK_BATCH_SUBMIT = BASE_URL + "phone/task/batch-submit";
	// 调研模板，会议目的编辑接口
	public static final String MATTER_EDIT = BASE_URL + "phone/task/matter-edit";
	// 拜访日程延期
	public static final String TASK_OVER_PLUS = BASE_URL + "phone/task/over-plus";
	// 拜访日程逾期
	public static final String TASK_OVERDUE = BASE_URL + "phone/task/overdue-reason";
	// 拜访评分
	public static final String TASK_SCORE = BASE_URL + "phone/task/score";
	// 拜访医生评分
	public static final String TASK_DOCTOR = BASE_URL + "phone/task/judge-for-doctor";
	// 添加废弃日程或者拜访之后的完成动作字段
	public static final String TASK_FIELD_LIST = BASE_URL + "phone/task-field/list";
	// 选择日程对应的字段进行编辑
	public static final String TASK_FIELD_EDIT = BASE_URL + "phone/task-field/field-edit";
	// 历史任务和日程
	public static final String TASK_HISTORY_PAGE = BASE_URL + "phone/task/history-page";
	// 历史活动
	public static final String ACTIVITY_HISTORY_PAGE = BASE_URL + "phone/activity/history-page";
	//拜访记录
	public static final String DOCTOR_VISIT_PAGE = BASE_URL + "phone/outside/doctor-visit-page";
	//转化为计划
	public static final String TASK_TASK_TO_OVER = BASE_URL + "phone/task/task-to-over";
	//拜访确认
	public static final String TASK_CONFIRM = BASE_URL + "phone/task/confirm";

	// 拜访、日程详情（历史）
	public static final String DOCTOR_TASK_DETAIL = BASE_URL + "phone/doctor/task-detail";
	// 拜访、日程详情（历史）（跟理）
	public static final String DOCTOR_SCHEDULE_DETAIL = BASE_URL + "phone/doctor/schedule-detail";

	// 医生列表
	public static final String DOCTOR_PAGE = BASE_URL + "phone/doctor/page";
	// 医生详情
	public static final String DOCTOR_DETAIL = BASE_URL + "phone/doctor/detail";
	// 医生拜访分页列表
	public static final String DOCTOR_TASK_MORE = BASE_URL + "phone/doctor/task-list";
	// 医生日程分页列表
	public static final String DOCTOR_SCHEDULE_MORE = BASE_URL + "phone/doctor/schedule-list";

	// 报备客户权限
	public static final String REPORT_CLIENT_PAGE = BASE_URL + "phone/report/client-page";
	// 医代新增客户
	public static final String ESTIMAND_CLIENT_PAGE = BASE_URL + "phone/estimand-department/client-page";
	// 批量报备获取品种
	public static final String BATCH_GOODS_PAGE = BASE_URL + "phone/report-terminal/batch-goods-page";
	// 批量报备保存
	public static final String BATCH_SAVE = BASE_URL + "phone/report-terminal/batch-save";
	// 跟理客户和报备客户
	public static final String REPORT_CLIENT_DETAIL = BASE_URL + "phone/report/client-detail";
	// 日
	public static final String VISIT_TIMELINE_DAY = BASE_URL + "phone/work/visit-timeline-day-page";
	// 月
	public static final String VISIT_TIMELINE_MONTH = BASE_URL + "phone/work/visit-timeline-month-page";
	// 填报人查询-中台对所有角色
	public static final String FILL_ROLE_LIST = BASE_URL + "phone/estimand/fill-role-list";
	// 未回访日列表
	public static final String VISIT_NONE_DAY = BASE_URL + "phone/work/visit-none-day-page";
	// 未回访月列表
	public static final String VISIT_NONE_MONYH = BASE_URL + "phone/work/visit-none-month-page";
	// 末端主体分类
	public static final String VISIT_TIMELINE_BODY_LIST = BASE_URL + "phone/work/visit-timeline-body-list";
	// 上报详情(品种页面)
	public static final String REPORT_GOODS_DETAIL = BASE_URL + "phone/report/client-goods-detail";
	// 保存报备
	public static final String REPORT_SAVE = BASE_URL + "phone/report/save";
	// 取消报备
	public static final String REPORT_DEL = BASE_URL + "phone/report/del";
	// POSM阶段行
	public static final String PHONE_TASK_POSM_DETAIL = BASE_URL + "phone/task/posm-detail";
	// 编辑并上传报备详情
	public static final String REPORT_EDIT = BASE_URL + "phone/report/detail";
	// 获取选中员工列表跟进
	public static final String REPORT_ACCOUNT_LIST = BASE_URL + "phone/report/role-list";
	// 查看员工行动计划（药店调动）
	public static final String ROLE_DETAIL = BASE_URL + "phone/report/role-detail";
	// 疾病列表
	public static final String DISEASE_LIST = BASE_URL + "phone/estimand/disease-list";
	// 给药途径
	public static final String MEDICATION_ROUTE_LIST = BASE_URL + "phone/estimand/medication-route-list";
	// OTC新增列表
	public static final String DAY_DETAIL = BASE_URL + "phone/estimand/day-detail";
	// 确认添加
	public static final String DAY_SAVE = BASE_URL + "phone/estimand/day-save";
	// 查看跟进
	public static final String REPORT_TRACK = BASE_URL + "phone/report/track";

	// 报备--客户列表
	public static final String REPORT_CONDITION_CLIENT_LIST = BASE_URL + "phone/report/condition-client-list";
	// 报备--品种列表
	public static final String REPORT_CONDITION_GOODS_LIST = BASE_URL + "phone/report/condition-goods-list";
	// 报备--日期列表
	public static final String REPORT_CONDITION_DATE_LIST = BASE_URL + "phone/report/condition-date-list";
	// 报备--列表
	public static final String REPORT_TASK_GOODS_LIST = BASE_URL + "phone/report/task-goods-list";
	// 跟理保存
	public static final String COMMON_EMPTY = BASE_URL + "phone/common/empty";
	// 周边报备列表
	public static final String REPORT_SETTING_DATE_LIST = BASE_URL + "phone/report/setting-list";
	// 跟理客户数和关注客户数
	public static final String REPORT_GOODS_CLIENT_PAGE = BASE_URL + "phone/report/role-client-page";
	// 跟理品种
	public static final String REPORT_CLIENT_GOODS_LIST = BASE_URL + "phone/report/role-goods-list";
	// 优先级列表
	public static final String PRIORITY_LIST = BASE_URL + "phone/estimand/priority-list";
	// 编辑明日预计/新增明日预计
	public static final String ESTIMAND_DETAIL = BASE_URL + "phone/estimand/detail";
	// 保存明日预计
	public static final String ESTIMAND_SAVE = BASE_URL + "phone/estimand/save";
	// 课件推荐
	public static final String TASK_COURSE_RECOMMEND = BASE_URL + "phone/task/course-recommend";
	// 添加重点列表
	public static final String ESTIMAND_DOCTOR_PAGE = BASE_URL + "phone/estimand/day-doctor-page";
	// 重点更新
	public static final String SAVE_PRIORITY = BASE_URL + "phone/estimand/save-priority";
	// 拜访+日程的分类医生-品种列表
	public static final String GOODS_PAGE = BASE_URL + "phone/estimand/goods-page";
	// 名单客户分析列表
	public static final String CLIENT_ANALYSIS_DETAIL = BASE_URL + "phone/client-analysis/detail";

	// 二维码登录
	public static final String SCAN_QR_LOGIN = BASE_URL + "phone/login/scan-qr-login";
	// 查询第三方医院
	public static final String HOSPITAL_NEARBY_MATCH = BASE_SERVER_THREE + "phone/thirdparty/hospital-nearby-match";
	// 查询第三方文章
	public static final String THIRDPARTY_ARTICLE_PAGE = BASE_SERVER_THREE + "phone/thirdparty/article-page";
	// 查询第三方药店
	public static final String PHARMACY_NEARBY_MATCH = BASE_SERVER_THREE + "phone/thirdparty/pharmacy-nearby-match";
	// 第三方药店列表
	public static final String THIRDPARTY_PHARMACY_PAGE = BASE_SERVER_THREE + "phone/thirdparty/pharmacy-page";
	// 申请解冻
	public static final String AUDIT_JSJC_PAGE = BASE_URL + "phone/audit/jsjc-page";
	// 保存申请解冻
	public static final String AUDIT_JSJC_SAVE = BASE_URL + "phone/audit/jsjc-save";
	// 申请详情
	public static final String AUDIT_JSJC_DETAIL = BASE_URL + "phone/audit/jsjc-detail";
	// 解冻审批列表
	public static final String AUDIT_JSJC_MY_PAGE = BASE_URL + "phone/audit/jsjc-my-page";
	// 审批操作
	public static final String AUDIT_JSJC_APPROVAL = BASE_URL + "phone/audit/jsjc-approval";
	// 查看第三方药店详情
	public static final String THIRDPARTY_PHARMACY_DETAIL = BASE_SERVER_THREE + "phone/thirdparty/pharmacy-detail";
	// 流向底部日历
	public static final String FLOW_DAY_PAGE = BASE_URL + "phone/flow/flow-day-page";
	// 慢病建档列表
	public static final String SLOWILLNESS_CREATE = BASE_URL + "phone/activity/slowillness-create";
	// 投票列表
	public static final String VOTE_PAGE = BASE_URL + "phone/study/vote-page";
	// 投票距晋升用时
	public static final String VOTE_PEOMOTIOM_PAGE = BASE_URL + "phone/study/vote-promotion-page";
	// 投票详情距晋升用时
	public static final String VOTE_PROMOTION_DETAIL = BASE_URL + "phone/study/vote-promotion-detail";
	// 保存投票讲课视频时间
	public static final String VOTE_RECORD_ADD = BASE_URL + "phone/study/vote-record-add";
	// 投票距晋升用时列表
	public static final String VOTE_PEOMOTIOM_LIST = BASE_URL + "phone/study/vote-promotion-list";
	// 名单库存列表
	public static final String CLIENT_INVENTORY_PAGE = BASE_URL + "phone/client/client-inventory-page";
	// 慢病建档列表
	public static final String SLOWILLNESS_PAGE = BASE_URL + "phone/activity/slowillness-page";
	// 获取慢病客户的患者
	public static final String SLOWILLNESS_STATUS = BASE_URL + "phone/activity/slowillness-status";
	// 名单客户查询
	public static final String CLIENT_NAME_SEARCH = BASE_URL + "phone/client/client-name-search";
	// 实时流向
	public static final String PHONE_FLOW_HOSP_SALE = BASE_URL + "phone/flow/hospital-sale";
	
	// 跑单客户列表
	public static final String PHONE_FLOW_LOSS_CLIENT = BASE_URL + "phone/flow/loss-client";
	// 市场动销异常列表
	public static final String PHONE_FLOW_EXCEPTION_CLIENT = BASE_URL + "phone/flow/exception-client";
	// 流向客户销售品列表
	public static final String PHONE_FLOW_CLIENT_SALE_INFO = BASE_URL + "phone/flow/client-sale-info";
	
	// 通用操作日志列表
	public static final String OPERATE_RECORD_PAGE = BASE_URL + "phone/common/operate-record-page";
	// 对接服务工单列表
	public static final String BUSINESS_ORDER_PAGE = BASE_URL + "phone/business-order/page";
	// 上报品种列表
	public static final String SALES_REPORT_CLIETN_GOODS_PAGE = BASE_URL + "phone/kpi/sales-report-client-goods-page";
	// 资源池-名单列表
	public static final String RESOURCE_POOL_CLIENT_PAGE = BASE_URL + "baheal/resource-pool/client-page";
	// 名单客户链接列表
	public static final String RESOURCE_POOL_CLIENT_LINK_PAGE = BASE_URL + "baheal/resource-link/select-link-page";
	// 关联名单人列表
	public static final String RESOURCE_POOL_CLIENT_LINK_LIST = BASE_URL + "baheal/resource-link/linked-client-list";
	// 资源池-名单-关联详情
	public static final String RESOURCE_POOL_CLIENT_EDIT_DETAIL = BASE_URL + "baheal/resource-link/edit-detail";
	// 名单客户关联保存
	public static final String RESOURCE_POOL_CLIENT_EDIT_EDIT = BASE_URL + "baheal/resource-link/link-edit";
	// 资源池-名单-详情
	public static final String RESOURCE_POOL_CLIENT_DETAIL = BASE_URL + "baheal/resource-pool/client-detail";
	// 资源池医生列表
	public static final String RESOURCE_POOL_DOCTOR_LIST = BASE_URL + "baheal/resource-pool/doctor-list";
	// 资源池医生详情
	public static final String RESOURCE_POOL_DOCTOR_DETAIL = BASE_URL + "baheal/resource-pool/doctor-detail";
	// 资源池-名单-品种和科室
	public static final String RESOURCE_POOL_CLIENT_GOODS = BASE_URL + "baheal/resource-pool/client-goods";
	// 资源池-名单客户编辑品种科室
	public static final String RESOURCE_POOL_CLIENT_GOODS_EDIT = BASE_URL + "baheal/resource-pool/client-goods-edit";
	// 资源池名单客户新增编辑
	public static final String RESOURCE_POOL_CLIENT_EDIT = BASE_URL + "baheal/resource-pool/client-edit";
	// 资源池名单客户新增
	public static final String RESOURCE_POOL_CLIENT_CREATE = BASE_URL + "baheal/resource-pool/client-create";
	// 批量新增品种列表
	public static final String CLIENT_NATCH_GOODS_LIST = BASE_URL + "phone/client-batch/goods-list";
	// 获取客户标签
	public static final String PHONE_TAKS_LABEL_STAT = BASE_URL + "phone/task/doctor-label-stat";
	// 依赖客户获取部门列表
	public static final String PHONE_CLIENT_DEPT_LIST = BASE_URL + "phone/client/dept-list";
	// 法纪列表
	public static final String LEGAL_PAGE = BASE_URL + "phone/legal/page";
	// 法纪详情
	public static final String LEGAL_DETAIL = BASE_URL + "phone/legal/detail";
	// 法纪操作
	public static final String LEGAL_OPERATION = BASE_URL + "phone/legal/operation";
	// 上报客户
	public static final String KPI_REPORT_CLIENT_PAGE = BASE_URL + "phone/kpi/sales-report-client-page";
	// 上报客户品种
	public static final String KPI_REPORT_GOODS_PAGE = BASE_URL + "phone/kpi/sales-report-goods-page";
	// 连锁列表
	public static final String CHAIN_LIST = BASE_URL + "phone/client/chain-list";
	// (新增)无报备角色列表
	public static final String NO_REPORT_ROLE = BASE_URL + "phone/estimand/no-report-role";
	// 明日预计角色
	public static final String CLIENT_DETAIL_E = BASE_URL + "phone/estimand/client-page";
	// 知识材料
	// 资源池医院科室医生列表
	public static final String ZS_GOODS_LIST = BASE_URL + "phone/doctor-rank/rank-goods-list";
	/**
	 * Resolves to BASE_URL + "phone/doctor-rank/question-list". It shares the "phone/doctor-rank/"
	 * segment with ZS_GOODS_LIST, ZS_RANK, ZS_DOCTOR_PAGE, ZS_EDIT and PHOTO_DOCOT.
	 */
	public static final String ZS_QUESTION_LIST = BASE_URL + "phone/doctor-rank/question-list";
	/**
	 * Resolves to BASE_URL + "phone/doctor-rank/rank". POOL_DOCTOR_RANK just below uses a
	 * different segment, "baheal/resource-pool/doctor-rank", so the two rank addresses are
	 * distinct.
	 */
	public static final String ZS_RANK = BASE_URL + "phone/doctor-rank/rank";
	// 资源池医生重复排名
	public static final String POOL_DOCTOR_RANK = BASE_URL + "baheal/resource-pool/doctor-rank";
	// 排名医生列表 品种id doctor_name 名字
	public static final String ZS_DOCTOR_PAGE = BASE_URL + "phone/doctor-rank/doctor-page";
	// 保存排名
	public static final String ZS_EDIT = BASE_URL + "phone/doctor-rank/edit";
	// 考勤地区选择客户
	public static final String TERRITORY_PAGE = BASE_URL + "phone/time-off-territory/page";
	// 考勤保存
	public static final String TERRITORY_EDIT = BASE_URL + "phone/time-off-territory/edit";
	// 考勤审批
	public static final String TERRITORY_DETAIL = BASE_URL + "phone/time-off-territory/detail";
	// 审核保存
	public static final String TERRITORY_OPTRATION = BASE_URL + "phone/time-off-territory/operation";
	// 医代新增科室
	public static final String CLIENT_DETAIL_B = BASE_URL + "phone/estimand/client-detail";
	// 医代新增医生
	public static final String CLIENT_DETAIL_c = BASE_URL + "phone/estimand/doctor-detail";
	// 医代医生列表
	public static final String DOCTOR_PAGE_A = BASE_URL + "phone/estimand/doctor-page";
	// 医代医生列表(新增科室医生那里引入)
	public static final String DOCTOR_PAGE_CLIENT = BASE_URL + "phone/estimand/client-doctor-page";
	//医代选中人员
	public static final String ROLE_DETAIL_a = BASE_URL + "phone/estimand/role-detail";
	//医代选中人员
	public static final String ROLE_LIST = BASE_URL + "phone/estimand/role-list";
	
	
	//医代 新增 收藏明日预计
	public static final String ESTIMAND_COLLECTION = BASE_URL + "phone/estimand/collection";
	//明日预计 角色列表
	public static final String ESTIMAND_SHOW_ROLE_LIST = BASE_URL + "phone/estimand/show-role-list";
	//明日预计客户列表
	public static final String ESTIMAND_SHOW_CLIENT_LIST = BASE_URL + "phone/estimand/show-client-list";
	//明日预计医生列表
	public static final String ESTIMAND_SHOW_DOCTOR_LIST = BASE_URL + "phone/estimand/show-doctor-list";
	//查看医生明日明日
	public static final String ESTIMAND_SHOW_DOCTOR_DETAIL = BASE_URL + "phone/estimand/show-doctor-detail";
	//查看医生明日明日
	public static final String ESTIMAND_SHOW_DAY_DETAIL = BASE_URL + "phone/estimand/show-day-detail";
	//查看医生长期明日
	public static final String ESTIMAND_SHOW_MONTH_DETAIL = BASE_URL + "phone/estimand/show-month-detail";
	//品种列表
	public static final String ESTIMAND_GOODS_LIST = BASE_URL + "phone/estimand/goods-list";
	//明日预计常规编辑
	public static final String NORMAL_DETAIL = BASE_URL + "phone/estimand/normal-detail";
	//明日预计常规编辑保存
	public static final String NORMAL_SAVE = BASE_URL + "phone/estimand/normal-save";
	//明日预计常规编辑保存总结汇报
	public static final String TASK_SUMMARY_SAVE  = BASE_URL + "phone/task/summary-save";
	//明日预计nkp
	public static final String NEW_DAY_DETAIL = BASE_URL + "phone/estimand/new-day-detail";
	//明日预计nkp
	public static final String NEW_DAY_SAVE = BASE_URL + "phone/estimand/new-day-save";
	//考核明细
	public static final String TITLE_LIST = BASE_URL + "phone/stat/statistical-title-list";
	/**
	 * Pairs with TITLE_LIST above under "phone/stat/": that one ends in "statistical-title-list",
	 * and this one ends in "statistical-data".
	 */
	public static final String TITLE_DATA = BASE_URL + "phone/stat/statistical-data";
	
	// （骨科）名单客户员工筛选
	public static final String SCREEN = BASE_URL + "phone/account/screen";
	
	/**
	 * Resolves to BASE_URL + "phone/work/contact". It starts the run of "phone/work/" fields;
	 * ACCOUNT_CONTACT uses "phone/account/contact" instead.
	 */
	public static final String WORK_CONTACT = BASE_URL + "phone/work/contact";
	/**
	 * Resolves to BASE_URL + "phone/work/week-list". WORK_SELECT_WEEK_LIST further down differs by
	 * its "select-" prefix.
	 */
	public static final String WORK_WEEK_LIST = BASE_URL + "phone/work/week-list";
	/**
	 * Resolves to BASE_URL + "phone/work/role-list". The same last segment, "role-list", appears
	 * under several other segments (phone/kpi, phone/estimand, phone/payment,
	 * phone/report-terminal), so the segment alone identifies the route.
	 */
	public static final String WORK_ROLE_LIST = BASE_URL + "phone/work/role-list";
	
	/**
	 * Resolves to BASE_URL + "phone/work/week". This is the shortest path in the "phone/work/"
	 * group and has no suffix.
	 */
	public static final String WORK_WEEK = BASE_URL + "phone/work/week";
	/**
	 * Resolves to BASE_URL + "phone/work/task-list". Its segment differs from TASK_PAGE, which
	 * uses "phone/task/page".
	 */
	public static final String WORK_TASK_LIST = BASE_URL + "phone/work/task-list";
	/**
	 * Resolves to BASE_URL + "phone/work/task-map". It has a map path like WORK_MAP_ROAD and
	 * WORK_MAP_PLAN below, but ends in "task-map".
	 */
	public static final String WORK_TASK_MAP = BASE_URL + "phone/work/task-map";
	
	/**
	 * The current-period form of a pair. This field uses "phone/work/finish-stat", and the field
	 * below swaps only the segment, to "phone/history-work/", keeping the last word.
	 */
	public static final String WORK_FINISH_STAT = BASE_URL + "phone/work/finish-stat";
	/**
	 * History counterpart of WORK_FINISH_STAT: BASE_URL + "phone/history-work/finish-stat". The
	 * pair differs only in that segment.
	 */
	public static final String WORK_FINISH_STAT_HISTORY = BASE_URL + "phone/history-work/finish-stat";
	/**
	 * Resolves to BASE_URL + "phone/work/plan-stat". Its history counterpart follows directly.
	 */
	public static final String WORK_PLAN_STAT = BASE_URL + "phone/work/plan-stat";
	/**
	 * History counterpart of WORK_PLAN_STAT, resolving to BASE_URL +
	 * "phone/history-work/plan-stat".
	 */
	public static final String WORK_PLAN_STAT_HISTORY = BASE_URL + "phone/history-work/plan-stat";
	/**
	 * Resolves to BASE_URL + "phone/work/select-week-list". Unlike its neighbours, it has no
	 * "history-work" twin.
	 */
	public static final String WORK_SELECT_WEEK_LIST = BASE_URL + "phone/work/select-week-list";
	/**
	 * Resolves to BASE_URL + "phone/work/month-stat". The history version on the next field uses
	 * the same last word.
	 */
	public static final String WORK_MONTH_STAT = BASE_URL + "phone/work/month-stat";
	/**
	 * History counterpart of WORK_MONTH_STAT: BASE_URL + "phone/history-work/month-stat". This
	 * completes the three finish, plan and month pairs.
	 */
	public static final String WORK_MONTH_STAT_HISTORY = BASE_URL + "phone/history-work/month-stat";
	
	/**
	 * The field name says ROAD, but the path is "phone/work/actual-map", giving BASE_URL +
	 * "phone/work/actual-map". The next field uses "plan-map".
	 */
	public static final String WORK_MAP_ROAD = BASE_URL + "phone/work/actual-map";
	/**
	 * Resolves to BASE_URL + "phone/work/plan-map". It pairs with the "actual-map" field above and
	 * shares its segment.
	 */
	public static final String WORK_MAP_PLAN = BASE_URL + "phone/work/plan-map";
	//品种角色列表
	public static final String WORK_MAP_ROLE_LIST = BASE_URL + "phone/work/map-role-list";
	//分析模块首页
	public static final String ANALYSIS_HOME = BASE_URL + "phone/stat/home";
	//分析模块首页字段
	public static final String ANALYSIS_MODULE = BASE_URL + "phone/stat/module";
	//临床员工首页
	public static final String STAT_HOSPITAL_HOMG= BASE_URL + "phone/stat/hospital-home";
	//OTC统计首页
	public static final String STAT_STAT_OTC_HOMG= BASE_URL + "phone/stat/otc-stat-home";
	//OTC首页
	public static final String STAT_OTC_HOMG= BASE_URL + "phone/stat/otc-home";
	//云流向首页
	public static final String FLOW_INDEX = BASE_URL + "phone/flow/index";
	//任务填充
	public static final String HOME_TASK_DETAIL = BASE_URL + "phone/stat/home-task-detail";
	//上报填充
	public static final String HOME_REPORT_DETAIL = BASE_URL + "phone/stat/home-report-detail";
	//拜访
	public static final String STAT_CLIENT_TASK = BASE_URL + "phone/stat/client-task";
	/**
	 * History counterpart of STAT_CLIENT_TASK. It replaces "phone/stat/" with
	 * "phone/history-stat/" and keeps "client-task", so the result is BASE_URL +
	 * "phone/history-stat/client-task".
	 */
	public static final String STAT_CLIENT_TASK_HISTORY= BASE_URL + "phone/history-stat/client-task";
	
	/**
	 * Resolves to BASE_URL + "phone/stat/representative-task". Its history twin follows and
	 * differs only in segment.
	 */
	public static final String STAT_REPRESENTATIVE_TASK = BASE_URL + "phone/stat/representative-task";
	/**
	 * History twin: BASE_URL + "phone/history-stat/representative-task".
	 */
	public static final String STAT_REPRESENTATIVE_TASK_HISTORY= BASE_URL + "phone/history-stat/representative-task";
	
	/**
	 * Resolves to BASE_URL + "phone/stat/representative-task-detail". It extends the
	 * representative-task path with "-detail".
	 */
	public static final String STAT_REPRESENTATIVE_TASK_DETAIL = BASE_URL + "phone/stat/representative-task-detail";
	/**
	 * History twin of the detail path: BASE_URL + "phone/history-stat/representative-task-detail".
	 */
	public static final String STAT_REPRESENTATIVE_TASK_DETAIL_HISTORY= BASE_URL + "phone/history-stat/representative-task-detail";
	
	/**
	 * Resolves to BASE_URL + "phone/stat/synergy-task". The synergy group has two current fields
	 * and two history fields, declared in a mixed order.
	 */
	public static final String STAT_SYNERGY_TASK = BASE_URL + "phone/stat/synergy-task";
	/**
	 * History twin of STAT_SYNERGY_TASK: BASE_URL + "phone/history-stat/synergy-task".
	 */
	public static final String STAT_SYNERGY_TASK_HISTORY= BASE_URL + "phone/history-stat/synergy-task";
	/**
	 * History detail path, BASE_URL + "phone/history-stat/synergy-task-detail". It is declared
	 * before its current-period twin.
	 */
	public static final String STAT_SYNERGY_TASK_DETAIL_HISTORY= BASE_URL + "phone/history-stat/synergy-task-detail";
	/**
	 * Current detail path, BASE_URL + "phone/stat/synergy-task-detail". Its history twin is
	 * directly above.
	 */
	public static final String STAT_SYNERGY_TASK_DETAIL= BASE_URL + "phone/stat/synergy-task-detail";
	
	/**
	 * Resolves to BASE_URL + "phone/stat/manager-task". Its history twin follows.
	 */
	public static final String STAT_MANAGER_TASK = BASE_URL + "phone/stat/manager-task";
	/**
	 * History twin: BASE_URL + "phone/history-stat/manager-task".
	 */
	public static final String STAT_MANAGER_TASK_HISTORY= BASE_URL + "phone/history-stat/manager-task";
	
	/**
	 * Resolves to BASE_URL + "phone/stat/doctor-task". Its detail form, STAT_DOCTOR_TASK_DETAIL,
	 * appears further down with no history twin.
	 */
	public static final String STAT_DOCTOR_TASK = BASE_URL + "phone/stat/doctor-task";
	/**
	 * History twin: BASE_URL + "phone/history-stat/doctor-task".
	 */
	public static final String STAT_DOCTOR_TASK_HISTORY= BASE_URL + "phone/history-stat/doctor-task";
	// 添加活动目的
	public static final String PHONE_ACTIVITY_CLIENT_LIST_ZS = BASE_URL + "phone/activity/client-list-zs";
	//根据客户ids获取品种
	public static final String PHONE_ACTIVITY_CLIENT_IDS = BASE_URL + "phone/client/goods-list-by-client-ids";
	//店员
	public static final String PHONE_ACTIVITY_CLERK_LIST_ZS = BASE_URL + "phone/activity/client-clerk-list-zs";
	
	/**
	 * Resolves to BASE_URL + "phone/stat/doctor-task-detail". Unlike the representative and
	 * synergy detail paths, it has no "phone/history-stat/" counterpart.
	 */
	public static final String STAT_DOCTOR_TASK_DETAIL= BASE_URL + "phone/stat/doctor-task-detail";
	/**
	 * Resolves to BASE_URL + "phone/stat/activity". It is the only stat path here ending in a
	 * single word after the segment, apart from the report and schedule fields below.
	 */
	public static final String STAT_ACTIVITY= BASE_URL + "phone/stat/activity";
	
	/**
	 * Resolves to BASE_URL + "phone/stat/score-task". Its history twin follows.
	 */
	public static final String STAT_SCORE_TASK = BASE_URL + "phone/stat/score-task";
	/**
	 * History twin: BASE_URL + "phone/history-stat/score-task".
	 */
	public static final String STAT_SCORE_TASK_HISTORY= BASE_URL + "phone/history-stat/score-task";
	/**
	 * Resolves to BASE_URL + "phone/stat/comment-task". It is separate from the "phone/comment/"
	 * fields such as COMMENT_ADD.
	 */
	public static final String STAT_COMMENT_TASK = BASE_URL + "phone/stat/comment-task";
	/**
	 * History twin: BASE_URL + "phone/history-stat/comment-task".
	 */
	public static final String STAT_COMMENT_TASK_HISTORY= BASE_URL + "phone/history-stat/comment-task";
	
//	工作
	public static final String STAT_REPORT = BASE_URL + "phone/stat/report";
	/**
	 * Resolves to BASE_URL + "phone/stat/schedule". It uses a different segment from the
	 * "phone/schedule/" fields such as SCHEDULE_PAGE.
	 */
	public static final String STAT_SCHEDULE = BASE_URL + "phone/stat/schedule";
	/**
	 * Resolves to BASE_URL + "phone/stat/schedule-detail". SCHEDULE_DETAIL uses
	 * "phone/schedule/detail" instead.
	 */
	public static final String STAT_SCHEDULE_DETAIL = BASE_URL + "phone/stat/schedule-detail";
//	支撑
	public static final String KPI_ROLE_LIST = BASE_URL + "phone/kpi/role-list";
	/**
	 * Resolves to BASE_URL + "phone/kpi/task-doctor-role-list". It shares the "phone/kpi/" segment
	 * with KPI_ROLE_LIST above.
	 */
	public static final String TASK_DOCTOR_ROLE_LIST = BASE_URL + "phone/kpi/task-doctor-role-list";
	/**
	 * Resolves to BASE_URL + "phone/kpi/sales-report-client-detail". It belongs to the
	 * "sales-report-" family that continues with the goods and client-goods detail fields below.
	 */
	public static final String SALES_REPORT_CLIENT_DETAIL = BASE_URL + "phone/kpi/sales-report-client-detail";
	//上报品种(品种)详情
	public static final String SALES_REPORT_GOODS_DETAIL = BASE_URL + "phone/kpi/sales-report-goods-detail";
	//品种上报（客户列表）
	public static final String SALES_REPORT_CLIENT_GOODS_LIST = BASE_URL + "phone/kpi/sales-report-client-goods-list";
	//品种上报（客户  品种详情）
	public static final String SALES_REPORT_CLIENT_GOODS_DETAIL = BASE_URL + "phone/kpi/sales-report-client-goods-detail";
	//上报列表-（KPI角色）
	public static final String KPI_REPORT_ROLE_LIST = BASE_URL + "phone/kpi/sales-report-role-list";
	//拜访客户医生详情
	public static final String TASK_DOCTOR_DETAIL = BASE_URL + "phone/kpi/task-doctor-detail";
	/**
	 * Resolves to BASE_URL + "phone/kpi/task-client-detail". It is the client counterpart of
	 * TASK_DOCTOR_DETAIL directly above.
	 */
	public static final String TASK_CLIENT_DETAIL = BASE_URL + "phone/kpi/task-client-detail";
	//拜访
	public static final String TASK_DOCTOR_PAGE = BASE_URL + "phone/kpi/task-doctor-page";
	/**
	 * Resolves to BASE_URL + "phone/kpi/task-client-page". The KPI_ prefix on the name separates
	 * it from TASK_CLIENT_PAGE, which uses "phone/task/client-page".
	 */
	public static final String KPI_TASK_CLIENT_PAGE = BASE_URL + "phone/kpi/task-client-page";
	
	/**
	 * Resolves to BASE_URL + "phone/kpi/task-doctor-role-detail". Its client counterpart follows.
	 */
	public static final String TASK_DOCTOR_ROLE_DETAIL = BASE_URL + "phone/kpi/task-doctor-role-detail";
	/**
	 * Resolves to BASE_URL + "phone/kpi/task-client-role-detail". It is the client form of the
	 * field above.
	 */
	public static final String TASK_CLIENT_ROLE_DETAIL = BASE_URL + "phone/kpi/task-client-role-detail";
	//商务销售
	public static final String BUS_SALE_GOODS_LIST = BASE_URL + "phone/kpi/sales-goods-list";
	/**
	 * Resolves to BASE_URL + "phone/kpi/sales-role-list". The BUS_SALE_ fields all use the
	 * "sales-" stem under "phone/kpi/", not "phone/payment/".
	 */
	public static final String BUS_SALE_ROLE_LIST = BASE_URL + "phone/kpi/sales-role-list";
	/**
	 * Resolves to BASE_URL + "phone/kpi/sales-client-page". This is separate from
	 * BUSINESS_CLIENT_PAGE, which uses "phone/payment/client-page".
	 */
	public static final String BUS_SALE_CLIENT_PAGE = BASE_URL + "phone/kpi/sales-client-page";
	/**
	 * Resolves to BASE_URL + "phone/kpi/sales-client-detail". It is the detail form of the page
	 * field above.
	 */
	public static final String BUS_SALE_CLIENT_DETAIL = BASE_URL + "phone/kpi/sales-client-detail";
	
//	汇报
	//客户任务
	public static final String STAT_TASK_CLIENT_PAGE = BASE_URL + "phone/stat/task-client-page";
	//连源休眠
	public static final String STAT_TASK_DORMACNCY_PAGE = BASE_URL + "phone/client-analysis/dormancy-page";
	//代表任务
	public static final String STAT_TASK_REPRESENTATIVE_PAGE = BASE_URL + "phone/stat/task-representative-page";
	//协同任务
	public static final String STAT_TASK_SYNERGY_PAGE = BASE_URL + "phone/stat/task-synergy-page";
	//医生任务
	public static final String STAT_TASK_DOCTOR_PAGE = BASE_URL + "phone/stat/task-doctor-page";
	
//	商务-销售
	//计划上报品种列表
	public static final String BUSINESS_PLAN_GOODS_LIST = BASE_URL + "phone/payment/plan-goods-list";
	//商务客户列表
	public static final String BUSINESS_CLIENT_PAGE = BASE_URL + "phone/payment/client-page";
	//回款记录详情
	public static final String BUSINESS_PAYMENT_LOG_PAGE = BASE_URL + "phone/payment/payment-log-page";
	//保存客户 计划 实际
	public static final String BUSINESS_SAVE_CLIENT = BASE_URL + "phone/payment/save-client";
	//实际计划 切换接口
	public static final String BUSINESS_CHANGE_SELECT = BASE_URL + "phone/payment/select";
	//保存实际
	public static final String BUSINESS_SAVE_ACTUAL = BASE_URL + "phone/payment/save-actual";
	//保存计划
	public static final String BUSINESS_SAVE_PLAY = BASE_URL + "phone/payment/save-plan";
	//客户详情（实际，计划）
	public static final String BUSINESS_CLIENT_DETAIL = BASE_URL + "phone/payment/client-detail";
	//角色汇总的计划实际列表
	public static final String BUSINESS_ROLE_LIST = BASE_URL + "phone/payment/role-list";
	//员工汇总的客户实际计划
	public static final String BUSINESS_ROLE_DETAIL = BASE_URL + "phone/payment/role-detail";
	
	//藏选修改
	public static final String TASK_COLLECTION_EDIT = BASE_URL + "phone/account/collection-edit";
	//任务收藏列表
	public static final String TASK_COLLECTION_PAGE = BASE_URL + "phone/task/collection-page";
	
	/**
	 * Resolves to BASE_URL + "phone/task/synergy-feedback". It shares the stem with TASK_SYNERGY,
	 * which is "phone/task/synergy" with no suffix.
	 */
	public static final String TASK_SYNERGY_FEEDBACK = BASE_URL + "phone/task/synergy-feedback";
	//协同任务角色列表
	public static final String WORK_TASK_PAGE = BASE_URL + "phone/work-task/page";
	//记录列表
	public static final String WORK_TASK_DETAIL_RECORD_PAGE = BASE_URL + "phone/work-task/detail-record-page";
	//详情内容
	public static final String WORK_TASK_DETAIL_RECORD_CONTENT = BASE_URL + "phone/work-task/detail-content";
	//日志
	public static final String WORK_TASK_DETAIL_LOG_PAGE = BASE_URL + "phone/work-task/detail-log-page";
	//新增员工列表
	public static final String WORK_TASK_STRUCTURE_ROLE_LIST = BASE_URL + "phone/work-task/structure-role-list";
	//角色列表根绝类型
	public static final String WORK_TASK_SUBORDINATE_ROLE_NAME_LIST = BASE_URL + "phone/work-task/subordinate-role-name-list";
	//角色列表根绝名字 
	public static final String WORK_TASK_SUBORDINATE_ROLE_LIST = BASE_URL + "phone/work-task/subordinate-role-list";
	//执行角色
	public static final String WORK_TASK_DETAIL_RECORD_EXECU = BASE_URL + "phone/work-task/detail-record-execute-role-list";
	//协同工作记录
	public static final String WORK_TASK_ROLE_RECORD_LIST = BASE_URL + "phone/work-task/role-record-list";
	//收藏
	public static final String WORK_TASK_ADD_FOCUS = BASE_URL + "phone/work-task/focus";
	//协同工单中添加协同数据
	public static final String WORK_TASK_SAVE = BASE_URL + "phone/work-task/save";
	/**
	 * The path ends in "del-record", not "del", giving BASE_URL + "phone/work-task/del-record".
	 * Its save counterpart WORK_TASK_SAVE uses "save", while WORK_TASK_SAVE_RECORD uses
	 * "save-record".
	 */
	public static final String WORK_TASK_DEL = BASE_URL + "phone/work-task/del-record";
	
	//协同工作记录中添加协同数据
	public static final String WORK_TASK_SAVE_RECORD = BASE_URL + "phone/work-task/save-record";
	//评估
	public static final String WORK_TASK_ASSESSMENT = BASE_URL + "phone/work-task/assessment";
	//协同工单删除照片
	public static final String WORK_TASK_PHOTO_DEL = BASE_URL + "phone/work-task/photo-del";
	//协同工单添加照片
	public static final String WORK_TASK_PHOTO_ADD = BASE_URL + "phone/work-task/photo-add";
	//协同工作记录详情
	public static final String WORK_TASK_ROLE_RECORD_DETAIL = BASE_URL + "phone/work-task/detail-record";
	
	//KPI角色详情
	public static final String KPI_ROLE_DETAIL = BASE_URL + "phone/kpi/role-detail";
	//获取客户列表页
	public static final String KPI_CLIENT_LIST = BASE_URL + "phone/kpi/client-list";
	
	//客户详情
	public static final String KPI_CLIENT_DETAIL = BASE_URL + "phone/kpi/client-detail";
	
	
	//发送动态令牌
	public static final String SEND_DYNAMIC_CAPTCHA  = BASE_URL + "phone/common/send-dynamic-captcha";
	
	//获取服务器当前时间
	public static final String COMMON_SERVER_YEAR = BASE_URL + "phone/common/server-year";
	
	// 上传图标使用情况
	public static final String APP_ICON_LOG = BASE_URL + "phone/account/app-icon-log";
	// 上传图标使用情况(统计)
	public static final String APP_ICON_LOG_BATCH = BASE_URL + "phone/account/app-icon-log-batch";
	//上报时间
	public static final String PHONE_ACCOUNT_DWELL = BASE_URL + "phone/account/account-dwell";
	/**
	 * Lives under "phone/account/", giving BASE_URL + "phone/account/modify-password". It is
	 * separate from PASSWORD_RESET, which uses "phone/login/password-reset".
	 */
	public static final String MODIFY_PASSWORD = BASE_URL + "phone/account/modify-password";
	//考核记录表列表
	public static final String EXAM_RECORD = BASE_URL + "phone/exam/relevance-list";
	//考核周期列表
	public static final String EXAM_TIME = BASE_URL + "phone/exam/cycle-list";
	//考核周期统计列表
	public static final String EXAM_WRONG = BASE_URL + "phone/exam/cycle-stat-list";
	//客户地图
	public static final String CLIENT_MAP = BASE_URL + "phone/client/map";
	//临床今日城市拜访
	public static final String HOSPITAL_TODAY_LIST = BASE_URL + "phone/stat/today-list";
	//某一天医院rhumb
	public static final String HOSPITAL_TODY_MAP = BASE_URL + "phone/stat/today-map";
	//地图规划点
	public static final String HOSPITAL_TODY_STAT_MAP = BASE_URL + "phone/stat/today-stat-map";
	//拜访详情状态列表
	public static final String TASK_STAT_CALENDAR = BASE_URL + "phone/task/stat-calendar";
	//拜访详情状态列表（历史）
	public static final String TASK_STAT_CALENDAR_HISTORY = BASE_URL + "phone/history-task/stat-calendar";
	//模板标题列表
	public static final String TASK_TEMPLATE_TITLE_LIST = BASE_URL + "phone/task-template/title-list";
	//选项
	public static final String TASK_TEMPLATE_OPTION_LIST = BASE_URL + "phone/task-template/option-list";
	//保存
	public static final String TASK_TEMPLATE_SAVE = BASE_URL + "phone/task-template/save";
	//实际参会
	public static final String TASK_TEMPLATE_ACTUAL_LIST = BASE_URL + "phone/task-template/actual-list";
	//到会医生
	public static final String TASK_DOCTOR_ACTUAL_VISIT = BASE_URL + "phone/task/doctor-actual-visit";
	//到会医生删除
	public static final String TASK_DOCTOR_ACTUAL_DEL= BASE_URL + "phone/task/doctor-actual-del";
	//到会医生批量删除
	public static final String TASK_DOCTOR_ACTUAL_BATCH_DEL= BASE_URL + "phone/task/doctor-actual-batch-del";
	
	//任务模板
	public static final String AUDIT_FUNCTION = BASE_SERVER + "wap/main.html#/audit/template-list/";
	//任务详情
	public static final String AUDIT_FUNCTION_DETAIL = BASE_SERVER + "wap/main.html#/audit/record-detail/";
	/**
	 * A web page on BASE_SERVER, not BASE_URL, so no "src/" segment appears: root +
	 * "/wap/main.html#/questionnaire/relevance-list/". The route after "#" is a fragment, and the
	 * trailing slash lets a further segment be concatenated directly.
	 */
	public static final String QUESTIONNAIRE_FUNCTION_DETAIL = BASE_SERVER + "wap/main.html#/questionnaire/relevance-list/";
	//云流向
	public static final String YLQ = BASE_SERVER +"/qrcode/index.html#/qrcode/";
	/**
	 * A web page built the same way as EXAM_URL: BASE_SERVER +
	 * "wap/main.html#/outside/article-list/". The route lives in the fragment, and the value ends
	 * in a slash.
	 */
	public static final String YLQNEW = BASE_SERVER +"wap/main.html#/outside/article-list/";
	
	/**
	 * Resolves to BASE_URL + "phone/task-template/question-title-list". The "question-" prefix
	 * separates it from TASK_TEMPLATE_TITLE_LIST, which ends in "title-list" under the same
	 * segment.
	 */
	public static final String QUESTIONNAIRE_TITLE_LIST = BASE_URL + "phone/task-template/question-title-list";
	//选项
	public static final String QUESTIONNAIRE_OPTION_LIST = BASE_URL + "phone/task-template/question-option-list";
	/**
	 * Resolves to BASE_URL + "phone/task-template/question-save". It is the questionnaire
	 * counterpart of TASK_TEMPLATE_SAVE, which ends in "save".
	 */
	public static final String QUESTIONNAIRE_SAVE = BASE_URL + "phone/task-template/question-save";
	
	// 品种物料列表
	public static final String ATTACHMENT_LIST = BASE_URL + "phone/task-template/goods-attachment-list";
	// 保存品种附件
	public static final String GOODS_ATTACHMENT_SAVE = BASE_URL + "phone/task-template/goods-attachment-save";
	// 实际参加物料列表
	public static final String GOODS_ATTACHMENT_ACTUAL_LIST = BASE_URL + "phone/task-template/goods-attachment-actual-list";
	
	// 上报品种列表
	public static final String REPORT_GOODS_PAGE = BASE_URL + "phone/report-terminal/goods-page";
	// 报备角色权限
	public static final String REPORT_ROLE_LIST = BASE_URL + "phone/report-terminal/role-list";
	// 上报客户列表
	public static final String REPORT_CLIENT_PAGE_NEW = BASE_URL + "phone/report-terminal/client-page";
	// 报备买方存在
	public static final String REPORT_BUSINESS_LEVEL = BASE_URL + "phone/report-terminal/business-level";
	
	// 品种客户列表
	public static final String REPORT_GOODS_DETAIL_NEW = BASE_URL + "phone/report-terminal/role-detail";
	// 跟踪记录列表
	public static final String REPORT_CLIENT_DETAIL_NEW = BASE_URL + "phone/report-terminal/client-detail";
	// 跟踪列表
	public static final String REPORT_TRACK_NEW = BASE_URL + "phone/report-terminal/track-list";
	// 上报
	public static final String FLOW_DETAIL_NEW = BASE_URL + "phone/report-terminal/flow-detail";

	// 画廊，文件上传
	public static final String AUDIT_UPLOAD_FILE = BASE_URL + "phone/audit/upload-file";
	// 画廊，文件上传
	public static final String QUESTIONNAIRE_UPLOAD_FILE = BASE_URL + "phone/questionnaire/upload-file";
	//品种列表
	public static final String KPI_UNION_GOODS_PAGE = BASE_URL + "phone/kpi/union-goods-page";
	//上报客户列表
	public static final String KPI_UNION_CLIENT_LIST  = BASE_URL + "phone/kpi/union-client-list";
	//角色列表
	public static final String KPI_UNION_ROLE_LIST = BASE_URL + "phone/kpi/union-role-list";
	//客户列表
	public static final String KPI_UNION_CLIENT_PAGE = BASE_URL + "phone/kpi/union-client-page";
	//KPI角色详情
	public static final String KPI_UNION_ROLE_DETAIL = BASE_URL + "phone/kpi/union-role-detail";
	//查询商务
	public static final String KPI_UNION_CLIENT_DETAIL = BASE_URL + "phone/kpi/union-client-detail";
	//商务分页列表
	public static final String KPI_UNION_INVESTMENT_PAGE = BASE_URL + "phone/kpi/union-investment-page";
	//详情
	public static final String KPI_UNION_INVESTMENT_DETAIL = BASE_URL + "phone/kpi/union-investment-detail";
	//归类任务
	public static final String TASK_HOT_VISIT = BASE_URL + "phone/hot-visit/list";
	//	拜访主管负责的医生信息列表
	public static final String DOCTOR_DUTY_LIST = BASE_URL + "phone/doctor/duty-list";
	
	//验证客户权重
	public static final String CLIENT_CHECK_MOVE_REPEAT = BASE_URL + "phone/client/check-move-repeat";
	//客户任务批量新增
	public static final String CLIENT_TASK_BATCH_ADD = BASE_URL + "phone/task/batch-add";
	//批量添加活动门诊
	public static final String CLIENT_ACTIVITY_BATCH_ADD = BASE_URL + "phone/activity/batch-add";
	//拜访日程锁定
	public static final String TASK_APPROVAL_ADD = BASE_URL + "phone/task-approval/add";
	
	//上级-客户部门列表（显示存在日程 拜访 活动的部门）
	public static final String CLIENT_DEPARTMENT_BATCH_LIST = BASE_URL + "phone/task/client-department-batch-list";
	//上级-客户联系人列表（显示存在日程 拜访 活动的联系人，科室id=0，科室的联系人
	public static final String CLIENT_LINKMAN_BATCH_LIST = BASE_URL + "phone/task/client-linkman-batch-list";
	//添加沟通模板
	public static final String COMMENT_TEMPLATE_EDIT = BASE_URL + "phone/common/message-template-edit";
	//删除沟通模板
	public static final String COMMENT_TEMPLATE_DEL = BASE_URL + "phone/common/message-template-del";
	//沟通模板列表
	public static final String COMMENT_TEMPLATE_LIST = BASE_URL + "phone/common/message-template-list";

	//签到（上传 附近地址）
	public static final String TASK_SIGN_RECORD = BASE_URL + "phone/common/sign-record";
	
	
//	字段快捷编辑
	public static final String CLIENT_QUICK_EDIT = BASE_URL + "phone/client/quick-edit";
	/**
	 * Resolves to BASE_URL + "phone/task-approval/content-group". It starts the "content-" run
	 * under "phone/task-approval/", followed by add, del, edit and sort.
	 */
	public static final String TASK_CONTENT_GROUP = BASE_URL + "phone/task-approval/content-group";
	/**
	 * Resolves to BASE_URL + "phone/task-approval/content-add". It shares the segment with
	 * TASK_APPROVAL_ADD, whose path is "add" alone, so the two differ only by the "content-" stem.
	 */
	public static final String TASK_CONTENT_ADD = BASE_URL + "phone/task-approval/content-add";
	//删除
	public static final String TASK_CONTENT_DEL = BASE_URL + "phone/task-approval/content-del";
	//编辑
	public static final String TASK_CONTENT_EDIT = BASE_URL + "phone/task-approval/content-edit";
	//排序
	public static final String TASK_CONTENT_SORT = BASE_URL + "phone/task-approval/content-sort";
	//岗位列表
	public static final String TASK_CONTENT_ROLE_LIST = BASE_URL + "phone/task-approval/role-list";
	//审批操作
	public static final String TASK_APPROVAL_OPERATION = BASE_URL + "phone/task-approval/operation";
	//提交审批
	public static final String TASK_APPROVAL_SUBMIT = BASE_URL + "phone/task-approval/submit";
	
	//运营协同角色评分NKP依赖列表
	public static final String SYNERGY_SCORE_OPTION_LIST = BASE_URL + "phone/task/synergy-score-list";
	//运营协同角色评分
	public static final String SYNERGY_SCORE_SAVE = BASE_URL + "phone/task/synergy-score";
	
//	任务让客户筛选
	public static final String ACCOUNT_CHECK_SCREEN = BASE_URL + "phone/account/list";
//	知识学习专员线索评审
	public static final String CHECK_COMMISSIONER_LIST = BASE_URL + "phone/stat/check-commissioner-list";
//	知识学习专员线索评审
	public static final String CHECK_REPRESENTATIVE_LIST = BASE_URL + "phone/stat/check-representative-list";
//	市场支撑列表
	public static final String MARKETING_PAGE = BASE_URL + "phone/marketing/page";
//	市场支撑详情
	public static final String MARKETING_DETAIL = BASE_URL + "phone/marketing/detail";
//	申请费用报销——>为项目选报人员列表（仅限：市场专员和市场支撑专员）
	public static final String ENROLL_CLIENT = BASE_URL + "phone/marketing/enroll-client";
//	非医药的明日预计品种权限拜访
	//明日预计nkp
	public static final String ESTIMAND_DEPARTMET_DETAIL = BASE_URL + "phone/estimand-department/detail";
	//明日预计nkp
	public static final String ESTIMAND_DEPARTMENT_SAVE = BASE_URL + "phone/estimand-department/save";
	//	价值客户/专家/价值专家名单列表-可用客户列表（仅限市场支撑专员）
	public static final String MARKETING_JOIN_CLIENT_PAGE = BASE_URL + "phone/marketing/join-client-page";
	//	报名价值客户/价值专家名单接口（仅限市场支撑专员）
	public static final String MARKETING_ENROLL_CLIENT_LIST = BASE_URL + "phone/marketing/enroll-client-list";
	//	填报价值客户/价值专家名单接口（仅限：市场专员、支撑专员、代表、PC和主管）
	public static final String MARKETING_FILL_CLIENT_LIST = BASE_URL + "phone/marketing/fill-client-list";
	//	报名
	public static final String MARKETING_ENROLL = BASE_URL + "phone/marketing/enroll";
	//	取消报名
	public static final String MARKETING_ENROLL_CANCEL = BASE_URL + "phone/marketing/cancel-enroll";
	//	填报价值客户/价值专家名单接口（仅限：市场专员、支撑专员、代表、PC和主管）
	public static final String MARKETING_FILL = BASE_URL + "phone/marketing/fill";
	
}
