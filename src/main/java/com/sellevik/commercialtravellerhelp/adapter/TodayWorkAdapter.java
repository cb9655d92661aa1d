/*
 * Binds each row of the today's-work list from a HashMap of server fields into a recycled
 * today_work_item view. getView inflates or reuses the row, caches its child views in a ViewHolder
 * stored as the view tag, puts that holder in the shared holder field, and then calls initData.
 * initData resets the row's sections and turns hot_type into a two-digit code for switchUtils. It
 * then picks the action icon, executor line, phone, priority marker and doctor-visit block.
 * switchUtils may call itself once more for the visit-kind label, and it styles the status badge
 * through schedule_labelSwich, activity_labelSwich and schedule_typeSwich.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.SpannableColorUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * 轮询更新-今日工作 --Fragment  / 
 * 日程 今日工作 item
 * @ClassName: TodayWorkAdapter 
 */
public class TodayWorkAdapter extends BaseAdapter {

	private LayoutInflater 				inflater;
	private Activity 					mContext;
	/**
	 * Rows are bound by position; the constructor keeps this same list reference rather than a
	 * copy, so getCount and getItem follow later changes to the list.
	 */
	private List<HashMap<String, Object>> 	hotVisitList;
	/**
	 * Holder of the row currently being bound. getView sets it before calling initData, and
	 * initData, switchUtils and the other helpers read it instead of taking it as a parameter, so
	 * they only work when called from inside getView.
	 */
	private ViewHolder 					holder;
	private final static String 	String	= null;
	
	public TodayWorkAdapter(Activity mContext,List<HashMap<String, Object>> hotVisitList) {
		this.mContext = mContext;
		this.hotVisitList = hotVisitList;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		
		return hotVisitList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return hotVisitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id moves to a different row when rows are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Clears the holder left from the previous row; both branches below assign it again.
		holder = null ;
		if (convertView==null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout params declared on the item's root are
			// not applied.
			convertView= inflater.inflate(R.layout.today_work_item, null);
			holder.ivAction = (ImageView) convertView.findViewById(R.id.iv_action_icon);
			holder.ivNoStandard = (ImageView) convertView.findViewById(R.id.iv_standard);
			holder.ivImportant = (ImageView) convertView.findViewById(R.id.iv_important);
			holder.ivMemo = (ImageView) convertView.findViewById(R.id.iv_memo);
			holder.ivFang = (ImageView) convertView.findViewById(R.id.iv_fa);
			holder.ivTemp = (ImageView) convertView.findViewById(R.id.iv_temp);
			
			holder.tvTodayTime = (TextView) convertView.findViewById(R.id.today_time);
			holder.tvCenter = (TextView) convertView.findViewById(R.id.today_work_center);
			holder.tv_synergy_name = (TextView) convertView.findViewById(R.id.tv_synergy_name);
			holder.tvExcuterTime = (TextView) convertView.findViewById(R.id.tv_excuter_time);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state_icon);
			holder.tvAskWho = (TextView) convertView.findViewById(R.id.today_work_who);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.today_work_phone);
			holder.tvHelpTme = (TextView) convertView.findViewById(R.id.tv_help_time);
			holder.tvPlanMatter = (TextView) convertView.findViewById(R.id.tv_plan_matter);
			holder.tvExecutorName = (TextView) convertView.findViewById(R.id.tv_executor_name);
			
			holder.llPlanMatter = (LinearLayout) convertView.findViewById(R.id.ll_plan_matter);;
			holder.layMobile = (LinearLayout) convertView.findViewById(R.id.ll_mobil);
			holder.ll_synergy = (LinearLayout) convertView.findViewById(R.id.ll_synergy);
			holder.layAskType = (LinearLayout) convertView.findViewById(R.id.ll_ask_type);
			holder.layTitleItem = (LinearLayout) convertView.findViewById(R.id.ll_show_title);
			holder.ll_jhbf = (LinearLayout) convertView.findViewById(R.id.ll_jhbf);
			holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
			holder.layExecutor = (LinearLayout) convertView.findViewById(R.id.ll_executor);
			// Caching the holder in the tag lets recycled rows skip these findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder) convertView.getTag();
		}
		// initData reads the holder field assigned just above, so this call has to stay after both
		// branches.
		initData(position);
		
		return convertView;
	}
	
	private void initDoctorData(int position) {
		HashMap<String, Object> map = hotVisitList.get(position);
		holder.ll_jhbf.setVisibility(View.VISIBLE);
		holder.ll_time.setVisibility(View.GONE);
		holder.layExecutor.setVisibility(View.VISIBLE);
		holder.layAskType.setVisibility(View.GONE);
		
		if ("0".equals(""+(map.get("position")))) {
			holder.layTitleItem.setVisibility(View.VISIBLE);
			holder.tvTodayTime.setText(""+map.get("plan_date"));	
		}else{
			holder.layTitleItem.setVisibility(View.GONE);
		}
		
		
		String control_class = ""+map.get("control");//0-本公司,1-他公司,2-招商
		String task_type = ""+(map.get("task_type"));
		String is_temporary = ""+(map.get("is_temporary"));
		
		//协访
		if("1".equals(task_type)||"3".equals(task_type)){
			holder.ivAction.setImageResource(R.drawable.icon_visit);
			holder.ll_synergy.setVisibility(View.GONE);
		}else {
			holder.ivAction.setImageResource(R.drawable.icon_visit_assistance);
			holder.ll_synergy.setVisibility(View.VISIBLE);
		}

		if("2".equals(control_class)){
			holder.ivAction.setImageResource(R.drawable.icon_zhaoshang_visit);
		}
		if("1".equals(is_temporary)){
			holder.ivAction.setImageResource(R.drawable.icon_temporary_visit);//临时拜访 
			if("2".equals(control_class)){
				holder.ivAction.setImageResource(R.drawable.icon_visit_temporary);
			}
		}
		String priority = (String) map.get("priority");
		if(priority!=null&&priority.equals("2")){
			holder.ivImportant.setVisibility(View.VISIBLE);
		}else{
			holder.ivImportant.setVisibility(View.GONE);
		}
		//计划拜访
		InvestmentViewTools.getInstance().initTaskStatus1(mContext,holder.tvState,map);
		String client_level = (String) map.get("client_level");
		
		String title = null;;
		if(priority!=null&&priority.equals("2")){
			title = "    "+(String) map.get("client_name");
		}else{
			title = (String) map.get("client_name");
		}
			
		SpannableColorUtil.spannableColorFu(holder.tvCenter, title, client_level,Color.GRAY);
		
		//安排/执行人
		String excuter_name = (String) map.get("execute_realname");
		String execute_role_description = (String) map.get("execute_role_description");
		holder.tvExecutorName.setText(excuter_name+" "+execute_role_description);
		//协同名
		holder.tv_synergy_name.setText((String) map.get("synergy_text"));
		
		holder.tv_count.setText(""+map.get("doctor_count"));
		
	}

	/**
	 * 代办类型对应ui显示
	 * @param i 列表位置
	 */
	private void initData(int i) {
		HashMap<String, Object> map = hotVisitList.get(i);
		// Resets sections that a recycled row may have left visible: the executor and
		// planned-visit blocks are hidden and the time block is shown. Later steps reopen them by
		// row type.
		holder.layExecutor.setVisibility(View.GONE);
		holder.ll_time.setVisibility(View.VISIBLE);
		holder.ll_jhbf.setVisibility(View.GONE);
		// The plan_date header is shown only where the row's "position" value prints as "0"; any
		// other value, including a missing one (printed "null"), hides it.
		if ("0".equals(""+(map.get("position")))) {
			holder.layTitleItem.setVisibility(View.VISIBLE);
			holder.tvTodayTime.setText(""+map.get("plan_date"));	
		}else{
			holder.layTitleItem.setVisibility(View.GONE);
		}
		// Appends the digit 1 to hot_type to build the switchUtils code: "1" gives 11, "2" gives
		// 21 and "3" gives 31. A missing hot_type yields "null1", and parseInt throws
		// NumberFormatException.
		String hot_type=map.get("hot_type")+"1";
		int type = Integer.parseInt(hot_type);
		switchUtils(type, map);
		
		// The planned-matter line appears only for code 11 rows whose class is "2". It is hidden
		// in every other case so recycled rows do not keep it.
		if(type == 11 && "2".equals(""+(map.get("class")))){//拜访
			holder.llPlanMatter.setVisibility(View.VISIBLE);
			holder.tvPlanMatter.setText(Tools.getValue((""+(map.get("plan_visit_text")))));
		}else{
			holder.llPlanMatter.setVisibility(View.GONE);
		}
		
		
		// Hides the executor and synergy lines again after switchUtils; the class, is_for_doctor
		// and final class-4 checks below decide whether they reappear.
		holder.layExecutor.setVisibility(View.GONE);
		holder.ll_synergy.setVisibility(View.GONE);
		// Default second line. For hot_type 2 rows with is_zd "1", the branch below replaces it
		// with a three-line executor, time and address text.
		holder.tvExcuterTime.setText("执行时间:  "+map.get("execute_sign_date"));
		
		String schedule_label = (String) map.get("schedule_label");
		if(!TextUtils.isEmpty(schedule_label)){
			String sc_type_label = schedule_label+"5";
			switchUtils(Integer.parseInt(sc_type_label), map);
		}

		String control_class = ""+map.get("control");//0-本公司,1-他公司,2-招商
		String task_type = ""+(map.get("task_type"));
		String is_temporary = ""+(map.get("is_temporary"));
		
		// Parses hot_type again, without the suffix, to choose the action icon. Later
		// setImageResource calls override earlier ones: with hot_type 1, task_type "2", control
		// "2" and is_temporary "1", the icon goes from icon_visit_assistance to
		// icon_zhaoshang_visit_assistance to icon_temporary_visit and ends as
		// icon_visit_temporary.
		int hot_type2 = Integer.parseInt(map.get("hot_type")+"");
		if(hot_type2 == 1){
				//协访
			if("1".equals(task_type)||"3".equals(task_type)){
				holder.ivAction.setImageResource(R.drawable.icon_visit);
			}else {
				holder.ivAction.setImageResource(R.drawable.icon_visit_assistance);
			}

			if("2".equals(control_class)){
				if("1".equals(task_type)||"3".equals(task_type)){
					holder.ivAction.setImageResource(R.drawable.icon_zhaoshang_visit);
				}else {
					holder.ivAction.setImageResource(R.drawable.icon_zhaoshang_visit_assistance);
				}
			}
			if("1".equals(is_temporary)){
				holder.ivAction.setImageResource(R.drawable.icon_temporary_visit);//临时拜访 
				if("2".equals(control_class)){
					holder.ivAction.setImageResource(R.drawable.icon_visit_temporary);
				}
			}
		}else if(hot_type2 == 2){
			
			if("1".equals(""+(map.get("is_zd")))){
				holder.ivAction.setImageResource(R.drawable.icon_in_store);
				
				holder.tvExcuterTime.setText("执行人:"+map.get("realname")+" "+map.get("execute_role_description")+"\n"
				+"驻店时间:"+map.get("execute_sign_date")+"\n地址:"+map.get("location")+" "+map.get("address"));
			}else {
				holder.ivAction.setImageResource(R.drawable.icon_activity);
			}
			
		}else if(hot_type2 == 3){
			holder.ivAction.setImageResource(R.drawable.icon_memo);
		}
		
		
		
		
		// Rows with class "4" get no executor line here; all other rows show one. The (String)
		// cast, like the others in this adapter, expects a String or null and throws
		// ClassCastException for any other type.
		String client_class = (String) map.get("class");//4-签到（不需要执行人）
		if(client_class!=null&&client_class.equals("4")){
			holder.layExecutor.setVisibility(View.GONE);
			
		}else{//执行人信息
			holder.layExecutor.setVisibility(View.VISIBLE);
			String excuter_name = (String) map.get("execute_realname");
			String execute_role_description = (String) map.get("execute_role_description");
			
			String synergy_realname = (String) map.get("synergy_realname");
			String role_description = (String) map.get("synergy_role_description");
			
			// With all four fields present the text reads "<executor> <role>、<synergy
			// name><synergy role>", with no space before the synergy role. A missing executor role
			// keeps only the executor name, a missing synergy name or role drops the synergy part,
			// and a missing executor name hides the whole line.
			if(excuter_name!=null&&!excuter_name.equals("")){
				String summary1 = null;;
				if(execute_role_description!=null&&!execute_role_description.equals("")){

					if(synergy_realname!=null&&!synergy_realname.equals("")){
						
						if(role_description!=null&&!role_description.equals("")){
							summary1 = excuter_name+" "+execute_role_description+"、"+synergy_realname+role_description;
							
						}else {
							summary1 = excuter_name+" "+execute_role_description;
						}
					}else {
						summary1 = excuter_name+" "+execute_role_description;	
					}
					
				}else {
					summary1 = excuter_name;
				}
				holder.tvExecutorName.setText(summary1);
			}else{
				holder.layExecutor.setVisibility(View.GONE);
			}
			
		}
		String phone = (String) map.get("client_mobile");
		if(!TextUtils.isEmpty(phone)){
			holder.layMobile.setVisibility(View.VISIBLE);
			holder.tvPhone.setText(phone);
		}else{
			holder.layMobile.setVisibility(View.GONE);
		}
		
		
		//需要处理紧急
		String priority = (String) map.get("priority");
		if(priority!=null&&priority.equals("2")){
			holder.ivImportant.setVisibility(View.VISIBLE);
		}else{
			holder.ivImportant.setVisibility(View.GONE);
		}

		// Doctor-visit rows swap the time block for the planned-visit block with doctor_count. The
		// synergy line is shown only when Tools.isNull rejects the text; because the text is built
		// by concatenation, a missing synergy_text reaches isNull as "null".
		String is_for_doctor = ""+map.get("is_for_doctor");
		if("1".equals(is_for_doctor)){
			holder.ll_time.setVisibility(View.GONE);
			holder.ll_jhbf.setVisibility(View.VISIBLE);
			holder.layAskType.setVisibility(View.GONE);
			
			
			holder.tv_count.setText(""+map.get("doctor_count"));
			holder.llPlanMatter.setVisibility(View.GONE);
			
			if(!Tools.isNull(""+map.get("synergy_text"))){
				holder.ll_synergy.setVisibility(View.VISIBLE);
				holder.tv_synergy_name.setText((String) map.get("synergy_text"));
			}else{
				holder.ll_synergy.setVisibility(View.GONE);
			}
			
		}else{
			holder.ll_synergy.setVisibility(View.GONE);
		}
		
		
		// Last override: class "4" rows with task_type "2" or "4" show the executor and synergy
		// lines again even though the class check above hid them. Missing name or role values are
		// concatenated as "null".
		if (client_class != null && client_class.equals("4") && ("2".equals(task_type) || "4".equals(task_type))) {
			String excuter_name = (String) map.get("execute_realname");
			String execute_role_description = (String) map.get("execute_role_description");
			holder.layExecutor.setVisibility(View.VISIBLE);
			holder.ll_synergy.setVisibility(View.VISIBLE);
			holder.tvExecutorName.setText(excuter_name + " "+ execute_role_description);
			
			holder.tv_synergy_name.setText((String) map.get("synergy_text"));
			
		}
		
	}
	
	/**
	 * 按类型编码（类型 + 标记位）设置条目显示
	 * @param label
	 */
	private void switchUtils(int label,HashMap<String, Object> map) {
		// Callers build each code as a type digit followed by a flag digit. Codes 11, 21 and 31
		// come from hot_type plus 1 and fill the title and status; 12, 22, 32 and 42 come from
		// task_type plus 2 and only set the visit-kind text on tvAskWho. Any other code reaches
		// default and changes nothing.
		switch (label) {

			case 12:
				holder.tvAskWho.setText("普通拜访");
				break;
			case 11:
				holder.layAskType.setVisibility(View.GONE);
				String class1 = (String) map.get("priority");
				String title = null;;
				// A priority of "2" indents the title by four spaces, the same condition under
				// which initData shows ivImportant.
				if(class1!=null&&class1.equals("2")){
					title = "    "+(String) map.get("client_name");
				}else{
					title = (String) map.get("client_name");
				}
				
				String client_level = (String) map.get("client_level");
				SpannableColorUtil.spannableColorFu(holder.tvCenter, title, client_level,Color.GRAY);
				String titled = "( LV"+client_level+")";
				// For class "4" rows the level is written as a suffix and grayed from the first
				// "(" to the end. For example, title "X" with level "2" gives "X( LV2)", with gray
				// from index 1 to 7. A "(" inside client_name would move the start of the gray
				// there.
				if("4".equals(""+(map.get("class")))){
					
					SpannableStringBuilder builder = new SpannableStringBuilder(title+titled);
					ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.GRAY);
					builder.setSpan(graySpan, (title+titled).indexOf("("), (title+titled).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvCenter.setText(builder);
				}
				// Copies task_label into the row map's "label" key before initTaskStatus runs; the
				// write goes into the shared row map, so the key stays there for later rebinds.
				map.put("label",(String) map.get("task_label"));
				InvestmentViewTools.getInstance().initTaskStatus(mContext,holder.tvState,map);
				
				// is_nonstandard has to be present, because a null value makes equals throw
				// NullPointerException. Any value other than "0" shows the nonstandard marker.
				String nonstandard = (String) map.get("is_nonstandard");
				if(nonstandard.equals("0")){
					holder.ivNoStandard.setVisibility(View.GONE);
				}else{
					holder.ivNoStandard.setVisibility(View.VISIBLE);
				}
				break;
			
			case 21:
				String is_temporary = (String) map.get("is_temporary");
				
				holder.layAskType.setVisibility(View.GONE);
				// initData sets ivImportant and layMobile again from priority and client_mobile
				// after this switch returns, so only the ask-type and nonstandard hides here
				// decide the final state.
				holder.ivImportant.setVisibility(View.GONE);
				holder.layMobile.setVisibility(View.GONE);
				holder.ivNoStandard.setVisibility(View.GONE);
				String summary = (String) map.get("title");
				
				holder.tvCenter.setText(summary);
				
				String activity_label = ""+map.get("activity_label");
				// activity_label has to be numeric; a missing value becomes "null" and parseInt
				// throws NumberFormatException.
				int label1 = Integer.parseInt(activity_label);
				activity_labelSwich(holder.tvState, label1,map);
				
				
				break;
			case 42:
				holder.tvAskWho.setText("院外协访");
				break;
			case 22:
				holder.tvAskWho.setText("普通协访");
				break;
			case 32:
				holder.tvAskWho.setText("院外拜访");
				break;
			case 31:
				String is_temporary1 = (String) map.get("is_temporary");
				
				holder.layAskType.setVisibility(View.VISIBLE);
				holder.ivNoStandard.setVisibility(View.GONE);
				// schedule_type and schedule_label have to be numeric strings; missing ones become
				// "null" and make parseInt throw.
				String schedule_type = ""+map.get("schedule_type");
				int type = Integer.parseInt(schedule_type);
				schedule_typeSwich(type);
				
				String label_type = ""+map.get("schedule_label");
				
				int label2 = Integer.parseInt(label_type);
				schedule_labelSwich(holder.tvState, label2);
				
				String title1 = null;;
				String class2 = (String) map.get("priority");
				if(class2!=null&&class2.equals("2")){
					title1 = "    "+(String) map.get("title");
				}else{
					title1 = (String) map.get("title");
				}
				
				String client_level1 = (String) map.get("client_level");
				// The level coloring and the class-4 "( LV…)" suffix apply only when client_level
				// is present.
				if(client_level1!=null){
					SpannableColorUtil.spannableColorFu(holder.tvCenter, title1, client_level1,Color.GRAY);
					
					String titled1 = "( LV"+client_level1+")";
					if("4".equals(""+(map.get("class")))){
						
						SpannableStringBuilder builder = new SpannableStringBuilder(title1+titled1);
						ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.GRAY);
						builder.setSpan(graySpan, (title1+titled1).indexOf("("), (title1+titled1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.tvCenter.setText(builder);
					}
				}
				SpannableColorUtil.spannableColorNoFu(holder.tvCenter, title1,Color.GRAY,0,0);
				
				// Re-enters switchUtils with task_type plus 2. For example, task_type "3" gives
				// 32, and tvAskWho becomes 院外拜访, replacing the text schedule_typeSwich set above.
				// Codes ending in 2 do not recurse, so nesting stops at one level.
				String task_label = (String) map.get("task_type");
				if(!TextUtils.isEmpty(task_label)){
					int hot_type2 = Integer.parseInt(task_label+"2");
					switchUtils(hot_type2, map);
				}
				
				break;
			default:
				break;
			}
			
	}
	
	
	/**
	 * Styles the status badge for schedule_label 1 to 4; label 3 clears both text and background.
	 * Any other value leaves the badge as the recycled row last showed it.
	 */
	private void schedule_labelSwich(TextView tvCenter,int label){
		switch (label) {
		case 1:
			tvCenter.setBackgroundResource(R.drawable.button_orange_line);
			tvCenter.setTextColor(mContext.getResources().getColor(R.color.task_yellow));
			tvCenter.setText("计划中");
			break;
		case 2:
			tvCenter.setBackgroundResource(R.drawable.button_green_line);
			tvCenter.setTextColor(mContext.getResources().getColor(R.color.green));
			tvCenter.setText("进行中");
			break;
		case 3:
			tvCenter.setBackgroundResource(R.color.transparent);
			tvCenter.setTextColor(mContext.getResources().getColor(R.color.red));
			tvCenter.setText("");
			break;

		case 4:
			tvCenter.setBackgroundResource(R.color.transparent);
			tvCenter.setTextColor(mContext.getResources().getColor(R.color.red));
			tvCenter.setText("已过期");
			break;
		default:
			break;
		}
		
	}
	


	// 活动状态
		private void activity_labelSwich(TextView tvState, int value,HashMap<String, Object> map) {

			// Maps activity_label to the badge. Unmatched values fall to a default completed
			// style, and only value 3 also forces the badge visible.
			switch (value) {
			case 1:
				tvState.setBackgroundResource(R.drawable.button_orange_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.task_yellow));
				tvState.setText("确认是否参加");
				break;

			case 2:
				tvState.setBackgroundResource(R.drawable.button_orange_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.task_yellow));
				tvState.setText("计划中");
				break;

			case 3:
				tvState.setBackgroundResource(R.drawable.button_green_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.green));
				tvState.setText("进行中");
				tvState.setVisibility(View.VISIBLE);
				break;

			case 4:
				tvState.setBackgroundResource(R.drawable.button_green_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.green));
				tvState.setText("已完成");
				break;
			case 5:// 不参加
				tvState.setBackgroundResource(R.drawable.button_red_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.red));
				tvState.setText("不参加");
				break;

			case 6:
				tvState.setBackgroundResource(R.drawable.button_red_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.red));
				tvState.setText("已过期");
				break;

			case 7:
				tvState.setBackgroundResource(R.drawable.button_green_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.green));
				tvState.setText("请评分");
				break;

			case 8:
				// Value 8 depends on is_zd: "1" shows the completed style, and anything else,
				// including a missing value, shows the sign-in error badge.
				if("1".equals(""+map.get("is_zd"))){//1完成,其他数字异常
					tvState.setBackgroundResource(R.drawable.button_green_line);
					tvState.setTextColor(mContext.getResources().getColor(R.color.green));
					tvState.setText("已完成");
				}else{
					tvState.setBackgroundResource(R.drawable.button_red_line);
					tvState.setTextColor(mContext.getResources().getColor(R.color.red));
					tvState.setText("签到异常");
				}
				break;
			case 9:
				tvState.setBackgroundResource(R.drawable.button_orange_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.task_yellow));
				tvState.setText("审核中");
				break;

			case 10:
				tvState.setBackgroundResource(R.drawable.button_red_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.red));
				tvState.setText("退  回");
				break;
			default:
				tvState.setBackgroundResource(R.drawable.button_green_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.green));
				tvState.setText("已完成");
				break;
			}

		}
		
		/**
		 * Turns the int back into text for Tools.getScheduleType, so a schedule_type of "01" is
		 * looked up as "1".
		 */
		private void schedule_typeSwich(int type){
			holder.tvAskWho.setText(Tools.getScheduleType(""+type));
		}

		private void labelSwich(TextView tvState, int value) {

			switch (value) {
			case 1:
				tvState.setBackgroundResource(R.drawable.button_orange_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.task_yellow));
				tvState.setText("新拜访");
				break;
			case 2:
				tvState.setBackgroundResource(R.drawable.button_orange_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.task_yellow));
				tvState.setText("计划中");
				break;
			case 3:
				tvState.setBackgroundResource(R.drawable.button_green_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.green));
				tvState.setText("进行中");
				break;
			case 4:
				tvState.setBackgroundResource(R.color.transparent);
				tvState.setTextColor(mContext.getResources().getColor(R.color.red));
				tvState.setText("已完成");
				break;
			case 5:
				tvState.setBackgroundResource(R.drawable.button_red_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.red));
				tvState.setText("不参加");
				break;
			case 6:
				tvState.setBackgroundResource(R.drawable.button_red_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.red));
				tvState.setText("已过期");
				break;
			case 7:
				tvState.setBackgroundResource(R.drawable.button_orange_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.task_yellow));
				tvState.setText("请评分");
				break;
			case 8:
				tvState.setBackgroundResource(R.drawable.button_orange_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.task_yellow));
				tvState.setText("待确认");
				break;
			case 9:
				tvState.setBackgroundResource(R.drawable.button_orange_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.task_yellow));
				tvState.setText("无法确认");
				break;
			case 10:
				tvState.setBackgroundResource(R.drawable.button_orange_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.task_yellow));
				tvState.setText("未评分");
				break;
			case 11:
				tvState.setBackgroundResource(R.drawable.button_orange_line);
				tvState.setTextColor(mContext.getResources().getColor(R.color.task_yellow));
				tvState.setText("未提交");
				break;
			default:
				break;
			}

		}
	
	/**
	 * Child views of one today_work_item row, looked up once in getView and reused whenever that
	 * row view is recycled.
	 */
	class ViewHolder{
		
		ImageView ivNoStandard,ivMemo,ivFang,ivTemp,ivImportant,ivAction;
		
		TextView tvAskWho,  tvTodayTime, tvPhone, tvCenter,tvState,tvHelpTme,tvPlanMatter,tvExecutorName,
				tvExcuterTime,tv_count,tv_synergy_name;
		LinearLayout layMobile;
		
		LinearLayout layExecutor,ll_synergy,ll_jhbf,ll_time;
		LinearLayout layAskType,layTitleItem;
		LinearLayout llPlanMatter;
	}

}
