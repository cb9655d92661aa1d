/*
 * Lets the user view and fill in either a week's work statement (planned or actual, chosen by the
 * scene extra) or a month's key-work entry, then submit it to the server. initView reads the
 * intent extras and loads either the week template list or the month row over FastHttp. The
 * response is rendered into ll_addview as rows whose content TextViews sit in EdList at the same
 * index as their ids and titles. The submit button reads those lists back: month data and planned
 * week data are posted at once, while actual week data first goes through a confirmation popup,
 * and a successful save returns RESULT_OK and closes the activity.
 */
package com.sellevik.commercialtravellerhelp.activity.workstatement;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeekDetailsActivity extends BaseActivity {
    /**
     * Copied from the launching intent in initView; year is sent with every load and save request,
     * scene only with week requests, month only with month requests, and time is only shown in
     * tv_date.
     */
    private String                           year, month, scene, time;

    /**
     * Template rows from the last week-detail response; each map supplies title, content,
     * work_statement_template_id and is_main to AddView().
     */
    private ArrayList<HashMap<String, Object>> templateLists = new ArrayList<HashMap<String, Object>>();

    /**
     * tvCurrent is the row content view that onActivityResult writes into; it is set when a row is
     * clicked.
     */
    private TextView tvCurrent, tv_date;
    /**
     * Each popup is created on its first show and reused afterwards; dismissing either one hides
     * the ll_bg overlay.
     */
    private PopupWindow pop2, pop3;

    private View view2, view3;

    private LinearLayout ll_addview, ll_bg;
    int type = 1;
    private String start_date, end_date;
    /**
     * Per-row lists filled by the AddView methods; IdList, TitleList and EdList share indexes, so
     * entry i of each describes the same row, and the save methods walk them up to IdList.size().
     */
    private ArrayList<String> IdList = new ArrayList<String>();
    private ArrayList<String> TitleList = new ArrayList<String>();
    private ArrayList<TextView> EdList = new ArrayList<TextView>();
    private ArrayList<String> IsMainList = new ArrayList<String>();
    /**
     * Set from the isMonth extra; it chooses between the month flow and the week flow for loading,
     * titles and saving.
     */
    private boolean isMonth;
    /**
     * Taken from weekRow in the week-detail response and sent back by saveData; it stays null
     * until that load succeeds.
     */
    private String work_statement_week_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_details);
        initView();
    }

    /**
     * Loads the week's templates for the year, scene and date range, then rebuilds the rows. Both
     * the transport status and the parsed status must be 0, the latter compared as text so an
     * integer 0 also matches; otherwise only the loading dialog is closed and the rows are left as
     * they were.
     */
    private void initData() {
        HashMap<String, String> h = new HashMap<String, String>();
        h.put("year", WeekDetailsActivity.this.year);
        h.put("scene", WeekDetailsActivity.this.scene);
        h.put("start_date", start_date);
        h.put("end_date", end_date);
        FastHttp.ajax(P2PSURL.WORK_WEEK_DETAIL, h, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                // The dialog opened in initView is closed before the result is inspected, so it
                // also goes away when the request fails.
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> hashmap = JsonUtil.parseJsonFinal(re.getContentAsString(), mActivity);
                    if ("0".equals(hashmap.get("status") + "")) {
                        // Clearing before addAll makes a repeated load replace the templates
                        // rather than append to them.
                        templateLists.clear();
                        HashMap data = (HashMap) hashmap.get("data");
                        HashMap weekRow = (HashMap) data.get("weekRow");
                        work_statement_week_id = weekRow.get("work_statement_week_id") + "";
                        ArrayList templateLists1 = (ArrayList) data.get("templateList");
                        templateLists.addAll(templateLists1);
                        AddView();
                    }

                }

            }

            // Forwards the tag to the base activity's handler and returns false.
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            case 1005:
                tvCurrent.setText((data.getStringExtra("content")));
                break;
        }
    }

    /**
     * Rebuilds the week rows from templateLists, inflating one item per template that shows its
     * title and content and registering it in the per-row lists. Values are turned into text with
     * + "", so a missing key shows as the word null.
     */
    private void AddView() {

        ll_addview.removeAllViews();
        IdList.clear();
        TitleList.clear();
        EdList.clear();
        for (int i = 0; i < templateLists.size(); i++) {
            View view = View.inflate(this, R.layout.item_week_details, null);
            final TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
            final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_question.setText(templateLists.get(i).get("title")+"");
            tv_content.setText(templateLists.get(i).get("content")+"");
            EdList.add(tv_content);
            IdList.add(templateLists.get(i).get("work_statement_template_id")+"");
            TitleList.add(templateLists.get(i).get("title")+"");
            IsMainList.add(templateLists.get(i).get("is_main")+"");
            view.findViewById(R.id.ll_click).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Remember this row in tvCurrent, which onActivityResult writes into, then
                    // open the input screen with the row's current text as its starting value.
                    tvCurrent = tv_content;
                    StartActivityManager.startActivityInput(mActivity, 0X2d,tv_content.getText()+"");
                }
            });
            ll_addview.addView(view);
        }

    }

    private void showpop(final TextView tv_content) {
        if (view2 == null) {
            view2 = View.inflate(WeekDetailsActivity.this, R.layout.item_input, null) ;
        }

        TextView tv_cancle = (TextView) view2.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view2.findViewById(R.id.tv_submit);
        TextView title = (TextView) view2.findViewById(R.id.title);
        final EditText content = (EditText) view2.findViewById(R.id.content);
        content.setText(tv_content.getText().toString());
        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop2.dismiss();
            }
        });

        tv_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop2.dismiss();
                tv_content.setText(content.getText().toString());
            }
        });

        view2.findViewById(R.id.btn_ly).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                TalkInputDialogManager.getInsatance().showTalkInputDialog(WeekDetailsActivity.this, new TalkInputDialogManager.TalkInputListener() {
                    
                    @Override
                    public void onResult(String msg) {
                        content.append(msg);
                        content.setSelection(content.length());
                    }
                });
            }
        });
        if (pop2 == null) {
            pop2 = new PopupWindow(view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            pop2.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    ll_bg.setVisibility(View.GONE);
                }
            });
        }
        pop2.setContentView(view2);
        pop2.setFocusable(true);
        pop2.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop2.showAtLocation(ll_addview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the centred confirmation popup for submitting actual work: Yes runs saveData and then
     * dismisses, No only dismisses. The view is inflated once, and its listeners are set again on
     * each call, replacing the earlier ones.
     */
    private void showpop() {
        if (view3 == null) {
            view3 = View.inflate(WeekDetailsActivity.this, R.layout.pop_chat, null);

        }
        view3.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop3.dismiss();
            }
        });

        TextView tv_desc = (TextView) view3.findViewById(R.id.tv_desc);
        TextView tv_yes = (TextView) view3.findViewById(R.id.tv_yes);
        TextView tv_no = (TextView) view3.findViewById(R.id.tv_no);
        // Asks the user to confirm, warning that the statement cannot be changed after submission.
        tv_desc.setText("确认提交,提交后无法修改");
        tv_yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // saveData opens its own saving dialog, and only once its empty-content check has
                // passed.
                saveData();

                pop3.dismiss();
            }
        });

        tv_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop3.dismiss();
            }
        });

        if (pop3 == null) {
            pop3 = new PopupWindow(view3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            pop3.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    ll_bg.setVisibility(View.GONE);
                }
            });
        }
        pop3.setContentView(view3);
        pop3.setFocusable(true);
        pop3.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop3.setBackgroundDrawable(new BitmapDrawable());
        // ll_addview is only the anchor that supplies a window; CENTER places the popup
        // mid-screen.
        pop3.showAtLocation(ll_addview, Gravity.CENTER, 0, 0);
    }

    /**
     * Reads the launch extras, wires the submit button and shows the loading dialog before
     * choosing the month or week load; the response callbacks close that dialog.
     */
    private void initView() {
        scene = getIntent().getStringExtra("scene");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        time = getIntent().getStringExtra("time");
        start_date = getIntent().getStringExtra("start_date");
        end_date = getIntent().getStringExtra("end_date");
        setRight("提交");
        setLeft("取消");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        isMonth = getIntent().getBooleanExtra("isMonth", false);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText(time);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        ll_addview = (LinearLayout) findViewById(R.id.ll_addview);

        showDialog(false, "");
        if (isMonth) {
            setTitle("月工作重点");
            initMonthData();
        } else {
            // Scene "1" is the planned-work form; any other value, including a missing extra, is
            // treated as actual work.
            if ("1".equals(scene)) {
                setTitle("计划工作填写");
            } else {
                setTitle("实际工作填写");
            }
            initData();
        }

    }

    /**
     * Loads the month's single key-work row for year and month, and on a status-0 response renders
     * it through AddView(HashMap).
     */
    private void initMonthData() {
        HashMap<String, String> h = new HashMap<String, String>();
        h.put("year", WeekDetailsActivity.this.year);
        h.put("month", WeekDetailsActivity.this.month);
        FastHttp.ajax(P2PSURL.WORK_MONTH_DETAIL, h, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> hashmap = JsonUtil.parseJsonFinal(re.getContentAsString(), mActivity);
                    if ("0".equals(hashmap.get("status") + "")) {
                        templateLists.clear();
                        HashMap data = (HashMap) hashmap.get("data");
                        HashMap<String, Object> hashMap = (HashMap) data.get("monthRow");
                        AddView(hashMap);
                    }

                }

            }

            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * Month variant of the row builder: one row with a fixed heading and the row's content, with
     * work_statement_month_id stored at index 0 of IdList for saveMonthData.
     */
    private void AddView(final HashMap<String, Object> hashMap) {
        ll_addview.removeAllViews();
        IdList.clear();
        TitleList.clear();
        EdList.clear();
        View view = View.inflate(this, R.layout.item_week_details, null);
        final TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_question.setText("本月工作重点");
        tv_content.setText(hashMap.get("content")+"");
        EdList.add(tv_content);
        IdList.add(hashMap.get("work_statement_month_id")+"");
        TitleList.add(hashMap.get("title")+"");
        view.findViewById(R.id.ll_click).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tvCurrent = tv_content;
                StartActivityManager.startActivityInput(mActivity, 0X2d,tv_content.getText()+"");
            }
        });
        ll_addview.addView(view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                if (isMonth) {
                    showDialog(false, "保存中...");
                    saveMonthData();
                } else {
                    if ("1".equals(scene)) {
                        //计划工作
                        showDialog(false, "保存中...");
                        saveData();
                    } else {
                        //实际工作
                        showpop();
                        ll_bg.setVisibility(View.VISIBLE);
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Posts the month row's content and id along with year and month. The empty check counts blank
     * rows and cancels only when every row is blank; with no rows at all, 0 equals 0, so it also
     * stops with the prompt to fill in content.
     */
    private void saveMonthData() {
        HashMap<String, String> hmap = new HashMap<String, String>();
        hmap.put("year", WeekDetailsActivity.this.year);
        hmap.put("month", WeekDetailsActivity.this.month);
        // The guard means an empty EdList, left by a failed or unfinished load, does not throw
        // here.
        if (EdList.size() != 0) {
            hmap.put("content", EdList.get(0).getText().toString());
            hmap.put("work_statement_month_id", IdList.get(0));
        }
        int emptyCount = 0;
        for (int i = 0; i < IdList.size(); i++) {
            String string = EdList.get(i).getText().toString();
            if (Tools.isNull(string)) {
                emptyCount++;
            }
        }
        if (emptyCount == IdList.size()) {
            ToastHelper.show(WeekDetailsActivity.this, "请填写内容后提交");
            // Closes the saving dialog that onClick opened before calling this method.
            endDialog(false);
            return;
        }
        FastHttp.ajax(P2PSURL.WORK_MONTH_EDIT, hmap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(re.getContentAsString(), mActivity);
                    if ("0".equals(data.get("status") + "")) {
                        Intent intent = new Intent();
                        // RESULT_OK tells the caller that the statement was saved; the intent
                        // carries no data.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * Serialises each row as an object holding template id, title, content and is_main into a JSON
     * array, then posts it with the date range and work_statement_week_id. For example, three rows
     * with two blank give emptyCount 2, which differs from 3, so the save goes ahead; three blank
     * rows give 3 and stop with a toast.
     */
    private void saveData() {
        HashMap<String, String> h = new HashMap<String, String>();
        h.put("year", WeekDetailsActivity.this.year);
        h.put("scene", WeekDetailsActivity.this.scene);
        h.put("start_date", start_date);
        h.put("end_date", end_date);
        JSONArray jsonArray = new JSONArray();
        int emptyCount = 0;
        for (int i = 0; i < IdList.size(); i++) {
            String string = EdList.get(i).getText().toString();
            // Blank rows are still added to the array; they only count toward the all-empty check.
            if (Tools.isNull(string)){
                emptyCount++;
            }
            JSONObject object = new JSONObject();
            try {
                object.put("work_statement_template_id", IdList.get(i));
                object.put("title", TitleList.get(i));
                object.put("content", EdList.get(i).getText() + "");
                object.put("is_main", IsMainList.get(i) + "");
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (emptyCount == IdList.size()) {
            ToastHelper.show(WeekDetailsActivity.this, "请填写内容后提交");
            // Closes any dialog already open, such as the one onClick shows for planned work.
            endDialog(false);
            return;
        }
        showDialog(false,"保存中...");
        // The whole array travels as one form field under the key json|matter.
        h.put("json|matter", jsonArray.toString());
        h.put("work_statement_week_id", work_statement_week_id);
        FastHttp.ajax(P2PSURL.WORK_WEEK_EDIT, h, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(re.getContentAsString(), mActivity);
                    if ("0".equals(data.get("status") + "")) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });

    }

}
