package com.sellevik.commercialtravellerhelp.activity.outhospitalvisit;

import com.sellevik.commercialtravellerhelp.activity.investment.task.TaskDoctorSelectedActivity;

/**
 * 院外拜访的科室列表：与TaskDoctorSelectedActivity同一屏（ac_out_hospital_visit_department_list，
 * 科室及其医生）。InputGtsyActivity把拜访小结、沟通事项的结果Intent指向它。
 */
public class OutHospitalVisitDepartmentListActivity extends TaskDoctorSelectedActivity {
}
