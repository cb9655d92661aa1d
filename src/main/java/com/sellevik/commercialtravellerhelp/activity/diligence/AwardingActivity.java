/*
 * Lets the user pick one of three diligence levels and submits it to the server as a points award
 * for the record passed in the intent. onCreate wires the three option rows and the confirm button
 * to onClick. A row tap stores its level in diligent and redraws the markers through
 * selectChacked. Confirm opens a progress dialog and calls pingFen, whose callback closes the
 * dialog and either returns RESULT_OK or shows the server's message.
 */
package com.sellevik.commercialtravellerhelp.activity.diligence;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 积分奖励(勤勉度)
 */
public class AwardingActivity extends BaseActivity {

	String scene = "1";
	String data_id = "";
	/**
	 * Level sent when no row has been tapped.
	 */
	String diligent = "1";
	private LinearLayout llClick1;
	private LinearLayout llClick2;
	private LinearLayout llClick3;
	private ImageView img_select1;
	private ImageView img_select2;
	private ImageView img_select3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_awarding);
		// String concatenation turns a missing extra into the text "null" rather than a null
		// reference.
		data_id = "" + getIntent().getStringExtra("data_id");
		setTitle("积分奖励");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		llClick1 = (LinearLayout) findViewById(R.id.ll_click1);
		llClick2 = (LinearLayout) findViewById(R.id.ll_click2);
		llClick3 = (LinearLayout) findViewById(R.id.ll_click3);
		img_select1 = (ImageView) findViewById(R.id.img_select1);
		img_select2 = (ImageView) findViewById(R.id.img_select2);
		img_select3 = (ImageView) findViewById(R.id.img_select3);
		llClick1.setOnClickListener(this);
		llClick2.setOnClickListener(this);
		llClick3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// The dialog opened here is closed by endDialog at the start of the request callback.
			showDialog(false, "");
			pingFen();
			break;
		case R.id.ll_click1:
			diligent = "1";
			selectChacked(true, false, false);
			break;
		case R.id.ll_click2:
			diligent = "2";
			selectChacked(false, true, false);
			break;
		case R.id.ll_click3:
			diligent = "3";
			selectChacked(false, false, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Callers pass exactly one true flag; if several were true the last one would win, since each
	 * block resets all three images, and if none were true the images would stay unchanged.
	 */
	private void selectChacked(boolean firstChecked, boolean secondChecked, boolean thirdChecked) {
		if (firstChecked) {
			img_select1.setImageResource(R.drawable.btn_selection_pressed);
			img_select2.setImageResource(R.drawable.btn_selection_default);
			img_select3.setImageResource(R.drawable.btn_selection_default);
		}
		if (secondChecked) {
			img_select1.setImageResource(R.drawable.btn_selection_default);
			img_select2.setImageResource(R.drawable.btn_selection_pressed);
			img_select3.setImageResource(R.drawable.btn_selection_default);
		}
		if (thirdChecked) {
			img_select1.setImageResource(R.drawable.btn_selection_default);
			img_select2.setImageResource(R.drawable.btn_selection_default);
			img_select3.setImageResource(R.drawable.btn_selection_pressed);
		}
	}

	/**
	 * Sends scene, data_id and diligent as form fields.
	 */
	public void pingFen() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("scene", scene);
		map.put("data_id", data_id);
		map.put("diligent", diligent);
		FastHttp.ajax(P2PSURL.PHONE_DILIGENT_AWARD_DILI, map,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity entity) {
						endDialog(true);
						// A non-zero transport status takes the network-error path without parsing
						// the body.
						if (entity.getStatus() != 0) {
							NetErrorEndDialog(true);
						} else {
							HashMap<String, Object> map = JsonUtil.parseJsonFinal(
									entity.getContentAsString(), mContext);
							// A reply with no status key becomes "null" here, fails the "0" check
							// and falls through to the toast.
							String isError = "" + map.get("status");
							if ("0".equals(isError)) {
								setResult(RESULT_OK);
								finish();
							} else {
								ToastHelper
										.show(mContext, "" + map.get("msg"));
							}
						}
					}

					@Override
					public boolean stop(int tag) {
						// Forwards the tag to the base class handler.
						baseHandler.sendEmptyMessage(tag);
						return false;
					}
				});
	}
}
