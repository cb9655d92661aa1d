/*
 * A dialog that asks for a reason of 10 to 50 characters when a record is assigned, recalled or
 * enabled, and passes that reason back through a Handler. showDialog stores the row data and the
 * flag, posts showAllocation to the handler, then shows the dialog. Showing the dialog runs
 * onCreate, which binds the views. When the handler is on the UI thread, the posted text setup
 * therefore runs after its views exist. On submit the text is checked, the dialog is closed and a
 * SUBMIT message carrying the text is sent to the same handler.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;

public class CustomDialog extends Dialog implements
		android.view.View.OnClickListener {


	private TextView tv_msg;

	private HashMap<String, String> data;
	private EditText et_feed_content;
	private TextView tv_qyfp,tv_name ,tv_from,tv_to,tv_line;
	private LinearLayout ll_fp;
	private Button bt_cancal,bt_submit;
	public static final int SUBMIT = 1;// 提交
	/**
	 * "1" selects recall and "2" selects enable; any other value shows the assignment form, and
	 * "0" also adds a prefix to the empty-input toast.
	 */
	private String flag="0";
	private Context context;
	private String submitReason = "";// 分配原因 10-50
	private int screenWidth;
	private Handler handler;
	private boolean isInit = false;
	private String role_description = "";
    /**
     * Only "3" and "4" change the wording below; any other value uses the terminal wording.
     */
    private String cls  = "1"; // 1 = 终端  3 = 商户  4 = 招商个人
    private  boolean isInvest = false;
    private int minEms = 3;

	public CustomDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor sets handler and screenWidth; showDialog posts through handler and
	 * onCreate sizes the divider from screenWidth.
	 */
	public CustomDialog(Context context, int theme, Handler handler, String cls) {

		super(context, theme);
		this.handler = handler;
		this.setCanceledOnTouchOutside(true);// 点击外面可以取消弹出框
		this.screenWidth = Utility.getsW(context);
		this.context = context;
		this.cls = cls;

	}
	
	public void setInvestor(boolean isInvest){
		this.isInvest = isInvest;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_allocation);
		ll_fp = (LinearLayout) findViewById(R.id.ll_fp);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_line = (TextView) findViewById(R.id.tv_line);
		tv_qyfp = (TextView) findViewById(R.id.tv_qyfp);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_to = (TextView) findViewById(R.id.tv_to);
		bt_cancal = (Button) findViewById(R.id.btn_cancal);
		bt_submit = (Button) findViewById(R.id.btn_submit);
		et_feed_content = (EditText) findViewById(R.id.et_feed_content);


		bt_cancal.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		findViewById(R.id.btn_yy).setOnClickListener(this);
		// Makes the divider one pixel tall and as wide as the screen minus the dp2px result.
		float dip = getContext().getResources().getDisplayMetrics().density;// 获取屏幕密度的方法
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.screenWidth
				- Utility.dp2px(getContext(), 40 * dip), 1);
		tv_line.setLayoutParams(layoutParams);

	}

	/**
	 * 显示窗口
	 *
	 * @param data
	 *
	 */
	public void showDialog(HashMap<String, String> data, String flag, CustomEnum custom){
		this.data = data;
		this.flag = flag;
		
		// Posting rather than calling directly lets show() and onCreate bind the fields before
		// showAllocation uses them.
		handler.post(new Runnable() {
					@Override
					public void run() {
						switch (custom) {
						case  ALLOCATION:				
							showAllocation();
							break;
						default:
							break;
						}
					}
				});
		show();
	}

	/**
	 *  分配界面 
	 * flag 1=收回 2=启用 其他=分配
	 */
	private void showAllocation() {

		// Recall and enable both hide the assignment block; enable then shows the summary line,
		// and recall shows the closing notice.
		if (flag.equals("1")||flag.equals("2")) {// 1=收回  2= 启用
			ll_fp.setVisibility(View.GONE);
			if(flag.equals("2")){
				tv_qyfp.setVisibility(View.VISIBLE);
				
			}else{
				 if("3".equals(cls)){ // 商户
						tv_msg.setText("    关闭："+"一旦商户被管理员审核关闭，该商户将无法被拜访，并无法在数据统计中显示,直到重新被启用。");
				 }
				 
				 if("4".equals(cls)){ // 招商个人
						tv_msg.setText("    关闭："+"一旦招商个人被管理员审核关闭，该招商个人将无法被拜访，并无法在数据统计中显示,直到重新被启用。");
				 }
				tv_msg.setVisibility(View.VISIBLE);
				
			}
			
		} else {
			et_feed_content.setHint("分配说明");// 分配
		}

		if (data != null) {
			// Concatenating with "" turns a missing key into the text "null" rather than throwing.
			String fromName = "" + data.get("fromName");
			String toName = "" + data.get("toName");
			tv_name.setText("" + data.get("name"));
			tv_from.setText("将从:" + fromName);
			tv_to.setText(toName);
		

			if (flag.equals("2")) {
				role_description = "" + data.get("role_description");
				if("4".equals(cls)){
					tv_qyfp.setText("此招商个人将启用，并分配给" + toName +role_description);
					
				}else if("3".equals(cls)){
					tv_qyfp.setText("此商户将启用，并分配给"+ toName+role_description);
				}else{
					tv_qyfp.setText("此终端将启用，并分配给"+ toName+role_description);
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancal:
			dismiss();
			break;
		case R.id.btn_submit:
			// Reads the current text; the two "" prefixes keep it a non-null String.
			String s = "" + String.valueOf(et_feed_content.getText());
			submitReason = "" + s;


			// On empty input the toast shows the hint, which showAllocation changes only for the
			// assignment form.
			if (Tools.isNull(submitReason.trim())) {
				ToastHelper.show(getContext(),
						(flag.equals("0") ? "请填写":"") + et_feed_content.getHint());
				return;

			}
			// Both limits apply to the trimmed length and are inclusive: 10 and 50 pass, while 9
			// and 51 fail. The untrimmed text is what gets sent.
			if ((submitReason.trim().length()<(10))||(submitReason.trim().length() > (50))) {
				ToastHelper.show(getContext(), "请输入10-50位长度说明内容");
				return;
			}

			Message msg = new Message();
			msg.what = SUBMIT;
			// The dialog closes before the message is sent; without a handler, submit only closes
			// it.
			dismiss();
			if (handler != null) {
				msg.obj = submitReason;
				handler.sendMessage(msg);
			}
			break;
		case R.id.btn_yy:
			TalkInputDialogManager.getInsatance().showTalkInputDialog(context, new TalkInputDialogManager.TalkInputListener() {
				@Override
				public void onResult(String result) {
					// Appends the returned text and moves the cursor to the end, so repeated
					// results accumulate.
					et_feed_content.append(result);
					et_feed_content.setSelection(et_feed_content.length());
				}
			});
			break;

		}

	}

	public enum CustomEnum {
		ALLOCATION;
	}
}
