package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.sellevik.commercialtravellerhelp.R;

public class InvestmentViewTools {

	private View popview;
	protected PopupWindow popWindow;
	
	public interface ClientOpreate{
		void onClickClientOpreate(int type);
	}
	
	protected boolean isOpen;
	/**
	 * 显示操作 1 修改 2发票 3启用 4关闭 5删除 6 tv_ks 7 yiling发票
	 * @param type 
	 * @param disable
	 * @param activity
	 * @param clientOpreate
	 */
	public void showClientOpreateYiling(String disable, String type,Activity activity,boolean hasMoodfy,boolean hasInvoice,boolean hasOpen,boolean hasClose,boolean hasDelete,boolean hasYilingInvoice, final ClientOpreate clientOpreate){
		popview=LayoutInflater.from(activity).inflate(R.layout.popview_right, null);
		
		popview.findViewById(R.id.ll_dt).setVisibility(View.GONE);
		popview.findViewById(R.id.ll_fp).setVisibility(View.VISIBLE);
		TextView tvKs=(TextView) popview.findViewById(R.id.tv_ks);
		//修改
		if(!hasMoodfy){
			popview.findViewById(R.id.tv_xg).setVisibility(View.GONE);
			popview.findViewById(R.id.tv_fp_line).setVisibility(View.GONE);
		}else{
			// tv_ks is offered only with modify rights and only when disable is "2" and type is
			// "1".
			if("2".equals(disable)&&"1".equals(type)){
				tvKs.setVisibility(View.VISIBLE);
			}
		}
		//删除
		if(!hasDelete){
			popview.findViewById(R.id.ll_can_del).setVisibility(View.GONE);
		}
		//发票
		if(!hasInvoice){
			popview.findViewById(R.id.tv_fp).setVisibility(View.GONE);
			popview.findViewById(R.id.tv_fp_line).setVisibility(View.GONE);
		}
		//yiling发票
		if(hasYilingInvoice){
			popview.findViewById(R.id.tv_yilingfp).setVisibility(View.VISIBLE);
			popview.findViewById(R.id.tv_fp_line).setVisibility(View.VISIBLE);
		}
		//启用／关闭
		TextView tvGb=(TextView) popview.findViewById(R.id.tv_gb);
		// hasClose wins over hasOpen; when neither is true the toggle item and its divider are
		// hidden.
		if(hasClose){
			tvGb.setText("关闭");
			isOpen=false;
		}else{
			if(hasOpen){
				tvGb.setText("启用");
				isOpen=true;
			}else{
				popview.findViewById(R.id.tv_gb).setVisibility(View.GONE);
				popview.findViewById(R.id.tv_gb_line).setVisibility(View.GONE);
			}
		}
		
		popview.findViewById(R.id.ll_can_del).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				clientOpreate.onClickClientOpreate(5);
			}
		});
		
		popview.findViewById(R.id.tv_xg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				clientOpreate.onClickClientOpreate(1);		
			}
		});
		tvKs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				clientOpreate.onClickClientOpreate(6);	
			}
		});
		popview.findViewById(R.id.tv_fp).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				clientOpreate.onClickClientOpreate(2);
			}
		});
		
		popview.findViewById(R.id.tv_yilingfp).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				clientOpreate.onClickClientOpreate(7);
			}
		});
		popview.findViewById(R.id.tv_gb).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				// isOpen is an instance field set when the menu is built, so the code sent
				// reflects the most recent showClientOpreateYiling call: 3 (enable) when only
				// hasOpen was true, 4 (close) when hasClose was true.
				if(isOpen){
					clientOpreate.onClickClientOpreate(3);	
				}else{
					clientOpreate.onClickClientOpreate(4);	
					
				}
			}
		});
		
		// The listeners above read popWindow only when clicked, so assigning it here, after they
		// are attached, still lets every item dismiss this window first.
		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popview.findViewById(R.id.re_ll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setOutsideTouchable(true);
		// A non-null background is set so that setOutsideTouchable takes effect and a touch
		// outside the window dismisses it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// The activity must contain a view with id re_head, which anchors the drop-down.
		popWindow.showAsDropDown(activity.findViewById(R.id.re_head));
	}
	/**
	 * Values other than "1" to "4" leave the current image unchanged.
	 */
	public void showInvestLevel(ImageView view,String investLevel){
		if("1".equals(investLevel)){
			view.setImageResource(R.drawable.icon_v1);
		}else if("2".equals(investLevel)){
			view.setImageResource(R.drawable.icon_v2);
		}else if("3".equals(investLevel)){
			view.setImageResource(R.drawable.icon_v3);
		}else if("4".equals(investLevel)){
			view.setImageResource(R.drawable.icon_v4);
		}
		
	}
	public String showInvestLevel(String investLevel){
		// Any value other than "1" to "4", including null, yields "Lv1", spelled differently from
		// "LV1".
		String result="Lv1";
		if("1".equals(investLevel)){
			result="LV1";
		}else if("2".equals(investLevel)){
			result="LV2";
		}else if("3".equals(investLevel)){
			result="LV3";
		}else if("4".equals(investLevel)){
			result="LV4";
		}
		return result;
	}
}
