/*
 * Shows one QR code image, chosen by the intent's int "type" extra (default 1), with header text
 * that fits it. Type 1 is a doctor card built from the serialized doctorRow map, type 2 a pharmacy
 * card, type 3 a pharmacy questionnaire with a survey title, and type 4 a plain card carrying a
 * class parameter. Any other type changes no layout and loads no image. Each branch builds a URL
 * under P2PSURL.BASE_URL with the app's company id and hands it to the shared image loader. Every
 * extra is read up front, though each branch uses only some of them.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;

/**
 * 展示医生的二维码
 * 
 * 
 */
public class ShowDoctorYlqErmActivity extends BaseActivity {
	HashMap<String, Object> doctorRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_doctor_ylq_erm);
		hideRight();
		setTitle("二维码");
		int type = getIntent().getIntExtra("type", 1);
		// Only type 1 needs doctorRow, and it reads the map without a null check; the other types
		// may omit it.
		doctorRow = (HashMap<String, Object>) getIntent().getSerializableExtra("doctorRow");
		String goodsName = getIntent().getStringExtra("goodsName");
		String address = getIntent().getStringExtra("address");
		String client_id = getIntent().getStringExtra("client_id");
		String mClass = getIntent().getStringExtra("class");
		String clientName = getIntent().getStringExtra("clientName");

		String questionnaire_id = getIntent().getStringExtra("questionnaire_id");

		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		TextView tv_doctor_desc = (TextView) findViewById(R.id.tv_doctor_desc);
		TextView tv_welcome = (TextView) findViewById(R.id.tv_welcome);
		ImageView img_show_erm = (ImageView) findViewById(R.id.img_show_erm);
		TextView tv_pharmacy_name = (TextView) findViewById(R.id.tv_pharmacy_name);
		TextView tv_pharmacy_desc = (TextView) findViewById(R.id.tv_pharmacy_desc);
		TextView tv_pharmacy_name2 = (TextView) findViewById(R.id.tv_pharmacy_name2);
		TextView tv_pharmacy_desc2 = (TextView) findViewById(R.id.tv_pharmacy_desc2);

		// Both caches of the shared image loader are wiped before any load. A QR for a URL seen
		// before is therefore downloaded again instead of reused, and images cached for other
		// screens are dropped too.
		CtHelpApplication.getInstance().getImageLoader().clearDiscCache();
		CtHelpApplication.getInstance().getImageLoader().clearMemoryCache();

		findViewById(R.id.img_close_show).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_erm = (TextView) findViewById(R.id.tv_erm);

		if (type == 1) {
			// 是否展示医生名字
			if (!ScreenUtils.isShowDoctorName("35")) {
				findViewById(R.id.ll_doctor).setVisibility(View.GONE);
				findViewById(R.id.ll_welcome).setVisibility(View.VISIBLE);
			}
			String url = P2PSURL.BASE_URL + "wap/wechat/qrcode?company_id="
					+ CtHelpApplication.getInstance().getCompany_id() + "&doctor_id=" + doctorRow.get("doctor_id");
			CtHelpApplication.getInstance().getImageLoader()
					.displayImage(url, img_show_erm, CtHelpApplication.getInstance().getOptions());
			tv_name.setText(doctorRow.get("realname") + "");
			// If getDutyString yields nothing for the raw duty value, the raw duty is shown;
			// otherwise its converted text is shown. In both cases job follows after a single
			// space.
			if (Tools.isNull(Tools.getDutyString(doctorRow.get("duty") + ""))) {
				tv_doctor_desc.setText(doctorRow.get("duty") + " " + doctorRow.get("job"));
			} else {
				tv_doctor_desc.setText(Tools.getDutyString(doctorRow.get("duty") + "") + " "
						+ doctorRow.get("job"));
			}

		} else if (type == 2) {
			// 药店
			findViewById(R.id.ll_doctor).setVisibility(View.GONE);
			findViewById(R.id.ll_pharmacy).setVisibility(View.VISIBLE);
			tv_pharmacy_name.setText(clientName);
			tv_pharmacy_desc.setText(address);

			// Type 2 sends only client_id to clerk-qrcode; type 3 calls the same endpoint and adds
			// questionnaire_id.
			String url = P2PSURL.BASE_URL + "wap/wechat/clerk-qrcode?company_id="
					+ CtHelpApplication.getInstance().getCompany_id() + "&client_id=" + client_id;
			CtHelpApplication.getInstance().getImageLoader()
					.displayImage(url, img_show_erm, CtHelpApplication.getInstance().getOptions());

		} else if (type == 3) {
			// 问卷
			findViewById(R.id.ll_doctor).setVisibility(View.GONE);
			findViewById(R.id.ll_pharmacy).setVisibility(View.GONE);
			findViewById(R.id.ll_pharmacy2).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_weixin).setVisibility(View.GONE);
			findViewById(R.id.ll_question_df).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_welcome).setVisibility(View.VISIBLE);

			tv_pharmacy_name2.setText(clientName);
			tv_pharmacy_desc2.setText(address);
			// Example: a goodsName of "A" gives the heading <<关于A的小调查>>.
			tv_welcome.setText("<<关于" + goodsName + "的小调查>>");
			String url = P2PSURL.BASE_URL + "wap/wechat/clerk-qrcode?company_id="
					+ CtHelpApplication.getInstance().getCompany_id() + "&client_id=" + client_id + "&questionnaire_id="
					+ questionnaire_id;
			CtHelpApplication.getInstance().getImageLoader()
					.displayImage(url, img_show_erm, CtHelpApplication.getInstance().getOptions());
		} else if (type == 4) {
			findViewById(R.id.ll_doctor).setVisibility(View.GONE);
			findViewById(R.id.ll_pharmacy).setVisibility(View.GONE);
			findViewById(R.id.ll_welcome).setVisibility(View.VISIBLE);
			tv_welcome.setText("二维码");
			tv_erm.setText("芒哥");
			tv_erm.setTextColor(getResources().getColor(R.color.orange));
			// Here class is the String extra "class", which the launcher must pass as a string for
			// it to arrive. The full URL is also written to the debug log.
			String url = P2PSURL.BASE_URL + "wap/wechat/xhg-qrcode?company_id="
					+ CtHelpApplication.getInstance().getCompany_id() + "&client_id=" + client_id + "&class=" + mClass;
			LogUtils.debug(url);
			CtHelpApplication.getInstance().getImageLoader()
					.displayImage(url, img_show_erm, CtHelpApplication.getInstance().getOptions());
		}
	}

}
