/*
 * Edits the head counts for first, second and third prize and hands them back to the caller. The
 * three fields are prefilled from the oneText, twoText and threeText extras when Tools.isNull
 * finds them non-empty. The confirm button checks the fields in order and stops with a toast at
 * the first empty one. Only when all three are filled does it return them under the same extra
 * names with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

public class BahealPeopleSizeActivity extends BaseActivity  {
    private EditText ed_one;
    private EditText ed_two;
    private EditText ed_three;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baheal_people_size);
        setTitle("抽奖人数");
        // The listener reads ed_one to ed_three, which are assigned further down; it only runs on
        // a later click, after onCreate has set them.
        setRight("确定", new TitleClick() {
            public void onRightClick(android.view.View v) {
                if (Tools.isNull(ed_one.getText() + "")) {
                    ToastHelper.show(mContext, "一等奖请填写");
                    return;
                }
                if (Tools.isNull(ed_two.getText() + "")) {
                    ToastHelper.show(mContext, "二等奖请填写");
                    return;
                }
                if (Tools.isNull(ed_three.getText() + "")) {
                    ToastHelper.show(mContext, "三等奖请填写");
                    return;
                }
                // Values are returned as the raw typed text, with no numeric check beyond being
                // non-empty.
                Intent  intent =new Intent();
                intent.putExtra("oneText", ed_one.getText()+"");
                intent.putExtra("twoText", ed_two.getText()+"");
                intent.putExtra("threeText", ed_three.getText()+"");
                setResult(RESULT_OK, intent);
                finish();
            };
        });
        String oneText=getIntent().getStringExtra("oneText");
        String twoText=getIntent().getStringExtra("twoText");
        String threeText=getIntent().getStringExtra("threeText");
        
         ed_one=(EditText) findViewById(R.id.ed_one);
         ed_two=(EditText) findViewById(R.id.ed_two);
         ed_three=(EditText) findViewById(R.id.ed_three);
        if (!Tools.isNull(oneText)) {
            ed_one.setText(oneText);
        }
        if (!Tools.isNull(twoText)) {
            ed_two.setText(twoText);
        }
        if (!Tools.isNull(threeText)) {
            ed_three.setText(threeText);
        }
    }
}
