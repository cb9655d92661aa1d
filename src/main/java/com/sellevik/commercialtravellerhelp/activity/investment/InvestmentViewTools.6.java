package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.task.DoctorYLQActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ShowDoctorYlqErmActivity;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import java.util.ArrayList;
import java.util.HashMap;

public class InvestmentViewTools {
	
	
	protected int cls; //用于判断是什么模块
	
	protected boolean isOpen;
	
	protected Activity mActivity;
	
	/**
	 * 医院编辑
	 */
	public void initHospDevelop(Activity activity,HashMap<String,Object> map){
		
		final TextView tv_number=(TextView) activity.findViewById(R.id.tv_number);
		final TextView tv_hospital_name=(TextView) activity.findViewById(R.id.tv_hospital_name);
		final TextView tv_address=(TextView) activity.findViewById(R.id.tv_address);
		final TextView tv_level=(TextView) activity.findViewById(R.id.tv_level);
		final TextView tv_goods=(TextView) activity.findViewById(R.id.tv_goods);
		final TextView tv_ks=(TextView) activity.findViewById(R.id.tv_ks);
		final TextView tv_charge_realname=(TextView) activity.findViewById(R.id.tv_charge_realname);
		
		
		
		HashMap<String,Object> development=(HashMap<String, Object>) map.get("development");
		String number=String.valueOf(development.get("number"));
		tv_number.setText(""+number);
		tv_hospital_name.setText(""+development.get("name"));
		tv_address.setText(development.get("location")+" "+development.get("address")+" ");
		tv_level.setText(""+development.get("level"));
		tv_charge_realname.setText(""+development.get("realname"));
		ArrayList<HashMap<String,Object>> goodsList=(ArrayList<HashMap<String, Object>>) map.get("goods");
		String goods="";
		for (int i = 0; i < goodsList.size(); i++) {
			HashMap<String,Object> row=goodsList.get(i);
			goods+=row.get("name")+" "+row.get("spec")+",";
		}
		if(goods.endsWith(",")){
			goods=goods.substring(0, goods.length()-1);
		}
		tv_goods.setText(goods);
		
		ArrayList<HashMap<String,Object>> deptList=(ArrayList<HashMap<String, Object>>) map.get("department");
		String ksName="";
		for (int i = 0; i < deptList.size(); i++) {
			HashMap<String,Object> row=deptList.get(i);
			ksName+=row.get("name")+",";
		}
		if(ksName.endsWith(",")){
			ksName=ksName.substring(0, ksName.length()-1);
		}
		tv_ks.setText(ksName);
	}

	public void initHosKs2(final Activity activity,ArrayList<HashMap<String,Object>> deptList,LinearLayout ll_add_deptment,boolean isContrast,boolean isApprove,String control){
		
		ll_add_deptment.removeAllViews();
		for (int i = 0; i < deptList.size(); i++) {
			final HashMap<String,Object> dept=deptList.get(i);
			View dept_view=activity.getLayoutInflater().inflate(R.layout.item_departmentt_sh, null);
			final TextView tv_department_name=(TextView) dept_view.findViewById(R.id.tv_department_name);
			final TextView tv_department_num=(TextView) dept_view.findViewById(R.id.tv_department_num);
			final LinearLayout ll_add_dict_doctor=(LinearLayout) dept_view.findViewById(R.id.ll_add_dict_doctor);
			dept_view.findViewById(R.id.ll_ksbg).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(ll_add_dict_doctor.getVisibility()==View.VISIBLE){
						ll_add_dict_doctor.setVisibility(View.GONE);
					}else{
						ll_add_dict_doctor.setVisibility(View.VISIBLE);
					}
				}
			});
			tv_department_name.setText(""+dept.get("name"));
			ImageView img_statue=(ImageView) dept_view.findViewById(R.id.iv_statue);
			if (isContrast && ! Tools.isNull(""+dept.get("tag"))) {
				int n = Integer.valueOf(dept.get("tag").toString());
				switch (n) {
				case 0:
					img_statue.setVisibility(View.GONE);
					break;
				case 1:
					img_statue.setVisibility(View.VISIBLE);
					img_statue.setImageResource(R.drawable.icon_newly_increased);//新增
					break;
				case 2:
					img_statue.setVisibility(View.VISIBLE);
					img_statue.setImageResource(R.drawable.icon_be_deleted);//删除
					break;
				case 3:
					img_statue.setVisibility(View.VISIBLE);
					img_statue.setImageResource(R.drawable.icon_be_modified);//修改
					break;
				}
			}
			ArrayList<HashMap<String,Object>> doctorList=(ArrayList<HashMap<String, Object>>) dept.get("doctorList");
			if(doctorList==null){
				continue;
			}
			tv_department_num.setText("("+doctorList.size()+"位"+"医生"+")");
			for (int j = 0; j < doctorList.size(); j++) {
				View doctor_view=activity.getLayoutInflater().inflate(R.layout.item_doctor_2, null);
				ImageView img_ylq = (ImageView) doctor_view.findViewById(R.id.img_ylq);
				ImageView img_level = (ImageView) doctor_view.findViewById(R.id.img_level);
				TextView tv_bf=(TextView) doctor_view.findViewById(R.id.tv_bf);
				if(!ScreenUtils.isLevelType("34")){
					img_level.setVisibility(View.GONE);
				}
				if(ScreenUtils.isOpen("12")){
					img_level.setVisibility(View.GONE);
					
				}
				if(ScreenUtils.isOpen("25")){
					img_level.setVisibility(View.GONE);
					
				}
				final HashMap<String,Object> doctor=doctorList.get(j);
				final TextView realname = (TextView) doctor_view.findViewById(R.id.tv_department_name);
				final TextView tv_sfpp = (TextView) doctor_view.findViewById(R.id.tv_sfpp);//是否平台匹配
				final TextView tv_zw_desc = (TextView) doctor_view.findViewById(R.id.tv_zw_desc);//职务
				final TextView tv_zw_desc1 = (TextView) doctor_view.findViewById(R.id.tv_zw_desc1);//职务2
				final ImageView img_tag = (ImageView) doctor_view.findViewById(R.id.img_tag);
				if(cls == 1){
					tv_bf.setVisibility(View.GONE);
				}
				if("0".equals(doctor.get("tag"))){
					img_tag.setVisibility(View.INVISIBLE);
				}
				if("1".equals(doctor.get("tag")) ||  "".equals(doctor.get("tag")) ){
					img_tag.setVisibility(View.VISIBLE);
					img_tag.setImageResource(R.drawable.icon_newly_increased);//新增医生
				} if("2".equals(doctor.get("tag"))){
					img_tag.setVisibility(View.VISIBLE);
					img_tag.setImageResource(R.drawable.icon_be_deleted);//删除医生
				}if("3".equals(doctor.get("tag"))){
					img_tag.setVisibility(View.VISIBLE);
					img_tag.setImageResource(R.drawable.icon_be_modified);//修改医生
				} 
				
				doctor_view.findViewById(R.id.ll_open_closed).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity,DoctorYLQActivity.class);
						intent.putExtra("doctor", doctor);
						intent.putExtra("control", control);
						intent.putExtra("fromApproved",isApprove);
						intent.putExtra("isContrast", isContrast);
						mActivity.startActivity(intent);
					} 
				});
				tv_bf.setText("本月计划拜访/已完成:"+doctor.get("kpi_value")+"/"+doctor.get("finish_count"));
				if(!isContrast){
					if(doctor.containsKey("third_party_id")){
						if(Tools.isNull(""+doctor.get("third_party_id")) || "0".equals(""+doctor.get("third_party_id"))){
							tv_sfpp.setVisibility(View.GONE);
						}else{
							if(cls == 1){
								tv_sfpp.setText("已与平台药店库匹配");
							}else if(cls == 3){
								tv_sfpp.setText("已与平台商业库匹配");
							}
							tv_sfpp.setVisibility(View.VISIBLE);
						}
					}
					
					if(!Tools.isNull(""+doctor.get("is_outside"))){
						if("0".equals(""+doctor.get("is_outside"))){
							img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
						}else{
							img_ylq.setImageResource(R.drawable.icon_qrcode_grey);
						}
						
					}else{
						img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
					}
					
					
					if(doctor.containsKey("third_party_id")){
						if(Tools.isNull(""+doctor.get("third_party_id")) || "0".equals(""+doctor.get("third_party_id"))){
							tv_sfpp.setVisibility(View.INVISIBLE);
						}else{
							if(cls == 1){
								tv_sfpp.setText("已与平台药店库匹配");
							}else if(cls == 3){
								tv_sfpp.setText("已与平台商业库匹配");
							}
							tv_sfpp.setVisibility(View.VISIBLE);
						}
					}else{
						tv_sfpp.setVisibility(View.INVISIBLE);
					}
					
					if(doctor.containsKey("doctor_id")){
						if(Tools.isNull(""+doctor.get("doctor_id"))){
							img_ylq.setVisibility(View.GONE);
						}else{
							if(!ScreenUtils.isCompanyCode("is_show_yuelaiquan")){//移赖圈显示或不显示
								img_ylq.setVisibility(View.GONE);
							}else{
								img_ylq.setVisibility(View.VISIBLE);
							}
							img_ylq.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mActivity,ShowDoctorYlqErmActivity.class);
									intent.putExtra("doctorRow", doctor);
									mActivity.startActivity(intent);
								}
							});
						}
					}
					
					if(ScreenUtils.isCompanyCode("is_sts")){
						img_level.setVisibility(View.GONE);
					}
					img_level.setImageResource(new Doctor().getLevelImg(""+doctor.get("level")));
					realname.setText(""+doctor.get("realname"));
					tv_zw_desc1.setText(""+doctor.get("job"));
					for (int k = 0; k < CtHelpApplication.getInstance().getDoctorDutyDropdown().size(); k++) {
						if(doctor!=null && doctor.get("duty")!=null && (""+doctor.get("duty")).equals(""+((HashMap<String,Object>) CtHelpApplication.getInstance().getDoctorDutyDropdown().get(k)).get("key"))){
							tv_zw_desc1.setText(""+((HashMap<String,Object>) CtHelpApplication.getInstance().getDoctorDutyDropdown().get(k)).get("val") + " " +doctor.get("job"));
							break;
						}
					}
				}else{
					if(doctor.containsKey("doctor_id")){
						String doctorId=(String) ((HashMap<String,Object>)doctor.get("doctor_id")).get("submitted");
						if(Tools.isNull(doctorId)){
							img_ylq.setVisibility(View.GONE);
						}else{
							if (!ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {// 移赖圈显示或不显示
								img_ylq.setVisibility(View.GONE);
							} else {
								img_ylq.setVisibility(View.VISIBLE);
							}
						}
						if (!Tools.isNull(doctorId)) {
							img_ylq.setOnClickListener(new View.OnClickListener() {

								@SuppressWarnings("unchecked")
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mActivity,ShowDoctorYlqErmActivity.class);
									HashMap<String, Object> doctorRow=new HashMap<String, Object>();
									if (doctor.containsKey("doctor_id")) {
										doctorRow.put("doctor_id", ""+((HashMap<String, Object>) doctor.get("doctor_id")).get("submitted"));
									}
									if(doctor.containsKey("realname")){
										doctorRow.put("realname", ""+((HashMap<String,Object>) doctor.get("realname")).get("submitted"));
									}
									if (doctor.containsKey("duty")) {
										doctorRow.put("duty", ""+((HashMap<String,Object>) doctor.get("duty")).get("submitted"));
									}
									if(doctor.containsKey("job")){
										doctorRow.put("job", ""+((HashMap<String,Object>) doctor.get("job")).get("submitted"));
									}
									intent.putExtra("doctorRow", doctorRow);
									mActivity.startActivity(intent);
								}
							});
						}
					}
					
					//是否外来人员
					HashMap<String,Object> isOutsideMap=(HashMap<String, Object>) doctor.get("is_outside");
					if(isOutsideMap!=null && isOutsideMap.containsKey("submitted")){
						if("0".equals(""+isOutsideMap.get("submitted"))){
							img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
						}else{
							img_ylq.setImageResource(R.drawable.icon_qrcode_grey);
						}
					}else{
						img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
					}
					
					//是否平台匹配
					if(doctor.containsKey("third_party_id")){
						HashMap<String,Object> thirdPartyMap=(HashMap<String, Object>) doctor.get("third_party_id");
						if(thirdPartyMap!=null && "".equals(""+thirdPartyMap.get("submitted")) || (thirdPartyMap!=null && "0".equals(""+thirdPartyMap.get("submitted")))){
							tv_sfpp.setVisibility(View.INVISIBLE);
						}else{
							if(cls == 1){
								tv_sfpp.setText("已与平台药店库匹配");
							}else if(cls == 3){
								tv_sfpp.setText("已与平台商业库匹配");
							}
							tv_sfpp.setVisibility(View.VISIBLE);
						}
					}else{
						tv_sfpp.setVisibility(View.INVISIBLE);
					}
					
					//医生等级
					HashMap<String, Object> levelHashMap=(HashMap<String, Object>) doctor.get("level");
					if (levelHashMap!=null) {
						img_level.setImageResource(new Doctor().getLevelImg(""+levelHashMap.get("submitted")));
					}
					
					//医生名 
					HashMap<String, Object> realNameHashMap=(HashMap<String, Object>) doctor.get("realname");
					if (realNameHashMap!=null) {
						realname.setText(""+realNameHashMap.get("submitted"));
					}
					//医生职称
					HashMap<String, Object> jobHashMap=(HashMap<String, Object>) doctor.get("job");
					if (jobHashMap!=null) {
						tv_zw_desc1.setText(""+jobHashMap.get("submitted"));
					}
					//医生职务
					HashMap<String, Object> dutyHashMap=(HashMap<String, Object>) doctor.get("duty");
					if (dutyHashMap!=null) {
						for (int k = 0; k < CtHelpApplication.getInstance().getDoctorDutyDropdown().size(); k++) {
							if(doctor!=null && dutyHashMap.get("submitted")!=null && (""+dutyHashMap.get("submitted")).equals(""+((HashMap<String,Object>) CtHelpApplication.getInstance().getDoctorDutyDropdown().get(k)).get("key"))){
								tv_zw_desc1.setText(""+((HashMap<String,Object>) CtHelpApplication.getInstance().getDoctorDutyDropdown().get(k)).get("val") + " " +jobHashMap.get("submitted"));
								break;
							}
						}
					}
				}
			

				ll_add_dict_doctor.addView(doctor_view);
			}
			ll_add_deptment.addView(dept_view);
		}
	}
	
	
	private void showCustomDialogYlq(Activity activity,String doctor_id,TextView realname,TextView zw_desc,TextView zw_desc1){
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		layoutParams.width = Utility.getsW(mActivity)-Utility.dp2px(activity, 40.0F);
		dialog.getWindow().setAttributes(layoutParams);
		View dialog_view=activity.getLayoutInflater().inflate(R.layout.item_ylq, null);
		TextView tv_name=(TextView) dialog_view.findViewById(R.id.tv_name);
		TextView tv_desc=(TextView) dialog_view.findViewById(R.id.tv_desc);
		ImageView img_ylq=(ImageView) dialog_view.findViewById(R.id.img_ylq);
		
		String doc_ermurl=P2PSURL.BASE_URL+"wap/wechat/qrcode?company_id="+CtHelpApplication.getInstance().getCompany_id()
				+"&doctor_id="+doctor_id;
		
		CtHelpApplication.getInstance().getImageLoader().displayImage(doc_ermurl, img_ylq, CtHelpApplication.getInstance().getOptions());
		tv_name.setText(realname.getText());
		tv_desc.setText(zw_desc.getText()+" "+zw_desc1.getText());
		dialog_view.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (mActivity.findViewById(R.id.ll_bg2)!=null) {
					mActivity.findViewById(R.id.ll_bg2).setVisibility(View.GONE);
				}
				
			}
		});
		dialog.setContentView(dialog_view);
		dialog.show();
	}
	
	//初始化维护的商业
	private void initAnchoreCompanyData(Activity activity,ArrayList<HashMap<String,Object>> datas,LinearLayout ll_add,boolean isSubmited){
		for (int i = 0; i < datas.size(); i++) {
			View achore_view=activity.getLayoutInflater().inflate(R.layout.layout_anchore_company, null);
			
			final HashMap<String,Object> row=datas.get(i);
			HashMap<String,Object> data=(HashMap<String, Object>) row.get("data");
			TextView tv_company_name=(TextView) achore_view.findViewById(R.id.tv_company_name);
			TextView tv_company_name_old=(TextView) achore_view.findViewById(R.id.tv_company_name_old);
			TextView tv_achore_addr=(TextView) achore_view.findViewById(R.id.tv_achore_addr);
			TextView tv_achore_addr_old=(TextView) achore_view.findViewById(R.id.tv_achore_addr_old);
			TextView tv_achore_tele=(TextView) achore_view.findViewById(R.id.tv_achore_tele);
			TextView tv_achore_tele_old=(TextView) achore_view.findViewById(R.id.tv_achore_tele_old);
			TextView tv_achore_remark=(TextView) achore_view.findViewById(R.id.tv_achore_remark);
			TextView tv_achore_remark_old=(TextView) achore_view.findViewById(R.id.tv_achore_remark_old);
			
			LinearLayout ll_achore_name_old=(LinearLayout) achore_view.findViewById(R.id.ll_achore_name_old);
			LinearLayout ll_achore_addr_old=(LinearLayout) achore_view.findViewById(R.id.ll_achore_addr_old);
			LinearLayout ll_achore_tele_old=(LinearLayout) achore_view.findViewById(R.id.ll_achore_tele_old);
			LinearLayout ll_achore_remark_old=(LinearLayout) achore_view.findViewById(R.id.ll_achore_remark_old);
			
			ImageView img_status=(ImageView) achore_view.findViewById(R.id.img_status);
			
			if(isSubmited){
				tv_company_name.setText(""+data.get("enterprise"));
				tv_achore_addr.setText(""+data.get("address"));
				tv_achore_tele.setText(""+data.get("mobile"));
				tv_achore_remark.setText(""+data.get("remark"));
			}else{
				setContrast((HashMap<String, Object>) data.get("enterprise"),ll_achore_name_old, tv_company_name, tv_company_name_old,"");
				setContrast((HashMap<String, Object>) data.get("address"),ll_achore_addr_old, tv_achore_addr, tv_achore_addr_old,"");
				setContrast((HashMap<String, Object>) data.get("mobile"),ll_achore_tele_old, tv_achore_tele, tv_achore_tele_old,"");
				setContrast((HashMap<String, Object>) data.get("remark"),ll_achore_remark_old, tv_achore_remark, tv_achore_remark_old,"");
				int n = Integer.valueOf(row.get("tag").toString());
				switch (n) {
				case 0:
					img_status.setVisibility(View.GONE);
					break;
				case 1:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_newly_increased);//新增
					break;
				case 2:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_be_deleted);//删除
					break;
				case 3:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_be_modified);//修改
					break;
				}
			}
			if(i==datas.size()-1){
				achore_view.findViewById(R.id.line).setVisibility(View.GONE);
			}
			ll_add.addView(achore_view);
		}
	}

    /**
     * 显示提交的值，有差异时同时显示生效的值
     * @param map 对比字段
     * @param ll 差异标识父容器
     * @param tv 提交的
     * @param tv_old 生效的
     * @param contrastKey 为"level"时加"LV"前缀
     */
	public void setContrast(HashMap<String,Object> map,LinearLayout ll,TextView tv,TextView tv_old,String contrastKey){
		if(map==null){
			return;
		}
		if("1".equals(""+map.get("is_difference"))){//是否有变化
			ll.setVisibility(View.VISIBLE);
			if("level".equals(contrastKey)){
				tv_old.setText("LV"+map.get("effective"));
			}else{
				tv_old.setText(""+map.get("effective"));
			}
		}
		if("level".equals(contrastKey)){
			tv.setText("LV"+map.get("submitted"));
		}else{
			tv.setText(""+map.get("submitted"));
		}
	}

    /**
     *
     * @param map 对比字段一
     * @param child 对比字段二
     * @param ll 差异标识父容器
     * @param tv 提交的
     * @param tv_old 生效的
     */
	private void setContrast(HashMap<String,Object> map,HashMap<String,Object> child,LinearLayout ll,TextView tv,TextView tv_old){
		if(map==null){
			return;
		}
		if(child==null){
			return;
		}
		if("1".equals(""+map.get("is_difference")) || "1".equals(""+child.get("is_difference"))){//是否有变化
			ll.setVisibility(View.VISIBLE);
			tv_old.setText(("1".equals(""+map.get("is_difference"))?""+map.get("effective"):""+map.get("submitted"))
					+ ("1".equals(""+child.get("is_difference"))?""+child.get("effective"):""+child.get("submitted")));
		}
		
		tv.setText(""+map.get("submitted")+child.get("submitted"));
	}
	
}
