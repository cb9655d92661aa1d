/*
 * Edits one block of text: a talk record when the String extra "type" is "1", or a reach
 * assessment when it is "2", prefilled from the matching extra. Results from the input dialog are
 * appended to the text. The title-bar confirm button returns the text to the caller.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

/**
 * 客户谈话记录 / 达成评估编辑
 * 
 * 
 */
public class TalkAndReachActivity extends BaseActivity {
	private String type;
	private EditText ed_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_and_reach);
		type = getIntent().getStringExtra("type");
		String talk_record = getIntent().getStringExtra("talk_record");
		String reach_assessment = getIntent().getStringExtra("reach_assessment");
		ed_hint = (EditText) findViewById(R.id.ed_hint);
		// Any other type leaves both the title and the field unset.
		if ("1".equals(type)) {
			// 显示客户谈话记录

			setTitle("客户谈话记录");
			ed_hint.setText(talk_record);
		} else if ("2".equals(type)) {
			// 显示达成评估
			setTitle("达成评估");
			ed_hint.setText(reach_assessment);
		}

		findViewById(R.id.img_input).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog's result is appended rather than replacing the text. The cursor then
				// moves to the end so further typing continues after it.
				TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {

					@Override
					public void onResult(String resultStr) {
						ed_hint.append(resultStr);
						ed_hint.setSelection(ed_hint.length());
					}
				});

			}
		});
		setRight("确定", new TitleClick() {

			@Override
			public void onRightClick(View v) {
				// Empty text is refused with a toast and the screen stays open. Otherwise the text
				// goes back under the "contant" key with RESULT_OK.
				if (Tools.isNull(ed_hint.getText() + "")) {
					ToastHelper.show(mContext, "请填写");
				} else {
					Intent intent = new Intent();
					intent.putExtra("contant", ed_hint.getText() + "");
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

}
