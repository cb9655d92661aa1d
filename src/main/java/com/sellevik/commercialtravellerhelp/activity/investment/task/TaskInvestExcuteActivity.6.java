package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.AppUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.FlowDialog;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import java.util.ArrayList;
import java.util.HashMap;

public class TaskInvestExcuteActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {

	protected String count;
	private String path;
	private String doctor_id;
	private String clientId = "";
	private static String taskId = "";
	protected int cls = 1;
	Dialog dialog;
	private View popview;
	private boolean isOpen = false;
	private String operationFinish;
	private RadioButton rb_zy;
	private RadioButton rb_sj;
	private CheckBox cbObject, cbRemark, cbPhotoCount, cb_xj, cb_kc, cb_pic, cbXfxj, cb_buss_jp, cbXfSocre, cb_visit_things;
	private TextView tv_ka_pic, tv_xiefang, tv_buss_jp, tv_visit_things;
	private TextView tvDelDoctor, tvGtsx, tv_ks_size, tvXfScore;
	private CheckBox tempCbField;
	private HashMap<String, Object> tempItem;
	private TextView tempText;
	private LocationClient mLocClient;
	private MyLocationListenner listenner = new MyLocationListenner();
	private boolean isDel = false;
	private LinearLayout ll_hvp;
	private ArrayList<HashMap<String, Object>> rData = new ArrayList<HashMap<String, Object>>();
	private boolean isClickRadioButton = false;
	String synergy_score = "";
	private HashMap<String, Object> flowChecks = new HashMap<String, Object>();
	String task_id = "";
	boolean isGone = false;
	private CheckBox cb;
	private HashMap<String, Object> docInfo = new HashMap<String, Object>();
	private String departmentName = "";
	private String msg = "";
	private String real_relation_ids;
	protected String taskTemplateId = "";
	protected String taskTemplateType = "1";
	private String client_relation_ids;
	private String matter;
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private HashMap<String, Object> goodsIsShowMap = new HashMap<String, Object>();

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {

		if (ScreenUtils.isOpen("12")) {
			if (cls == 1) {
				if (rb_zy.isChecked()) {
					findViewById(R.id.ll_posm).setVisibility(View.GONE);
					submitVisitType("2");
				} else {
					submitVisitType("1");
					findViewById(R.id.ll_posm).setVisibility(View.VISIBLE);
				}
			}
		}

		// The block above runs on every check change, including programmatic ones; everything
		// below runs only once isClickRadioButton has been set.
		if (!isClickRadioButton) {
			return;
		}

		// With no visit objects yet there is nothing to delete, so the visit type is sent straight
		// away without asking for confirmation.
		if (rData != null && rData.size() == 0 && AppUtils.isSass(mContext) && cls == 2) {
			if (rb_zy.isChecked()) {
				submitVisitType2("1");
			} else {
				submitVisitType2("2");
			}
		}

		// Changing the visit type while visit objects exist would leave them mismatched, so the
		// user must confirm their deletion first.
		if (rData != null && rData.size() != 0) {
			showCustomDialog("更改拜访类型将会删除已填写的拜访对象数据,请确认是否更改?");
			setButtonClick(new ButtonClick() {

				@Override
				public void onButtonClick(View view, int tag) {
					// Tag 0 undoes the user's change and keeps the existing visit objects; tag 1
					// accepts it and deletes every visit object on the server.
					switch (tag) {
						case 0:
							// Detach the listener before reverting the radio buttons, so the
							// programmatic setChecked calls do not re-enter onCheckedChanged and
							// raise the confirmation dialog again.
							rb_zy.setOnCheckedChangeListener(null);
							if (rb_zy.isChecked()) {
								rb_zy.setChecked(false);
								rb_sj.setChecked(true);
							} else {
								rb_zy.setChecked(true);
								rb_sj.setChecked(false);
							}
							// Reattach only after both buttons are back in their earlier state;
							// the selection is reverted but the listener stays registered on
							// rb_zy.
							rb_zy.setOnCheckedChangeListener(TaskInvestExcuteActivity.this);
							break;
						case 1:
							if (AppUtils.isSass(mContext) && cls == 2) {
								if (rb_zy.isChecked()) {
									submitVisitType2("1");
								} else {
									submitVisitType2("2");
								}
							}
							showOrHide();

							HashMap<String, String> maps = new HashMap<String, String>();
							String actualIds = "";
							String action = "dot|task_actual_visit_id";
							// Builds a comma-separated list of task_actual_visit_id values, for
							// example ids 7 and 9 give "7,9,", trimmed below to "7,9".
							for (int i = 0; i < rData.size(); i++) {
								actualIds = actualIds + rData.get(i).get("task_actual_visit_id") + ",";
							}
							if (actualIds.endsWith(",")) {
								actualIds = actualIds.substring(0, actualIds.length() - 1);
							}
							maps.put(action, actualIds);

							FastHttp.ajax(P2PSURL.TASK_DOCTOR_ACTUAL_BATCH_DEL, maps, new AjaxCallBack() {

								@Override
								public boolean stop(int tag) {
									baseHandler.sendEmptyMessage(tag);
									return false;
								}

								@Override
								public void callBack(ResponseEntity paramResponseEntity) {
									endDialog(false);
									if (paramResponseEntity.getStatus() != 0) {
										NetErrorEndDialog(true);
									} else {
										final HashMap<String, Object> resule = JsonUtil.parseJsonFinal(paramResponseEntity.getContentAsString(), mContext);
										String status = resule.get("status") + "";
										if ("0".equals(status)) {
											// The department list is requested again so that
											// docInfo and doctor_id reflect the emptied selection.
											taskRelationList();
											ll_hvp.removeAllViews();
											// Views and data are cleared together so that ll_hvp
											// never shows rows that are no longer in rData.
											rData.clear();

											// rData was cleared just above, so this block always
											// runs and puts the delete control back into its
											// non-delete state.
											if (rData.size() == 0) {
												cbObject.setChecked(false);
												findViewById(R.id.tv_del_doctor_info).setVisibility(View.GONE);
												Drawable icon = getResources().getDrawable(R.drawable.icon_delete_yellow);
												// setCompoundDrawables draws nothing unless the
												// drawable has bounds, so they are set to its
												// intrinsic minimum size.
												icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
												tvDelDoctor.setCompoundDrawables(icon, null, null, null);
												tvDelDoctor.setText("删除");
												isDel = false;
											}

										} else {
											ToastHelper.show(mActivity, resule.get("msg") + "");
										}
									}
								}
							});
							break;
						default:
							break;
					}
				}
			});
		} else {
			showOrHide();
		}
	}

	public void showCustomDialogShow() {

		new FlowDialog(mActivity).showFlowDialog(flowChecks, new FlowDialog.FLowClick() {

			@Override
			public void onFLowClick(HashMap<String, Object> checks) {

				HashMap<String, String> maps = new HashMap<String, String>();
				// Every known flow key is sent, defaulting to "0", so unchecked flags are
				// explicitly cleared rather than omitted.
				for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
					HashMap<String, Object> check = CtHelpApplication.getInstance().getTaskFlowDropdown().get(i);
					maps.put(check.get("key") + "", "0");
					if (checks.containsKey(check.get("key") + "")) {
						maps.put(check.get("key") + "", checks.get(check.get("key") + "") + "");
					}
				}
				showDialog(false, "保存中..");
				saveTaskTag(maps);
			}
		});
	}

	public void saveTaskTag(HashMap<String, String> checks) {

		String action = "task_id";
		checks.put(action, task_id);
		FastHttp.ajax(P2PSURL.TASK_TAG_ADD, checks, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity paramResponseEntity) {
				// Both dialog variants are closed because the caller opened one of them before
				// saving.
				endDialog(true);
				endDialog(false);
				if (paramResponseEntity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> resule = JsonUtil.parseJsonFinal(paramResponseEntity.getContentAsString(), mContext);
					String status = resule.get("status") + "";
					if ("0".equals(status)) {
						isGone = true;
					}
				}
			}
		});
	}

	public void showFbbf(String jl) {

		dialog = new Dialog(mActivity, R.style.dialog);
		popview = LayoutInflater.from(mActivity).inflate(R.layout.pop_bs_location_btm, null);
		dialog.setContentView(popview);

		Button btn_yes = (Button) this.popview.findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(this);
		TextView tvMs = (TextView) this.popview.findViewById(R.id.tv_ms);
		TextView tvIsTx = (TextView) this.popview.findViewById(R.id.tv_is_tx);

		tvMs.setText("您与设置的拜访相差" + jl + "米");
		Button btn_no = (Button) this.popview.findViewById(R.id.btn_no);
		btn_no.setOnClickListener(this);

		// Showing a dialog on a finishing activity would throw, so it is skipped in that case.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The location client is stopped when the activity leaves the screen; the listener is
		// unregistered only in onDestroy.
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
		}
		System.out.println("onDestroy");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(listenner);
		}
	}

	public void getPicCount() {
		String action = "task_id";
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put(action, taskId);

		FastHttp.ajax(P2PSURL.TASK_PHOTO_COUNT, maps, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity paramResponseEntity) {
				if (paramResponseEntity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					final HashMap<String, Object> resule = JsonUtil.parseJsonFinal(paramResponseEntity.getContentAsString(), mContext);
					String status = resule.get("status") + "";
					if ("0".equals(status)) {
						HashMap<String, Object> map = (HashMap<String, Object>) resule.get("data");
						count = map.get("count") + "";
						tv_ka_pic.setText(count + "张");
						// A photo count of "0" unchecks both photo boxes; any other value,
						// including a missing "null", checks them.
						if ("0".equals(count)) {
							cbPhotoCount.setChecked(false);
							cb_pic.setChecked(false);
						} else {
							cbPhotoCount.setChecked(true);
							cb_pic.setChecked(true);
						}

					}
				}
			}
		});
	}

	/**
	 * 获取制定的客户的部门
	 */
	private void taskRelationList() {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("task_id", taskId);
		String action2 = "client_id";
		maps.put(action2, clientId);
		maps.put("dot|selected_doctor_id", real_relation_ids);

		FastHttp.ajax(P2PSURL.TASK_CLIENT_DEPARTMENT_LIST, maps, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity paramResponseEntity) {
				if (paramResponseEntity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					final HashMap<String, Object> resule = JsonUtil.parseJsonFinal(paramResponseEntity.getContentAsString(), mContext);
					String status = resule.get("status") + "";

					if ("0".equals(status)) {
						HashMap<String, Object> map = (HashMap<String, Object>) resule.get("data");
						ArrayList<HashMap<String, Object>> clientDepartmentList = (ArrayList<HashMap<String, Object>>) map.get("clientDepartmentList");

						// Only the first department and its first doctor are kept; if a list is
						// empty, the previous values stay in place.
						if (clientDepartmentList != null && clientDepartmentList.size() != 0) {
							ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) clientDepartmentList.get(0).get("doctorList");
							if (doctorList != null && doctorList.size() != 0) {
								docInfo = doctorList.get(0);
								doctor_id = docInfo.get("doctor_id") + "";
							}
							departmentName = clientDepartmentList.get(0).get("name") + "";
						}
					} else {
						ToastHelper.show(mContext, resule.get("msg") + "");
						msg = "" + resule.get("msg");
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(final int paramInt1, int resultCode, final Intent paramIntent) {
		super.onActivityResult(paramInt1, resultCode, paramIntent);
		// Anything other than RESULT_OK (-1) is ignored, so a cancelled child screen changes
		// nothing.
		if (resultCode != -1) {
			return;
		}

		switch (paramInt1) {
			case 0:
				// Decoding, rotating and re-saving the photo is slow, so it runs off the UI
				// thread; message 1 tells the handler the file is ready.
				new Thread(new Runnable() {

					@Override
					public void run() {
						Tools.Log("onActivityResult");
						int mDegree = Utils.readPictureDegree(path);
						Bitmap bitmap = null;
						// The value of switch "25" decides whether the photo is downscaled to 2000
						// by 2000 or to 500 by 500 before it is saved over the original path.
						if (ScreenUtils.isOpen("25")) {
							bitmap = PictureUtils.getSmallBitmap(path, 2000, 2000);
							PictureUtils.saveBitmap(Tools.rotaingImageView(mDegree, bitmap), path);
						} else {
							bitmap = PictureUtils.getSmallBitmap(path, 500, 500);
							PictureUtils.saveBitmap(Tools.rotaingImageView(mDegree, bitmap), path);
						}
						handler.sendEmptyMessage(1);
					}
				}).start();
				break;
			case 15:
				// Prefixing "" turns a missing extra into the text "null", so an absent result
				// counts as non-empty.
				String setAdditionalInformation = "" + paramIntent.getStringExtra("content");
				cbRemark.setChecked(false);
				if (!Tools.isNull(setAdditionalInformation.trim())) {
					tvGtsx.setText(setAdditionalInformation);
					cbRemark.setChecked(true);
					operationFinish = "1";
					submitTask("暂存中..");
				}
				break;

			case 22:
				ArrayList<HashMap<String, Object>> clientDepartmentList = (ArrayList<HashMap<String, Object>>) paramIntent.getSerializableExtra("data");

				client_relation_ids = "";
				String linkman = "";
				for (int i = 0; i < clientDepartmentList.size(); i++) {
					HashMap<String, Object> item = clientDepartmentList.get(i);
					if ("c".equals(item.get("checked") + "")) {
						client_relation_ids = client_relation_ids + item.get("client_relation_id") + ",";
						linkman = linkman + item.get("linkman") + ",";
					}
				}
				// A trailing comma is present only when something was selected, so trimming is
				// safe here; for example, "a,b," becomes "a,b", which counts as 2 people.
				if (!Tools.isNull(client_relation_ids)) {
					client_relation_ids = client_relation_ids.substring(0, client_relation_ids.length() - 1);
					linkman = linkman.substring(0, linkman.length() - 1);
					tv_ks_size.setText("已拜访" + linkman.split(",").length + "人");
					cbObject.setChecked(true);
				} else {
					tv_ks_size.setText("");
					cbObject.setChecked(false);
				}
				getTaskDetails(true);
				break;
			case 23:
				// An absent or empty list leaves the current selection and label unchanged.
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) paramIntent.getExtras().get("data");
				if (list == null) {
					return;
				}
				if (list.size() == 0) {
					return;
				}
				cbObject.setChecked(true);
				int size = 0;
				for (int i = 0; i < list.size(); i++) {
					if ("c".equals(list.get(i).get("checked") + "")) {
						size = size + 1;
					}
				}
				tv_ks_size.setText("已选择了" + size + "人");
				break;
			case 11:
			case 3290:
			case 1839:
			case 54321:
			case 10003:
			case 10004:
			case 329:
			case 26:
			case 1022:
			case 710:
			case 328:
				getTaskDetails(true);
				break;
			case 111:// 走访协访
				String setContent = "" + paramIntent.getStringExtra("content");
				cbXfxj.setChecked(false);
				if (!Tools.isNull(setContent.trim())) {
					tv_xiefang.setText(setContent);
					operationFinish = "1";
					cb.setChecked(true);
					submitTask("暂存中..");
				}
				break;
			case 123:
				if (paramIntent == null) {
					return;
				}
				if (paramIntent.getSerializableExtra("data") == null) {
					return;
				}
				ArrayList<HashMap<String, Object>> listData = (ArrayList<HashMap<String, Object>>) paramIntent.getSerializableExtra("data");
				rData.clear();
				rData.addAll(listData);
				// flag is the number of doctors that initVisitObjectForDetails2 rendered into
				// ll_hvp; zero clears the label and the check.
				int flag = ViewModularTools.getInstence().initVisitObjectForDetails2(goodsIsShowMap, false, rData, mActivity, ll_hvp, taskId, clientId, isDel, new ViewModularTools.DelDoctorItem() {

					@Override
					public void del(View v, String taskActualVisitId, HashMap<String, Object> item) {
						delDoctor(v, item, taskActualVisitId);
					}
				}, false, taskTemplateId, false, taskTemplateType);
				// real_relation_ids is sent as selected_doctor_id in taskRelationList, so it must
				// be rebuilt whenever rData changes.
				real_relation_ids = JsonUtil.initVisitObjectToString(rData);
				if (flag == 0) {
					tv_ks_size.setText("");
					cbObject.setChecked(false);
				} else {
					tv_ks_size.setText("已选择" + flag + "名医生");
					cbObject.setChecked(true);
				}
				break;
			case 1006:
				setResult(-1);
				finish();
				break;
			case 520:
				String reportGoods = paramIntent.getIntExtra("count", 0) + "";
				matter = paramIntent.getStringExtra("matter");
				map = (HashMap<String, Object>) paramIntent.getSerializableExtra("map");
				// count defaults to 0, so an absent extra leaves the box and label unchanged.
				if (Integer.parseInt(reportGoods) != 0) {
					cb_visit_things.setChecked(true);
					tv_visit_things.setText("已选择" + reportGoods + "项");
				}
				break;
			case 521:
				cb_kc.setChecked(true);
				break;
			case 522:
				cb_xj.setChecked(true);
				break;
			case 525:// 拜访商品
				String dataA = paramIntent.getStringExtra("report_goods");
				String dataB = paramIntent.getStringExtra("unreport_goods");
				if (!Tools.isNull(dataA)) {
					// Only a positive reported count checks the box; if report_goods is absent,
					// the box keeps its current state.
					if (Float.parseFloat(dataA) > 0) {
						cb_buss_jp.setChecked(true);
					} else {
						cb_buss_jp.setChecked(false);
					}
				}
				tv_buss_jp.setText("已报" + dataA + "/" + "未报" + dataB);
				break;
			case 620:
				// tempText, tempItem and tempCbField must have been set by the row that opened
				// this editor before the result arrives.
				tempText.setText(paramIntent.getStringExtra("content"));
				tempItem.put("option", paramIntent.getStringExtra("content"));
				if (Tools.isNull(paramIntent.getStringExtra("content"))) {
					tempCbField.setChecked(false);
				} else {
					tempCbField.setChecked(true);
				}
				editField(tempItem);
				break;
			case 621:
				HashMap<String, Object> item = (HashMap<String, Object>) paramIntent.getSerializableExtra("item");
				tempItem.putAll(item);
				ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
				String options = "";
				// The selected options are joined with commas, for example "A" and "C" give "A,C";
				// with none selected the field is unchecked.
				for (int i = 0; i < optionList.size(); i++) {
					HashMap<String, Object> opt = optionList.get(i);
					if ("1".equals(opt.get("is_select") + "")) {
						options = options + opt.get("option") + ",";
					}
				}
				if (options.endsWith(",")) {
					options = options.substring(0, options.length() - 1);
				}
				tempText.setText(options);
				if (Tools.isNull(options)) {
					tempCbField.setChecked(false);
				} else {
					tempCbField.setChecked(true);
				}
				editField(tempItem);
				break;
			case 1430:
				synergy_score = paramIntent.getStringExtra("synergy_score");
				tvXfScore.setText(Tools.getValueScore(synergy_score));
				cbXfSocre.setChecked(true);
				break;
			default:
				break;
		}

	}
}
