/*
 * Edits the second-level filter map, which holds department, job and name. The map arrives as
 * extra "map" and goes back under "map" on confirm. The department comes from PharmacyKSActivity
 * under request 99 and is merged into the map. The job comes from the picker opened by
 * StartActivityManager under request 21, which also returns the selected indices. The typed name
 * is trimmed and stored only when OK is pressed.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 筛选第二层。筛选科室，职位，名称
 */
public class PharmacySX2Activity extends BaseActivity {
    private TextView tv_ks,tv_des;
    private HashMap<String,String>searchdata=new HashMap<String,String>();
    /**
     * Holds the job picker's last selection and passes it back on the next open, so earlier
     * choices can be shown again.
     */
    private  ArrayList<Integer>selectList=new ArrayList<Integer>();
    private  String hospital_id;
    private EditText ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_sx2);
        initView();
    }

    private void initView() {
        hospital_id=getIntent().getStringExtra("hospital_id");
        findViewById(R.id.re_seach_time).setOnClickListener(this);
        // Replaces the field's initial empty map, so the returned map is the caller's filter with
        // edits applied.
        searchdata=(HashMap<String, String>)getIntent().getSerializableExtra("map");
        tv_ks=(TextView)findViewById(R.id.tv_seach_time);
        tv_des=(TextView)findViewById(R.id.tv_seach_level);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.rl_seach_time).setOnClickListener(this);
        ed=(EditText)findViewById(R.id.yd_name);
        if(searchdata.keySet().size()!=0||searchdata!=null){
            // Each saved value is copied into its view, so reopening the screen shows the current
            // filter.
            if(!Tools.isNull(""+searchdata.get("department_name"))){
                tv_ks.setText(""+searchdata.get("department_name"));
            }
            if(!Tools.isNull(""+searchdata.get("job"))){
                tv_des.setText(""+searchdata.get("job"));
            }
            if(!Tools.isNull(""+searchdata.get("name"))){
                ed.setText(""+searchdata.get("name"));
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_seach_time://科室选择
                Intent intent=new Intent(this, PharmacyKSActivity.class);
                intent.putExtra("hospital_id",hospital_id);
                // The whole filter map is passed along with the hospital id, and the department
                // result comes back under request 99.
                intent.putExtra("searchdata",searchdata);
                startActivityForResult(intent,99);
                break;
            case R.id.rl_seach_time://职位选择
                // Passes the previous selection, and the result is handled under request code 21.
                StartActivityManager.startSelectKzrZwActivity(this,true,selectList,false,21);
                break;
            case R.id.btn_ok:
                Intent data=new Intent();
                // The name is only written into the map here, so text typed before a cancel is
                // never returned.
                searchdata.put("name", ed.getText().toString().trim());
                data.putExtra("map",searchdata);
                setResult(RESULT_OK,data);
                finish();
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode!=RESULT_OK){
            return;
        }
        switch (requestCode){
            case 99:
                // putAll merges the returned keys, so keys the department picker does not return
                // keep their earlier values.
                searchdata.putAll((HashMap<String,String>)data.getSerializableExtra("map"));

                if(searchdata.containsKey("department_name")){
                    tv_ks.setText(searchdata.get("department_name"));
                }
                break;
            case 21:
                tv_des.setText(""+data.getStringExtra("job"));
                // The job text is stored both in the label and in the map, and the indices are
                // kept for reopening the picker.
                searchdata.put("job",""+data.getStringExtra("job"));
                selectList=data.getIntegerArrayListExtra("selectList");
                break;
        }
    }
}
