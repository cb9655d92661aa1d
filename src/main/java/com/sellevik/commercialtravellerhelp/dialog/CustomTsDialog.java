/*
 * Builds and immediately shows one of several prompt dialogs, each picked by constructor signature
 * and layout. Buttons report a flag to a ButtonClick callback and then dismiss the dialog: 0 for
 * cancel, 1 for submit, and 2 for the second choice in the chooser. The second string argument the
 * handlers pass is always empty. The dialog is held in the builder field, and the class has no
 * method that reopens it after dismissal.
 */
package com.sellevik.commercialtravellerhelp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;

public class CustomTsDialog {
	private Dialog builder;
	private ButtonClick buttonclick;

	public interface ButtonClick {
		void setonButtonClick(int flag, String type);
	}

	/**
	 * Message with two labeled buttons; cancel sends 0 and submit sends 1.
	 */
	public CustomTsDialog(Context context, String name, String submit, String cancal, ButtonClick buttonclick) {
		this.buttonclick = buttonclick;
		builder = new Dialog(context,R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_know_ts,null);
		TextView tv_name = view.findViewById(R.id.tv_name);
		Button btn_submit = view.findViewById(R.id.btn_submit);
		Button btn_cancal = view.findViewById(R.id.btn_cancal);
		tv_name.setText(name);
		btn_submit.setText(submit);
		btn_cancal.setText(cancal);
		builder.setContentView(view);
		btn_cancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTsDialog.this.buttonclick.setonButtonClick(0,"");
				builder.dismiss();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTsDialog.this.buttonclick.setonButtonClick(1,"");
				builder.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Two-choice picker: the personal row sends 1 and the merchant row sends 2. Tapping outside
	 * closes it with no callback.
	 */
	public CustomTsDialog(Context context,ButtonClick buttonclick) {
		this.buttonclick = buttonclick;
		builder = new Dialog(context,R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_extenal_show,null);
		view.findViewById(R.id.ll_zs_personal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTsDialog.this.buttonclick.setonButtonClick(1,"");
				builder.dismiss();
			}
		});
		view.findViewById(R.id.ll_zs_merchant).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTsDialog.this.buttonclick.setonButtonClick(2,"");
				builder.dismiss();
			}
		});
		builder.setCanceledOnTouchOutside(true);
		builder.setContentView(view);
		builder.show();
	}
	/**
	 * Same two-button flow as the first constructor but on the task layout, showing name as the
	 * client name; the hint text comes from the layout.
	 */
	public CustomTsDialog(ButtonClick buttonclick, Context context, String name, String submit,
			String cancal) {
		this.buttonclick = buttonclick;
		builder = new Dialog(context,R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_task_ts,null);
		TextView tv_name = view.findViewById(R.id.tv_client_name);
		TextView tv_ts = view.findViewById(R.id.tv_ts);
		Button btn_submit = view.findViewById(R.id.btn_submit);
		Button btn_cancal = view.findViewById(R.id.btn_cancal);
		btn_submit.setText(submit);
		btn_cancal.setText(cancal);
		builder.setContentView(view);
		tv_name.setText(name);
		btn_cancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTsDialog.this.buttonclick.setonButtonClick(0,"");
				builder.dismiss();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTsDialog.this.buttonclick.setonButtonClick(1,"");
				builder.dismiss();
			}
		});
		if (builder!=null&&!builder.isShowing()) {
			builder.show();
		}
	}
	/**
	 * Adds a title row that appears only when hasTitle is true, though the title text is set
	 * either way. hasTitle must not be null, because it is unboxed here.
	 */
	public CustomTsDialog(Context context, String title, String content, String submit, String cancel, ButtonClick buttonclick, Boolean hasTitle) {
		this.buttonclick = buttonclick;
		builder = new Dialog(context,R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_know_ts,null);
		LinearLayout ll_title = view.findViewById(R.id.ll_title);
		TextView tv_title = view.findViewById(R.id.tv_title);
		TextView tv_name = view.findViewById(R.id.tv_name);
		Button btn_submit = view.findViewById(R.id.btn_submit);
		Button btn_cancal = view.findViewById(R.id.btn_cancal);
		if (hasTitle) {
			ll_title.setVisibility(View.VISIBLE);
		} else {
			ll_title.setVisibility(View.GONE);
		}
		tv_title.setText(title);
		tv_name.setText(content);
		btn_submit.setText(submit);
		btn_cancal.setText(cancel);
		builder.setContentView(view);
		btn_cancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTsDialog.this.buttonclick.setonButtonClick(0,"");
				builder.dismiss();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTsDialog.this.buttonclick.setonButtonClick(1,"");
				builder.dismiss();
			}
		});
		builder.show();
	}
	/**
	 * Single-button notice: cancel is hidden and submit reads 确定. No callback is kept, and both
	 * handlers only dismiss the dialog.
	 */
	public CustomTsDialog(Context context, String name, Boolean hasTitle) {
		builder = new Dialog(context,R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_know_ts,null);
		LinearLayout ll_title = view.findViewById(R.id.ll_title);
		TextView tv_name = view.findViewById(R.id.tv_name);
		Button btn_submit = view.findViewById(R.id.btn_submit);
		Button btn_cancal = view.findViewById(R.id.btn_cancal);
		if (hasTitle) {
			ll_title.setVisibility(View.VISIBLE);
		} else {
			ll_title.setVisibility(View.GONE);
		}
		tv_name.setText(name);
		btn_cancal.setVisibility(View.GONE);
		btn_submit.setText("确定");
		builder.setContentView(view);
		btn_cancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Type 2 shows name alone in black and hides the hint row. Any other type builds the label
	 * from map, so map must then not be null.
	 */
	public CustomTsDialog(Context context, String name, String submit, String cancal, int type, HashMap<String, Object> map, ButtonClick buttonclick) {
		this.buttonclick = buttonclick;
		builder = new Dialog(context,R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_task_ts,null);
		TextView tv_name = view.findViewById(R.id.tv_client_name);
		TextView tv_ts = view.findViewById(R.id.tv_ts);
		Button btn_submit = view.findViewById(R.id.btn_submit);
		Button btn_cancal = view.findViewById(R.id.btn_cancal);
		btn_submit.setText(submit);
		btn_cancal.setText(cancal);
		builder.setContentView(view);
		if(type==2){
			view.findViewById(R.id.ll_task_ts).setVisibility(View.GONE);
			tv_name.setText(name);
			tv_name.setTextColor(context.getResources().getColor(R.color.black));
		}else{
			String prefix = "";
			// A missing control key becomes the string "null" here, so no prefix is added; control
			// "2" gives the prefix 外控.
			String customerName = String.valueOf(map.get("control"));
			if ("2".equals(""+customerName)) {
				prefix = "外控";
			}
			// The class key picks the customer kind: 1 is 药店 and 2 is 医院, each after the prefix.
			// Class 3 gives 招商商户 when the prefix is set and 商户 otherwise. Class 4 gives 招商个人 only
			// when the prefix is set. Any other class gives an empty kind.
			if ("1".equals(""+map.get("class"))) {
				customerName = prefix+"药店";
			}else if ("2".equals(""+map.get("class"))) {
				customerName = prefix+"医院";
			}else if ("3".equals(""+map.get("class"))) {
				customerName = "外控".equals(prefix)?"招商":"";
				customerName+= "商户";
			}else if ("4".equals(""+map.get("class"))) {
				customerName = "外控".equals(prefix)?"招商个人":"";
				customerName+= "";
			}else {
				customerName = "";
			}
			String type_value="";
			// Types 1 and 3 are visits, with 3 adding 院外, and use the will-expire hint. Every
			// other type is an assisted visit, with 4 adding 院外拜访, and uses the cannot-continue
			// hint. Example: control 2, class 1, type 3 and name A give 外控药店院外拜访(A).
			if ("1".equals(""+map.get("type")) || "3".equals(""+map.get("type"))) {
				type_value = "3".equals(""+map.get("type"))?"院外":"";
				type_value+="拜访";
				tv_ts.setText("该任务尚未结束，继续拜访当前任务，该任务将过期。");
			}else {
				type_value= "4".equals(""+map.get("type"))?"院外拜访":"";
				type_value+="协访";
				tv_ts.setText("该任务尚未结束，继续拜访当前任务，该任务将无法继续操作。");
			}
			tv_name.setText(customerName+type_value+"("+map.get("name")+")");
		}
		btn_cancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTsDialog.this.buttonclick.setonButtonClick(0,"");
				builder.dismiss();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTsDialog.this.buttonclick.setonButtonClick(1,"");
				builder.dismiss();
			}
		});
		if (builder!=null&&!builder.isShowing()) {
			builder.show();
		}
	}
	/**
	 * Message on the cache-clear layout with two labeled buttons; cancel sends 0 and submit sends
	 * 1.
	 */
	public CustomTsDialog(Context context, String title, String submit, String cancal,int type, ButtonClick buttonclick) {
		this.buttonclick = buttonclick;
		builder = new Dialog(context,R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_cache_clear,null);
		Button btn_submit = view.findViewById(R.id.btn_submit);
		Button btn_cancal = view.findViewById(R.id.btn_cancal);
		TextView tv_ts = view.findViewById(R.id.tv_desc);
		tv_ts.setText(title);
		btn_submit.setText(submit);
		btn_cancal.setText(cancal);
		builder.setContentView(view);
		btn_cancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTsDialog.this.buttonclick.setonButtonClick(0,"");
				builder.dismiss();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTsDialog.this.buttonclick.setonButtonClick(1,"");
				builder.dismiss();
			}
		});
		if (builder!=null&&!builder.isShowing()) {
			builder.show();
		}
	}

	/**
	 * Sign prompt whose content depends on type; cancel set to true hides the cancel button. The
	 * whole build sits in a try with an empty catch. Any exception, such as a null map for types 4
	 * to 6, leaves the dialog unshown with no notice.
	 */
	public CustomTsDialog(Context context, String title, String name, String submit, String cancal, int type, HashMap<String, Object> map, ButtonClick buttonclick,boolean cancel) {
		try {
			this.buttonclick = buttonclick;
			builder = new Dialog(context,R.style.dialog);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_ts,null);
			TextView tv_name = view.findViewById(R.id.tv_client_name);
			TextView tv_desc = view.findViewById(R.id.tv_client_desc);
			TextView tv_ts = view.findViewById(R.id.tv_ts);
			TextView tv_sign_ts = view.findViewById(R.id.tv_sign_ts);
			Button btn_submit = view.findViewById(R.id.btn_submit);
			Button btn_cancal = view.findViewById(R.id.btn_cancal);
			// The close icon dismisses the dialog without calling the callback.
			View img_close = view.findViewById(R.id.img_close);
			img_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			btn_submit.setText(submit);
			btn_cancal.setText(cancal);
			if (cancel) {
				btn_cancal.setVisibility(View.GONE);
			}
			builder.setContentView(view);
			// name goes to the sign hint by default; the type branches below may overwrite these
			// texts.
			tv_sign_ts.setText(name);
			// Type 3 shows, in gray, the last recorded location time from the application's
			// location info.
			if(type==3){
				tv_name.setText(title);
				tv_sign_ts.setText(name);
				tv_ts.setText("最后一次记录坐标时间为"+ CtHelpApplication.getInstance().getLocationInfo().getLocation_time());
				tv_ts.setTextColor(context.getResources().getColor(R.color.gray));
				tv_ts.setTextSize(14);
				tv_sign_ts.setTextColor(context.getResources().getColor(R.color.green));
			}else if(type==2){
				tv_sign_ts.setTextColor(context.getResources().getColor(R.color.green));
				view.findViewById(R.id.ll_task_ts).setVisibility(View.GONE);
				tv_name.setText(title);
				tv_name.setTextColor(context.getResources().getColor(R.color.black));
			}else if(type==5 || type==6 || type==4){
				tv_ts.setText(title);
				try {
					String s1="("+map.get("title")+")";
					String s2=s1+map.get("title_suffix")+"";
					// This local builder shadows the dialog field only inside this block; the
					// click handlers below still use the field.
					SpannableStringBuilder builder = new SpannableStringBuilder(s2);
					ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black));
					builder.setSpan(blackSpan, s1.length(), s2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tv_name.setText(builder);
				} catch (Exception e) {
					// Fallback sets the same text without the colored span.
					tv_name.setText("("+map.get("title")+")"+map.get("title_suffix"));
				}
				tv_desc.setText("上个任务未签离");
				tv_name.setTextColor(context.getResources().getColor(R.color.green));
				// Type 4 hides the name row, moves name into the hint and shows the bare title as
				// the sign hint. Type 6 gives submit the cancel-style background. Type 5 replaces
				// the hint with the last location time.
				if (type==4) {
					view.findViewById(R.id.ll_client_name).setVisibility(View.GONE);
					tv_ts.setText(name);
					tv_sign_ts.setText(""+map.get("title"));
				}
				if (type==6) {
					btn_submit.setBackgroundResource(R.drawable.dialog_cancal);
				}
				if (type==5) {
					tv_ts.setText("最后一次记录坐标时间为"+ CtHelpApplication.getInstance().getLocationInfo().getLocation_time());
					tv_ts.setTextColor(context.getResources().getColor(R.color.gray));
				}
			}
			btn_cancal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomTsDialog.this.buttonclick.setonButtonClick(0,"");
					builder.dismiss();
				}
			});
			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomTsDialog.this.buttonclick.setonButtonClick(1,"");
					builder.dismiss();
				}
			});
			// Any submit label equal to 取消 also gets the cancel-style background, whatever the
			// type.
			if ("取消".equals(btn_submit.getText()+"")) {
				btn_submit.setBackgroundResource(R.drawable.dialog_cancal);
			}
			if (builder!=null&&!builder.isShowing()) {
				builder.show();
			}
		} catch (Exception e) {
		}
	}
}
