/*
 * Shows a full-screen text editor for one labelled field, set up by an integer "type" extra.
 * onCreate picks the title and hint from that type and shows a character counter for some types.
 * For type 13 it also shows a product checklist, filled from the intent or from a server request.
 * A TextWatcher caps the text length for each type, and voice input from TalkInputDialogManager is
 * appended to the text. Submit or cancel passes the text back with setResult, then finishes with a
 * closing animation. For type 13, submit reads the chosen goods from the adapter, which also
 * reports selection counts back through handler.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.actioncenter.AddArrangeActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.CreateActionActivity;
import com.sellevik.commercialtravellerhelp.activity.outhospitalvisit.OutHospitalVisitDepartmentListActivity;
import com.sellevik.commercialtravellerhelp.adapter.GoodsIdSelectedAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class InputGtsyActivity extends Activity implements View.OnClickListener {
	/**
	 * Mode read from the "type" extra, defaulting to 1 when the extra is absent. It decides the
	 * prompt text, the length cap, the minimum-length check and the shape of the returned result.
	 */
	private int type;
	private EditText content;
	private TextView tvCount;
	/**
	 * Created only for type 13. Other types leave it null, along with gtsy_goods_list, xzcp and
	 * goodsmap.
	 */
	private GoodsIdSelectedAdapter adapter;
	private ListView gtsy_goods_list;
	/**
	 * Goods id to name map passed in under "map". It is given to the adapter as the starting
	 * selection.
	 */
	private HashMap<String, String> goodsmap;
	private TextView xzcp;
	/**
	 * Rows for the product list. For type 13 it is replaced by the goodsList inside docInfo, or,
	 * when that is absent, filled by getClienList.
	 */
	private ArrayList<HashMap<String, Object>> data =new ArrayList<HashMap<String,Object>>();
	/**
	 * Built only on a type 13 submit: good_ids joins the selected ids with commas, and good_name
	 * joins their names with semicolons.
	 */
	private String good_ids = "";
	private String good_name = "";
	private String client_id="";
	/**
	 * Prompt word for the current type. It is reused as the window title, inside the hint, and in
	 * the too-short toasts.
	 */
	String s = "";
	/**
	 * Wired to the adapter through setHandler. Message what 11 carries a selection count in obj.
	 * An empty string or "0" shows "无"; otherwise, for example, obj 3 shows "已选择3款产品 ".
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 11) {
				if (!"".equals(msg.obj.toString())&&!"0".equals(msg.obj.toString())) {
					xzcp.setText("已选择" + msg.obj.toString() + "款产品 ");
				}else {
					xzcp.setText("无");
				}
			}
		};
	};
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState!=null) {
			// Concatenating with an empty string turns the Editable into a plain String before it
			// is stored in the bundle.
			outState.putString("content", "" + content.getText());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		type = getIntent().getIntExtra("type", 1);
		// ADJUST_PAN pans the window so the focused field stays above the soft keyboard instead of
		// resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.ac_input_gtsy_main);
		content = (EditText) findViewById(R.id.content);
		tvCount = (TextView) findViewById(R.id.tv_count);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		findViewById(R.id.tv_cancle).setOnClickListener(this);
		findViewById(R.id.btn_ly).setOnClickListener(this);
		// Types 1, 3, 7, 8, 9, 10 and 13 make the counter visible. The watcher below writes to it
		// for 1, 3, 7, 8, 9, 10, 13, 30 and 45.
		if (getIntent().getIntExtra("type", 1) == 1) {
			s = getString(R.string.bf_gtss);
			tvCount.setVisibility(View.VISIBLE);
		} else if (getIntent().getIntExtra("type", 1) == 3) {
			s = getString(R.string.bf_sjgtss);
			tvCount.setVisibility(View.VISIBLE);
		} else if (getIntent().getIntExtra("type", 1) == 2) {
			s = getString(R.string.yd_beizhu);
		} else if (getIntent().getIntExtra("type", 1) == 4) {
			s = "照片描述";
		} else if (getIntent().getIntExtra("type", 1) == 5) {
			s = "活动内容";
		} else if (getIntent().getIntExtra("type", 1) == 6) {
			s = "指派任务";
		} else if (getIntent().getIntExtra("type", 1) == 7) {
			tvCount.setVisibility(View.VISIBLE);
			s = "活动小结";
		} else if (getIntent().getIntExtra("type", 1) == 8) {
			tvCount.setVisibility(View.VISIBLE);
			s = "备注";
		} else if (getIntent().getIntExtra("type", 1) == 9) {
			tvCount.setVisibility(View.VISIBLE);
			s = "拜访小结";
		} else if (getIntent().getIntExtra("type", 1) == 10) {
			tvCount.setVisibility(View.VISIBLE);
			s = "拜访小结";
		} else if (getIntent().getIntExtra("type", 1) == 11) {
			s = "原因";
		} else if (getIntent().getIntExtra("type", 1) == 12) {
			s = "活动主题";
		} else if (getIntent().getIntExtra("type", 1) == 14) {
			// Type 14 takes its prompt from the caller's "desc" extra instead of a fixed string.
			s = getIntent().getStringExtra("desc");
		} else if (getIntent().getIntExtra("type", 1) == 15) {
			s = "xx连锁xx产品" +"培训服务";
		} else if (getIntent().getIntExtra("type", 1) == 16) {
			s = "药店活动，请按以下形式填写：\n" +
					"xx地区xx连锁消费者教育活动\n" +
					"如：广州地区百姓大药房消费者教育活动\n";
		} else if (getIntent().getIntExtra("type", 1) == 30) {
			s = "任务描述";
		} else if (getIntent().getIntExtra("type", 1) == 13) {
			tvCount.setVisibility(View.VISIBLE);
			// Type 13 adds the product picker. Its caller must pass both "map" and a "docInfo"
			// map, because both are used directly below.
			s = "不少于10个字的沟通事项";
			((LinearLayout) findViewById(R.id.ll_gtcp)).setVisibility(View.VISIBLE);
			gtsy_goods_list = (ListView) findViewById(R.id.gtsy_goods_list);
			xzcp = (TextView) findViewById(R.id.xzcp);
			client_id = getIntent().getStringExtra("client_id");

			goodsmap =(HashMap<String, String>) getIntent().getSerializableExtra("map");
			
			// Sets the first label from the passed-in selection; for example, two entries show
			// "已选择2款产品 ". The handler replaces this text later as the selection changes.
			if(goodsmap.size()>0){
				xzcp.setText("已选择" + goodsmap.size() + "款产品 ");
			}else{
				xzcp.setText("无");
			}

			System.out.println("tag = " + getIntent().getStringExtra("tag"));
			System.out.println("map = " + goodsmap);
			// Reuses the goods list already inside docInfo when there is one, so the server is
			// asked only when it is missing.
			data = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>)getIntent()
				.getSerializableExtra("docInfo")).get("goodsList");
			if (data == null) {
				// the goods list is filled in once the request returns
				data = new ArrayList<HashMap<String, Object>>();
				getClienList();
			}
			// The getClienList callback uses this adapter, which is assigned here right after the
			// request is started.
			adapter = new GoodsIdSelectedAdapter(data, InputGtsyActivity.this,
					goodsmap);
			adapter.setHandler(handler);
			gtsy_goods_list.setAdapter(adapter);
		} else if (type == 21) {
			s = "不参加原因";
		} else if (type == 22) {
			s = "评论与建议";
		}  else if(type == 25){
			s = "备注";
		}else if (type ==26) {
			s = "评论";
		}else if (type==27) {
			s="回复";
		}else if (type==28) {
			s="言论";
		}else if (type == 29) {
			s = "不少于10个字的沟通事项";
		} else if (type == 23) {
			s = "评论与建议";
		}  else if(type == 24){
			s = "说明";
		}else if (type == 40) {
			s = "药店名称";
		} else if (getIntent().getIntExtra("type", 1) ==61) {
			s = "备注";
		}  else if (type==45) {
			s="";
		}else if (getIntent().getIntExtra("type", 1) ==50) {
			s="通过原因";
		}else if (getIntent().getIntExtra("type", 1) ==51) {
			s="退回原因";
		} else if (getIntent().getIntExtra("type", 1) ==52) {
			s="具体需求";
		} else if (getIntent().getIntExtra("type", 1) ==53) {
			s="分配意见";
		} else if (getIntent().getIntExtra("type", 1) ==54) {
			s="";
		} else if (getIntent().getIntExtra("type", 1) ==55) {
			s="讲师备注...";
		} else if (getIntent().getIntExtra("type", 1) ==56) {
			s="查房前工作重点...";
		} else if (getIntent().getIntExtra("type", 1) ==57) {
			s="诊断情况 ...";
		} else if (getIntent().getIntExtra("type", 1) ==58) {
			s="今日工作重点...";
		} else if (getIntent().getIntExtra("type", 1) ==59) {
			s="本周科会...";
		} else if (getIntent().getIntExtra("type", 1) ==60) {
			s="下一步重点及执行措施...";
		} else if (getIntent().getIntExtra("type", 1) ==68) {
			s="填写格式：某某医院，患教";
		}  else if (getIntent().getIntExtra("type", 1) ==62) {
			s="填写格式：某某医院，院内/院外，科室名称";
		} else if (getIntent().getIntExtra("type", 1) ==63) {
			s="请选择三项其中一项填写：\n" + "自己（+另一产品线代表）\n" + "主讲人医生姓名（级别）\n"
					+ "点评医生姓名（行政主任）\n";
		} else if (getIntent().getIntExtra("type", 1) ==64) {
			s="申请礼品名称";
		} else if (getIntent().getIntExtra("type", 1) == 65) {
			s = "填写格式：\n" + "开展活动人姓名，例：张三。\n"
					+ "两名代表组织活动请填写两人姓名，姓名中间用逗号“，”隔开，例：张三，李四";
		} else if (getIntent().getIntExtra("type", 1) == 66) {
			s = "主讲人";
		} else if (getIntent().getIntExtra("type", 1) == 67) {
			s = "备注";
		} else if (getIntent().getIntExtra("type", 1) == 69) {
			s = "拜访客户职位，姓名";
		} else if (getIntent().getIntExtra("type", 1) == 70) {
			s = "活动主题，建议按以下形式填写：\n" + "xxxx药店—眼底筛查\n" + "如：新民大药房—眼底筛查";
		} else {
			s = "活动说明";
		}
		setTitle(s);

		content.setHint("请输入" + s);
		// These types keep full instructions or examples in s, so the hint shows s without the
		// "请输入" prefix.
		if (getIntent().getIntExtra("type", 1) == 15
				|| getIntent().getIntExtra("type", 1) == 65
				|| getIntent().getIntExtra("type", 1) == 63
				|| getIntent().getIntExtra("type", 1) == 62
				|| getIntent().getIntExtra("type", 1) == 68) {
			content.setHint("" + s);
		}

		// Prefills the editor from the caller's "content" extra so an existing value can be
		// edited.
		content.setText(getIntent().getStringExtra("content"));
		content.clearFocus();
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// Counts characters after trimming. When the count is over the cap, the raw text
				// is cut to its first cap characters; for example, 305 characters become the first
				// 300. The replace call fires this watcher again, which now finds at most 300 and
				// stops.
				int wordNum = arg0.toString().trim().length();
				switch (type) {
				case 1:
					tvCount.setText(wordNum + "/300");
					if (wordNum > 300) {
						arg0.replace(0, arg0.length(), arg0.subSequence(0, 300));
					}
					break;
				// Type 2 is capped at 150 characters without updating the counter.
				case 2:
					if (wordNum > 150) {
						arg0.replace(0, arg0.length(), arg0.subSequence(0, 150));
					}
					break;
				case 13:
					tvCount.setText(wordNum + "/300");
					if (wordNum > 300) {
						arg0.replace(0, arg0.length(), arg0.subSequence(0, 300));
					}
					break;
				case 3:
					tvCount.setText(wordNum + "/300");
					if (wordNum > 300) {
						arg0.replace(0, arg0.length(), arg0.subSequence(0, 300));
					}
					break;
				case 7:
					tvCount.setText(wordNum + "/300");
					if (wordNum > 300) {
						arg0.replace(0, arg0.length(), arg0.subSequence(0, 300));
					}
					break;
				case 8:
					tvCount.setText(wordNum + "/300");
					if (wordNum > 300) {
						arg0.replace(0, arg0.length(), arg0.subSequence(0, 300));
					}
					break;
				case 9:
					tvCount.setText(wordNum + "/300");
					if (wordNum > 300) {
						arg0.replace(0, arg0.length(), arg0.subSequence(0, 300));
					}
					break;
				case 10:
					tvCount.setText(wordNum + "/300");
					if (wordNum > 300) {
						arg0.replace(0, arg0.length(), arg0.subSequence(0, 300));
					}
					break;
				// Types 30 and 45 allow 500 characters. Types not listed in this switch have no
				// cap.
				case 30:
					tvCount.setText(wordNum+"/500");
					if (wordNum > 500) {
						arg0.replace(0, arg0.length(),
								arg0.subSequence(0, 500));
					}
				break;
				case 45:
					tvCount.setText(wordNum+"/500");
					if (wordNum > 500) {
						arg0.replace(0, arg0.length(),
								arg0.subSequence(0, 500));
					}
					break;
				default:
					break;
				}

			}
		});
		// Puts the cursor after any prefilled text.
		Editable etable = content.getText();
		content.setSelection(etable.length());
		
		if(Tools.isNull(""+content.getText())){
			content.setText(saveContent);
		}

	}

	/**
	 * Posts client_id to the client goods endpoint. On transport status 0 and JSON status "0", it
	 * appends data.goodsList to data, refreshes the adapter and calls setlist. Any other JSON
	 * status shows the server's msg in a toast, and a non-zero transport status is ignored.
	 */
	public void getClienList(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("client_id",client_id);
		FastHttp.ajax(P2PSURL.CLIENT_GOODS_LIST, param, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				if(r.getStatus() == 0){
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), InputGtsyActivity.this);
					if("0".equals(""+map.get("status"))){
						HashMap<String, Object> hashmap=(HashMap<String, Object>) map.get("data");
						data.addAll((ArrayList<HashMap<String, Object>>) hashmap.get("goodsList"));
						adapter.notifyDataSetChanged();
						adapter.setlist();
					}else{
						ToastHelper.show(InputGtsyActivity.this,"" + map.get("msg"));
					}
				}
			}
			@Override
			public boolean stop(int order) {
				return false;
			}
		});
	}
	String saveContent = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Voice input: the recognised text is appended to what was typed rather than replacing it.
		case R.id.btn_ly:
			TalkInputDialogManager.getInsatance().showTalkInputDialog(InputGtsyActivity.this,
					new TalkInputDialogManager.TalkInputListener() {
						@Override
						public void onResult(String message) {
							content.append(message);
							content.setSelection(content.length());// 交互光标到最后
						}
					});
			break;
		case R.id.tv_cancle:
			// Cancelling type 9 (isCreate defaults to true) still returns RESULT_OK with empty
			// content, tag and isCreate, so the caller hears about the cancel. Type 13 does this
			// only when isCreate is passed as true, since its default here is false.
			if (type == 9&& getIntent().getBooleanExtra("isCreate", true)) {
				Intent intent = new Intent(InputGtsyActivity.this,OutHospitalVisitDepartmentListActivity.class);
				intent.putExtra("content", "");
				intent.putExtra("tag",getIntent().getStringExtra("tag"));
				intent.putExtra("isCreate",getIntent().getBooleanExtra("isCreate",true));
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.activity_close);
				return;
			}else if (type == 13&& getIntent().getBooleanExtra("isCreate", false)) {
				Intent intent = new Intent(InputGtsyActivity.this,OutHospitalVisitDepartmentListActivity.class);
				intent.putExtra("content", "");
				intent.putExtra("tag",getIntent().getStringExtra("tag"));
				intent.putExtra("isCreate",getIntent().getBooleanExtra("isCreate",true));
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.activity_close);
				return;
			}
			// Other types finish without calling setResult, so the caller receives
			// RESULT_CANCELED.
			finish();
			overridePendingTransition(0, R.anim.activity_close);
			break;
		case R.id.tv_submit:
			// Length used for the 10-character minimum, ignoring surrounding whitespace; for
			// example, "  abc  " counts as 3.
			int strLength=content.getText().toString().trim().length();
			// Types 4, 5 and 6 return the untrimmed text at once, with no minimum length. Type 4
			// returns it under "desc", the other two under "content".
			if (type == 4) {
				Intent intent = new Intent(InputGtsyActivity.this,
						ProductsActivity.class);
				intent.putExtra("desc", "" + content.getText());
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.activity_close);
				return;
			}else if (type == 5) {

				Intent intent = new Intent(InputGtsyActivity.this,
						CreateActionActivity.class);
				intent.putExtra("content", "" + content.getText());
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.activity_close);
				return;
			}else if (type == 6) {

				Intent intent = new Intent(InputGtsyActivity.this,
						AddArrangeActivity.class);
				intent.putExtra("content", "" + content.getText());
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.activity_close);
				return;
			}else if (type==9||type==10||type==11||type==3||type==7) {
				if (strLength < 10) {
					ToastHelper.show(InputGtsyActivity.this,s+"内容不得少于10个字");
					return;
				}
			}else if (type==51) {
				if (strLength < 10) {
					ToastHelper.show(InputGtsyActivity.this,s+"内容不得少于10个字");
					return;
				}

			}else if (type==21) {
				if (strLength < 10) {
					ToastHelper.show(InputGtsyActivity.this,s+"不得少于10个字");
					return;
				}
				
			}else if (type==52) {
				if (strLength < 10) {
					ToastHelper.show(InputGtsyActivity.this,s+"备注不得少于10个字");
					return;
				}
				
			}
			// Type 9 returns the untrimmed content together with the caller's tag and isCreate.
			if(type == 9){
				Intent intent = new Intent(InputGtsyActivity.this,
						OutHospitalVisitDepartmentListActivity.class);
				intent.putExtra("content", "" + content.getText());
				intent.putExtra("tag", getIntent().getStringExtra("tag"));
				intent.putExtra("isCreate", getIntent().getBooleanExtra("isCreate",true));
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.activity_close);
				return;
			}
			if(type == 13){
				// Type 13 enforces the same 10-character minimum before it reads the selection.
				if(strLength < 10){
					ToastHelper.show(InputGtsyActivity.this,s+"内容不得少于10个字");
					return;
				}
				adapter.getBools();
				HashMap<String, String> goodsid = adapter.getGoodsid();
				ArrayList<String> list = new ArrayList<String>();
				// Joins the selected goods. For example, {"12"="A","7"="B"} gives good_ids "12,7"
				// and good_name "A;B", in the map's iteration order. The checks below then cut the
				// trailing separator.
				if(goodsid!=null){
					Set<String> key = goodsid.keySet();
					for (String str : key) {
						good_ids += str + ",";
						good_name += goodsid.get(str) + ";";
						list.add("" + goodsid.get(str));
					}
				}
				if(!"".equals(good_ids)){
					good_ids = good_ids.substring(0, good_ids.length() - 1);
				}
				if(!"".equals(good_name)){
					good_name = good_name.substring(0, good_name.length() - 1);
				}
				Intent intent = new Intent(InputGtsyActivity.this, OutHospitalVisitDepartmentListActivity.class);
				intent.putExtra("content", "" + content.getText());
				intent.putExtra("tag", getIntent().getStringExtra("tag"));
				intent.putExtra("isCreate", getIntent().getBooleanExtra("isCreate", true));
				intent.putExtra("good_ids", good_ids);
				intent.putExtra("goods_name", good_name);
				// The selection map is returned too, under the same "map" key this screen reads
				// when it opens.
				intent.putExtra("map",goodsid);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.activity_close);
				return;
			}
			// Every remaining type returns trimmed content together with its type, so the caller
			// can tell which field the text belongs to.
			Intent intent = new Intent();
			intent.putExtra("content", content.getText().toString().trim());
			intent.putExtra("type", type);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(0, R.anim.activity_close);
			break;
		default:
			break;
		}
	}

	/**
	 * Back matches the cancel button only for type 9. Type 13 and all other types finish without a
	 * result. Returning true stops the default back handling from running as well.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (type == 9&& getIntent().getBooleanExtra("isCreate", true)) {
				Intent intent = new Intent(InputGtsyActivity.this,OutHospitalVisitDepartmentListActivity.class);
				intent.putExtra("content", "");
				intent.putExtra("tag",getIntent().getStringExtra("tag"));
				intent.putExtra("isCreate",getIntent().getBooleanExtra("isCreate",true));
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.activity_close);
				return true;
			}
			finish();
			overridePendingTransition(0, R.anim.activity_close);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Notifies the shared voice-input manager that this screen is going away, since its dialog
		// was opened against this activity.
		TalkInputDialogManager.getInsatance().onDestroy();
	}
}
