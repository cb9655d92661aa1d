/*
 * Binds each visit-task record, a HashMap keyed by server field names, to a recycled row of the
 * item_task_visit layout: client name and icon, executor and assisting person, plan and summary
 * texts, follow-up tag icons, overdue details and a photo grid. getView fills the cached holder
 * and then calls initClientIcon, initTaskPlanInfo, the shared status helper, initTaskPhoto and
 * initTaskDoneStatus in that order, so later calls override visibility set by earlier ones. The
 * isOpen and isNew flags and the ViewClick callback are the adapter's shared state. Touches on the
 * photo grid first save the record's is_show_matter to preferences, then either report a row click
 * through ViewClick or open the full-size picture screen.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SharePreUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each row's data comes from data.get(position); the layout inflater and host activity come from
 * MyBaseAdapter.
 */
public class TaskVisitListAdapter extends MyBaseAdapter<HashMap<String, Object>>{
	/**
	 * Receives row clicks made on blank areas of the photo grid, since the grid sits over part of
	 * the row.
	 */
	private ViewClick	viewClick;
	/**
	 * When true, blank-area grid clicks report positionItem+1 instead of positionItem to
	 * viewClick.
	 */
	private boolean isNew;
	/**
	 * Fixed at construction; every row shows or hides its follow-up tag strip from it.
	 */
	private boolean isOpen=false;//是否显示跟进标签
	public TaskVisitListAdapter(Activity activity, boolean isOpen,List<HashMap<String, Object>> data,ViewClick viewClick) {
		super(activity, data);
		this.viewClick=viewClick;
		this.isOpen=isOpen;
	}
	
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every view whose state depends on the record must be set both ways
		// below, or a row keeps values from the record it showed before.
		ViewHodler vh = null;
		if (convertView == null) {
			vh=new ViewHodler();
			convertView=inflater.inflate(R.layout.item_task_visit, null);
			vh.tvClientName=(TextView)convertView.findViewById(R.id.tv_client_name);
			vh.rl_follow_leaf=(LinearLayout)convertView.findViewById(R.id.rl_follow_leaf);
			vh.hors=(HorizontalScrollView)convertView.findViewById(R.id.hors);
			vh.llFollowAdd=(LinearLayout)convertView.findViewById(R.id.ll_follow_add);
			vh.tvTaskStatus=(TextView)convertView.findViewById(R.id.tv_task_status);
			vh.tvRealname=(TextView)convertView.findViewById(R.id.tv_realname);
			vh.tvRoleDesciption=(TextView)convertView.findViewById(R.id.tv_role_description);
			vh.tvSynergyRealname=(TextView)convertView.findViewById(R.id.tv_synergy_realname);
			vh.tvSynergyRoleDescription=(TextView)convertView.findViewById(R.id.tv_synergy_role_desciption);
			vh.tvPlanMatter=(TextView)convertView.findViewById(R.id.tv_task_plan_matter);
			vh.tvActualMatter=(TextView)convertView.findViewById(R.id.tv_task_actual_matter);
			vh.tvSynergyExecuteDate=(TextView)convertView.findViewById(R.id.tv_synergy_execute_date);
			vh.tvExectuteDate=(TextView)convertView.findViewById(R.id.tv_task_execute_date);
			vh.tvTaskRemark=(TextView)convertView.findViewById(R.id.tv_task_report);
			vh.llTaskSyRemark=(LinearLayout)convertView.findViewById(R.id.ll_task_sy_report);
			vh.tvTaskSyRemark=(TextView)convertView.findViewById(R.id.tv_task_sy_report);
			vh.tvSuggestCount=(TextView)convertView.findViewById(R.id.tv_task_sugesset_count);
			vh.tv_ql_reason=(TextView)convertView.findViewById(R.id.tv_ql_reason);
			vh.tvTimeOutReason=(TextView)convertView.findViewById(R.id.tv_task_timeout_reason);
			vh.tvTimeOutReasonDesc=(TextView)convertView.findViewById(R.id.tv_task_timeout_reason_desc);
			vh.tvTaskTimeoutNormalOverdue=(TextView)convertView.findViewById(R.id.tv_task_timeout_normal_overdue);
			vh.tvTaskTimeoutNormalOverdueMobile=(TextView)convertView.findViewById(R.id.tv_task_timeout_normal_overdue_mobile);
			vh.tvSynergyExecuteDateDesc=(TextView)convertView.findViewById(R.id.tv_synergy_execute_date_desc);
			vh.tvExecuteDateDesc=(TextView)convertView.findViewById(R.id.tv_execute_date_desc);
			
			vh.imgClient=(ImageView)convertView.findViewById(R.id.img_task_client);
			vh.imgTaskPriority=(ImageView)convertView.findViewById(R.id.img_task_priority);
			vh.imgTaskStandard=(ImageView)convertView.findViewById(R.id.img_task_standard);
			vh.imgTaskTimeOutNormal=(ImageView)convertView.findViewById(R.id.img_task_time_out_normal);
			vh.img_star=(ImageView)convertView.findViewById(R.id.img_star);
			vh.img_task_fb=(ImageView)convertView.findViewById(R.id.img_task_fb);
			vh.img_important=(ImageView)convertView.findViewById(R.id.img_important);//非常重要
			vh.img_flower=(ImageView)convertView.findViewById(R.id.img_flower);
			vh.img_radish=(ImageView)convertView.findViewById(R.id.img_radish);
			vh.img_leaf=(ImageView)convertView.findViewById(R.id.img_leaf);
			vh.img_task_xie=(ImageView)convertView.findViewById(R.id.img_task_xie);//协访
			vh.img_task_wai=(ImageView)convertView.findViewById(R.id.img_task_wai);//外勤
			vh.customGridView=(CustomGridView)convertView.findViewById(R.id.gridview_photo_list);
			vh.llTaskSynergyInfo=(LinearLayout)convertView.findViewById(R.id.ll_task_synergy_info);
			vh.llTaskStatus=(LinearLayout)convertView.findViewById(R.id.ll_task_status);
			vh.llTaskPlanInfo=(LinearLayout)convertView.findViewById(R.id.ll_task_plan_info);
			vh.llTimeountReasonInfo=(LinearLayout)convertView.findViewById(R.id.ll_timeount_reason_info);
			vh.llSugesset=(LinearLayout)convertView.findViewById(R.id.ll_sugesset);
			vh.llTimeountInfo=(LinearLayout)convertView.findViewById(R.id.ll_timeount_info);
			vh.llExcutorer=(LinearLayout)convertView.findViewById(R.id.ll_task_actual_matter);
			vh.ll_qd=(LinearLayout)convertView.findViewById(R.id.ll_qd);
			vh.llTaskRemark=(LinearLayout)convertView.findViewById(R.id.ll_task_report);
			convertView.setTag(vh);
		}else{
			vh=(ViewHodler)convertView.getTag();
		}
		// Fields are read as ""+map.get(key), so a missing key or null value becomes the text
		// "null" before any comparison.
		final HashMap<String, Object> map = data.get(position);
		
		
		// A sign-in anomaly note shows both its text block and the img_task_fb marker; without a
		// note both are hidden.
		if(!Tools.isNull(""+map.get("sign_abnormal_note"))){
			vh.ll_qd.setVisibility(View.VISIBLE);
			vh.img_task_fb.setVisibility(View.VISIBLE);
			vh.tv_ql_reason.setText(""+map.get("sign_abnormal_note"));
		}else{
			vh.ll_qd.setVisibility(View.GONE);
			vh.img_task_fb.setVisibility(View.GONE);
		}
		
		
		final String classType=""+map.get("class");
		if(isOpen){
			vh.rl_follow_leaf.setVisibility(View.VISIBLE);
		}else{
			vh.rl_follow_leaf.setVisibility(View.GONE);
		}
		// Only class 2 and 3 records show the actual-matter block.
		if("2".equals(classType)||"3".equals(classType)){
			vh.llExcutorer.setVisibility(View.VISIBLE);
		}else{
			vh.llExcutorer.setVisibility(View.GONE);
		}
		String control=""+map.get("control");
		String type=""+map.get("type");
		// type 2 and 4 show the assist marker, type 3 and 4 the field-work marker, so type 4 shows
		// both.
		if("2".equals(type)||"4".equals(type)){
			vh.img_task_xie.setVisibility(View.VISIBLE);
		}else{
			vh.img_task_xie.setVisibility(View.GONE);
		}
		if("3".equals(type)||"4".equals(type)){
			vh.img_task_wai.setVisibility(View.VISIBLE);
		}else{
			vh.img_task_wai.setVisibility(View.GONE);
		}
		String priority = ""+map.get("priority");
		if("2".equals(priority)){//非常重要
			vh.img_important.setVisibility(View.VISIBLE);
		}else{
			vh.img_important.setVisibility(View.GONE);
		}
		vh.tvRealname.setText(Tools.getValue1(""+map.get("execute_realname")));
		vh.tvRoleDesciption.setText(Tools.getValue1(""+map.get("execute_role_description")));
		if("1".equals(""+map.get("class"))||"4".equals(""+map.get("class"))){
			vh.tvPlanMatter.setText(Tools.getValue(""+map.get("plan_matter")));
		}else{
			vh.tvPlanMatter.setText(Tools.getValue(""+map.get("plan_visit_text")));
		}
		vh.tvActualMatter.setText(Tools.getValue(""+map.get("actual_visit_text")));
		// Execute dates set here are overwritten by plan or sign dates for labels 1, 2, 3 and 5 in
		// initTaskPlanInfo.
		vh.tvExectuteDate.setText(Tools.getValue1(""+map.get("execute_sign_date")));
		
		vh.tvSynergyRealname.setText(Tools.getValue1(""+map.get("synergy_realname")));
		vh.tvSynergyRoleDescription.setText(Tools.getValue1(""+map.get("synergy_role_description")));
		vh.tvSynergyExecuteDate.setText(Tools.getValue1(""+map.get("synergy_sign_date")));
		vh.tvSuggestCount.setText("建议("+Tools.getValue1(map.get("comment_count")+")"));
		// The scroll strip and tag container are made non-focusable and disabled so they don't
		// take focus or clicks away from the list row.
		vh.hors.setFocusable(false);
		vh.hors.setEnabled(false);
		vh.llFollowAdd.setFocusable(false);
		vh.llFollowAdd.setEnabled(false);
		// Cleared first because a recycled row still holds the tag icons of its previous record.
		vh.llFollowAdd.removeAllViews();
		String tagKey=null;
		// tag_1 … tag_N map to flowsResSmall[0 … N-1]; each key that is set and not "0" appends
		// that icon, e.g. tag_2="1" adds flowsResSmall[1], while tag_1 missing and tag_3="0" add
		// nothing.
		for (int i=0;i<CtHelpApplication.getInstance().flowsResSmall.length;i++) {
			tagKey="tag_"+(i+1);
			if(!Tools.isNull(""+map.get(tagKey)) && !"0".equals(""+map.get(tagKey))){
				ImageView iv=new ImageView(mActivity);
				iv.setFocusable(false);
				iv.setEnabled(false);
				iv.setImageResource(CtHelpApplication.getInstance().flowsResSmall[i]);
				vh.llFollowAdd.addView(iv);
			}
		}
		// Label 12 hides the status layout entirely.
		if("12".equals(""+map.get("label"))){
			vh.llTaskStatus.setVisibility(View.GONE);
		}else{
			vh.llTaskStatus.setVisibility(View.VISIBLE);
		}
		// These overdue texts are defaults; initTaskPlanInfo runs after and rewrites the reason
		// text, and label 6 rewrites all three.
		vh.tvTimeOutReason.setText(Tools.getValue(""+map.get("overdue_reason")));
		vh.tvTaskTimeoutNormalOverdue.setText(""+Tools.getValue1(""+map.get("normal_overdue_text")));
		vh.tvTaskTimeoutNormalOverdueMobile.setText("请联系"+Tools.getValue1(map.get("normal_overdue_realname")+"：")+Tools.getValue1(""+map.get("normal_overdue_mobile")));
		// Call order matters: initTaskPlanInfo resets remark visibility set inside initClientIcon,
		// and initTaskDoneStatus runs last so its overdue-reason visibility wins over
		// initTaskPlanInfo.
		initClientIcon(vh,map);//客户icon及客户名字
		initTaskPlanInfo(vh,map);
		InvestmentViewTools.getInstance().initTaskStatus(mActivity,vh.tvTaskStatus, map);
		initTaskPhoto(vh,map,position);
		initTaskDoneStatus(vh, map);
		return convertView;
	}

	//拜访照片列表
	public void initTaskPhoto(ViewHodler vh,final HashMap<String, Object> map,final int positionItem){
		// The grid is disabled and non-clickable so normal row clicks pass through; touches are
		// handled only by the invalid-position listener below.
		final ArrayList taskPhotoList = (ArrayList)map.get("taskPhotoList");
		vh.customGridView.setFocusable(false);
		vh.customGridView.setPressed(false);
		vh.customGridView.setClickable(false);
		vh.customGridView.setEnabled(false);
		if(taskPhotoList == null || taskPhotoList.size()==0 ){
			vh.customGridView.setVisibility(View.GONE);
		} else {
			// A new image adapter is built on every bind, because a recycled grid would otherwise
			// keep the previous record's photos.
			WorkRecordDetailImgAdapter imgAdapter = new WorkRecordDetailImgAdapter(mActivity, taskPhotoList,true);
			vh.customGridView.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
				@Override
				public boolean onTouchInvalidPosition(int position) {
					// Saved before either branch, so is_show_matter is stored for both the row
					// click and the picture screen.
					saveIsShowMatter(map);
					//点击空白处按条目点击处理
					if(position ==-1){
						// Example for isNew: a tap on item 3 of a 10-item list reports 4;
						// otherwise it reports 3. Both report type 1 with no view and no extra
						// map.
						if(isNew){
							if(positionItem+1<=data.size()){
								viewClick.onViewClick(positionItem+1, 1, null, map, null);
							}else{
								viewClick.onViewClick(positionItem, 1, null, map, null);
							}
						}else{
							viewClick.onViewClick(positionItem, 1, null, map, null);
						}
						// Returning false on both paths is what the CustomGridView listener
						// receives for the touch.
						return false;
					}else{
						//点击以后显示大图
						Intent intent = new Intent(mActivity,BigPicActivity.class);
						intent.putExtra("map", map);
						//传递是否是终端
						if(ScreenUtils.isOpen("12")){
							intent.putExtra("isTerminal", true);
						}
						intent.putExtra("client_type", map.get("client_type")+"");
						// class must parse as an integer here, otherwise parseInt throws
						// NumberFormatException out of the touch handler.
						intent.putExtra("type", Integer.parseInt(map.get("class")+"")==1?1:2);
						intent.putExtra("position", position);
						mActivity.startActivity(intent);
					}
					return false;
				}
			});
			vh.customGridView.setAdapter(imgAdapter);
			vh.customGridView.setVisibility(View.VISIBLE);
		}
	}
	//初始化客户名及客户的Icon
	public void initClientIcon(ViewHodler vh,HashMap<String, Object> map){
		String classType=""+map.get("class");
		String control=""+map.get("control");
		String type=""+map.get("type");
		String isTemporary=""+map.get("is_temporary");
		// Icon precedence comes from call order, later calls replacing earlier ones: base icon by
		// type, then the control 2 icon, then the temporary icon, then the temporary control 2
		// icon. Example: type 2, control 2, is_temporary 1 ends on icon_visit_temporary.
		if("1".equals(type) || "3".equals(type) || "5".equals(type)){//拜访
			vh.imgClient.setImageResource(R.drawable.icon_visit);
		}else {//协访
			vh.imgClient.setImageResource(R.drawable.icon_visit_assistance);
		}
		if("2".equals(control)){//招商活动
			vh.imgClient.setImageResource(R.drawable.icon_zhaoshang_visit);
		}
		//控制临时拜访图标
		if("1".equals(isTemporary)){//临时拜访活动
			vh.imgClient.setImageResource(R.drawable.icon_temporary_visit);
			if("2".equals(control)){//招商临时活动
				vh.imgClient.setImageResource(R.drawable.icon_visit_temporary);
			}
		}
		String clientName=""+map.get("client_name");
		String clientLevel=""+map.get("client_level");
		String strName;
		// The level suffix depends on class: class 1 with a level longer than one character gives
		// "(AB)", a one-character level gives "(A级)"; class 2 gives "(A)", class 3 "(A商户)", any
		// other class "(等级：LVA)".
		if("1".equals(classType)){
			if(!Tools.isNull(clientLevel)&&clientLevel.length()>1){
				strName="("+clientLevel+")";
			}else{
				strName="("+clientLevel+"级)";
			}
		}else if("2".equals(classType)){
			strName="("+clientLevel+")";
		}else if("3".equals(classType)){
			strName="("+clientLevel+"商户)";
		}else{
			strName="(等级：LV"+clientLevel+")";
		}
		
		SpannableStringBuilder style=new SpannableStringBuilder(clientName+strName);
		// The priority image is always hidden here, whatever the record holds.
		vh.imgTaskPriority.setVisibility(View.GONE);
		// Only the level suffix is greyed: the span runs from the end of the name to the end of
		// the combined text.
		style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.gray)),clientName.length(), clientName.length()+strName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		vh.tvClientName.setText(style);
		
		//拜访小结
		if("6".equals(""+map.get("client_type"))){
			// client_type 6 uses objective_text under a different heading; other types use
			// actual_matter.
			String mSt="拜访总结： "+Tools.getValue(""+map.get("objective_text"));
			SpannableStringBuilder styleJG=new SpannableStringBuilder(mSt);
			// Offset 6 skips the four-character heading, the full-width colon and the space, so
			// only the value after the heading is painted black.
			styleJG.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.black)),6, mSt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			vh.tvTaskRemark.setText(styleJG);
		}else{
			String mSt="拜访小结： "+Tools.getValue(""+map.get("actual_matter"));
			SpannableStringBuilder styleJG=new SpannableStringBuilder(mSt);
			styleJG.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.black)),6, mSt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			vh.tvTaskRemark.setText(styleJG);
		}
		//协访小结 
		String ad="协访小结： "+Tools.getValue(""+map.get("synergy_actual_matter"));
		SpannableStringBuilder styleXF=new SpannableStringBuilder(ad);
		styleXF.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.black)),6, ad.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		vh.tvTaskSyRemark.setText(styleXF);
		
		//小结的显示与隐藏
		XJshowOrHide(vh, map);
		
		String task="";
		task=""+map.get("class");
		
	}
	
	//拜访的状态
	public void initTaskDoneStatus(ViewHodler vh,HashMap<String, Object> map){
		//非标任务图标
		if("1".equals(""+map.get("is_nonstandard"))){
			vh.imgTaskStandard.setVisibility(View.VISIBLE);
		}else{
			vh.imgTaskStandard.setVisibility(View.GONE);
		}
		
		// Runs after initTaskPlanInfo, so is_normal_overdue decides the final visibility of the
		// overdue-reason block even for labels 1 and 5, which hide it.
		if("1".equals(""+map.get("is_normal_overdue"))){
			vh.imgTaskTimeOutNormal.setVisibility(View.VISIBLE);
			vh.llTimeountReasonInfo.setVisibility(View.VISIBLE);
		}else{
			vh.imgTaskTimeOutNormal.setVisibility(View.GONE);
			vh.llTimeountReasonInfo.setVisibility(View.GONE);
		}
	}
	
	//按标签状态显示计划、协访及过期信息
	public void initTaskPlanInfo(ViewHodler vh,HashMap<String, Object> map){
		// Defaults are applied first and each label case below overrides only the views it
		// changes; labels outside 1 to 12 keep the defaults.
		vh.llTaskPlanInfo.setVisibility(View.VISIBLE);
		vh.tvSynergyExecuteDateDesc.setVisibility(View.INVISIBLE);
		vh.tvExecuteDateDesc.setVisibility(View.INVISIBLE);
		vh.tvTimeOutReasonDesc.setVisibility(View.VISIBLE);
		vh.llTimeountInfo.setVisibility(View.VISIBLE);
		vh.llSugesset.setVisibility(View.GONE);
		String type=""+map.get("type");
		vh.llTaskSyRemark.setVisibility(View.GONE);
		if("1".equals(type) || "3".equals(type) || "5".equals(type)){
			vh.llTaskSynergyInfo.setVisibility(View.GONE);
			vh.llTaskSyRemark.setVisibility(View.GONE);
		}else{
			vh.llTaskSynergyInfo.setVisibility(View.VISIBLE);
			XJshowOrHide(vh, map);
		}
		vh.tvTimeOutReason.setText(Tools.getValue(""+map.get("overdue_reason")));
		// Both remark layouts are hidden after the type check, so the synergy remark appears only
		// when a label case below shows it again through XJshowOrHide.
		vh.llTaskRemark.setVisibility(View.GONE);
		vh.llTaskSyRemark.setVisibility(View.GONE);
		// An empty label stops here with the defaults; a label that gets past this check must
		// parse as an integer or parseInt throws.
		if(Tools.isNull(""+map.get("label"))){
			return;
		}else{
		switch (Integer.valueOf(Integer.parseInt(""+map.get("label")))) {
		// Label 1: only the planned date is shown under both execute date fields, and the reason
		// text becomes a pending-confirmation message.
		case 1:
			vh.llTaskPlanInfo.setVisibility(View.GONE);
			vh.tvExectuteDate.setText(Tools.getValue1(""+map.get("plan_date")));
			vh.tvSynergyExecuteDate.setText(Tools.getValue1(""+map.get("plan_date")));
			vh.tvExecuteDateDesc.setVisibility(View.VISIBLE);
			vh.tvSynergyExecuteDateDesc.setVisibility(View.VISIBLE);
			vh.tvTimeOutReason.setText("待确认是否参加");
			vh.tvTimeOutReasonDesc.setVisibility(View.GONE);
			vh.llTimeountReasonInfo.setVisibility(View.GONE);
			break;
		case 2:
			// Label 2: the plan block is shown only when actual_visit_text has a value.
			if(Tools.isNull(""+map.get("actual_visit_text"))){
				vh.llTaskPlanInfo.setVisibility(View.GONE);
			}else{
				vh.llTaskPlanInfo.setVisibility(View.VISIBLE);
			}
			vh.tvExectuteDate.setText(Tools.getValue1(""+map.get("plan_date")));
			vh.tvSynergyExecuteDate.setText(Tools.getValue1(""+map.get("plan_date")));
			vh.tvExecuteDateDesc.setVisibility(View.VISIBLE);
			vh.tvSynergyExecuteDateDesc.setVisibility(View.VISIBLE);
			vh.llTimeountInfo.setVisibility(View.GONE);
			break;
		case 3:		
			// Label 3: shows the remark and uses the actual sign dates of executor and assistant.
			vh.llTaskRemark.setVisibility(View.VISIBLE);
			if("1".equals(type) || "3".equals(type) || "5".equals(type)){
				vh.llTaskSyRemark.setVisibility(View.GONE);
			}else{
				XJshowOrHide(vh, map);
			}
			vh.llTaskPlanInfo.setVisibility(View.VISIBLE);
			vh.tvExectuteDate.setText(Tools.getValue1(""+map.get("execute_sign_date")));
			vh.tvSynergyExecuteDate.setText(Tools.getValue1(""+map.get("synergy_sign_date")));
			vh.llTimeountInfo.setVisibility(View.GONE);
			break;
		case 4:		
		case 7:		
		case 8:		
		case 9:		
		case 10:		
		case 12:
		case 11:
			// Labels 4, 7 to 12: shows the remark and the suggestion block and hides the overdue
			// info.
			vh.llTaskRemark.setVisibility(View.VISIBLE);
			if("1".equals(type) || "3".equals(type) || "5".equals(type)){
				vh.llTaskSyRemark.setVisibility(View.GONE);
			}else{
				XJshowOrHide(vh, map);
			}
			vh.llTimeountInfo.setVisibility(View.GONE);
			vh.llSugesset.setVisibility(View.VISIBLE);
			break;
		case 5:
			// Label 5: like label 1, but shows join_reason under the heading for the reason for
			// not attending.
			vh.llTaskPlanInfo.setVisibility(View.GONE);
			vh.tvExectuteDate.setText(Tools.getValue1(""+map.get("plan_date")));
			vh.tvSynergyExecuteDate.setText(Tools.getValue1(""+map.get("plan_date")));
			vh.tvExecuteDateDesc.setVisibility(View.VISIBLE);
			vh.tvSynergyExecuteDateDesc.setVisibility(View.VISIBLE);
			vh.tvTimeOutReason.setText(Tools.getValue1(""+map.get("join_reason")));
			vh.tvTimeOutReasonDesc.setText("不参加原因：");
			vh.llTimeountReasonInfo.setVisibility(View.GONE);
			break;
		case 6:
			// Label 6: shows the remark and fills and shows the overdue block with its reason and
			// contact line.
			vh.llTaskRemark.setVisibility(View.VISIBLE);//拜访小结
			if("1".equals(type) || "3".equals(type) || "5".equals(type)){
				vh.llTaskSyRemark.setVisibility(View.GONE);
			}else{
				XJshowOrHide(vh, map);
			}
			vh.tvTimeOutReasonDesc.setText("过期原因：");
			vh.tvTimeOutReason.setText(Tools.getValue(""+map.get("overdue_reason")));
			vh.tvTaskTimeoutNormalOverdue.setText(""+Tools.getValue1(""+map.get("normal_overdue_text")));
			vh.tvTaskTimeoutNormalOverdueMobile.setText("请联系"+Tools.getValue1(map.get("normal_overdue_realname")+"：")+Tools.getValue1(""+map.get("normal_overdue_mobile")));
			vh.llTimeountInfo.setVisibility(View.VISIBLE);
			break;
		}
		}
	}

	
	/**
	 * Caches the row's child views on the row's tag so recycled rows skip findViewById.
	 */
	class ViewHodler{
		TextView tvClientName,tvTaskStatus,tvRealname,tvRoleDesciption,tvSynergyRealname;
		TextView tvSynergyRoleDescription,tvPlanMatter,tvActualMatter;
		TextView tvExectuteDate,tvSynergyExecuteDate,tvSuggestCount,tvTaskRemark,tvTaskSyRemark,tvTimeOutReason
		,tvTimeOutReasonDesc,tvTaskTimeoutNormalOverdue,tvSynergyExecuteDateDesc,
		tvExecuteDateDesc,tvTaskTimeoutNormalOverdueMobile,tv_ql_reason;
		LinearLayout llTaskStatus,llTaskRemark,rl_follow_leaf,llTaskSyRemark
		,llTaskPlanInfo,llTaskSynergyInfo;
		ImageView imgClient,imgTaskPriority,imgTaskStandard,imgTaskTimeOutNormal
		,img_star,img_task_fb,img_important,img_flower,img_radish,img_leaf,img_task_xie,img_task_wai;
		LinearLayout llTimeountReasonInfo,llSugesset,llTimeountInfo,llExcutorer,ll_qd;
		HorizontalScrollView hors;
		LinearLayout llFollowAdd;
		CustomGridView customGridView; // 图片列表
	}
	
	
	/**
	 * view carries the list position, type the kind of click (1 for a blank grid area here), and v
	 * and extra may be null.
	 */
	public interface ViewClick{
		public void onViewClick(int view ,int type, View v,final HashMap<String, Object> map,final HashMap<String, Object> extra);
	}
	
	/**
	 * 按is_show_matter判断小结的显示与隐藏
	 * @param map
	 */
	private void XJshowOrHide(ViewHodler viewHodler,HashMap<String, Object> map){
		// Only "1" shows; any other value, including a missing key read as "null", hides both the
		// synergy remark layout and the visit remark text.
		String is_show_matter=""+map.get("is_show_matter");
		if("1".equals(is_show_matter)){//显示
			viewHodler.llTaskSyRemark.setVisibility(View.VISIBLE);
			viewHodler.tvTaskRemark.setVisibility(View.VISIBLE);
		}else{//隐藏
			viewHodler.llTaskSyRemark.setVisibility(View.GONE);
			viewHodler.tvTaskRemark.setVisibility(View.GONE);
		}
	}
	/**
	 * 保存所点击条目的is_show_matter
	 * @param map
	 */
	private void saveIsShowMatter(HashMap<String, Object> map){
		// Stored as a string under the same name for both preference file and key, overwriting the
		// value saved by the previous tap.
		String is_show_matter=""+map.get("is_show_matter");
		SharePreUtil.putString("is_show_matter", mActivity, "is_show_matter", is_show_matter);
	}
	
}
