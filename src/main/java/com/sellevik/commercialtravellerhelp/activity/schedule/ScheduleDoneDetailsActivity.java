package com.sellevik.commercialtravellerhelp.activity.schedule;

/**
 * 已完成日程详情. A done schedule shows the same detail as SchedulePlanActivity, which reads the
 * "schedule_id" extra its callers pass.
 */
public class ScheduleDoneDetailsActivity extends SchedulePlanActivity {
}
