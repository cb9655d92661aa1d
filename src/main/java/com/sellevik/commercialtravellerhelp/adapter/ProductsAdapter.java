/*
 * Backs a photo list of Product entries for an Android list or grid view. The constructor and
 * setProducts drop entries without a path and leave the list ending with one blank Product, which
 * getView draws as the add-photo slot. getView binds every other row and picks labels and row
 * visibility from the type string, the isMDZ flag, the display mode and the upload status, then
 * loads the picture through the universal image loader. Row taps are not handled here but
 * forwarded to the Handler as messages (what 1, 2, 3, 4 and 11) carrying the row position. A
 * delete goes to the server through DeletePhoto when the row has a task_photo_id and to the local
 * SqliteDao otherwise, and the list is then saved under the static zsproducttKey.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.BigPicAssisitActivity;
import com.sellevik.commercialtravellerhelp.entity.Product;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SharePreUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拍照 图片展示 适配器
 */
public class ProductsAdapter extends BaseAdapter {


	/**
	 * Holds the same list object the caller passes in, so the cleanup and the added blank slot
	 * change the caller's list in place; the last element is the add slot.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();// 产品
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Built in the constructor to cache loaded pictures in memory and on disc.
	 */
	private DisplayImageOptions options;
	private ImageLoader loader = ImageLoader.getInstance();
	/**
	 * Used for the local delete by guid and, after a successful server delete, by id.
	 */
	private SqliteDao dao;
	private boolean isShowActivityDetail;  //判断是图片上传页面？还是图片详情页面

	/**
	 * Set through setMTZ; in getView it switches the description label and can hide the mode and
	 * position rows.
	 */
	private boolean isMDZ;
	/**
	 * Replaces the list and runs the same cleanup as the constructor, so the add slot is rebuilt
	 * for the new data.
	 */
	public void setProducts(ArrayList<Product> p) {
		this.products = p;
		// 清理产品信息 产品图片为空的删除
		for (int i = 0; i < products.size(); i++) {
			if (TextUtils.isEmpty(products.get(i).getPath())) {
				products.remove(products.get(i));
				// Stepping i back after a removal re-checks the element that shifted into slot i;
				// without it, the second of two adjacent empty paths would stay in the list.
				i--;
			}
		}
		if (products != null && products.size() == 0) {
			this.products.add(new Product());
		}
		// Every remaining entry has a path here, so a non-empty list always gains a trailing blank
		// Product, while an emptied list gets exactly one from the step above. Example: [A, B with
		// an empty path, C] becomes [A, C, blank].
		if (products != null && products.size() > 0
				&& !TextUtils.isEmpty(products.get(products.size() - 1).getPath())) {
			this.products.add(new Product());
		}
		LogUtils.debug("setProducts products.size="+products.size()+" path="+(products.size()>0?products.get(0).getPath():""));
	}

	/**
	 * The key is static, so this changes the save key for every ProductsAdapter instance, not just
	 * this one.
	 */
	public void setZsproducttKey(String zsproducttKey) {
		ProductsAdapter.zsproducttKey = zsproducttKey;
		Log.d("appdebug", "zsproducttKey="+zsproducttKey);
	}

	/**
	 * 本地缓存的key 缓存图片集合
	 */
	private static String zsproducttKey = "1";
	/**
	 * "1" selects the display-mode and position layout in getView; any other value gets the
	 * description-only layout. It is also sent as obj with message 11.
	 */
	private String type = "1";// 图片类型
	/**
	 * Receives every row action as a message; on deletion this class does not remove the row
	 * itself but sends what 11 with the position.
	 */
	private Handler handler;
	/**
	 * Optional. When set, the first map whose title equals a product's display mode decides
	 * through its "list" entry whether the position row shows (type "1" only).
	 */
	private ArrayList<HashMap<String, Object>> photoList;
	/**
	 * 是否是活动
	 */
	private boolean is_activity = false;
	/**
	 * Together with is_activity, picks the delete endpoint in DeletePhoto; is_schedule wins when
	 * both are true.
	 */
	private boolean is_schedule = false;

	public boolean isIs_activity() {
		return is_activity;
	}

	public void setIs_activity(boolean is_activity) {
		this.is_activity = is_activity;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public boolean isIs_schedule() {
		return is_schedule;
	}

	public void setIs_schedule(boolean is_schedule) {
		this.is_schedule = is_schedule;
	}

	/**
	 * Runs the same cleanup as setProducts, so a new adapter already ends with the blank add slot.
	 */
	public ProductsAdapter(ArrayList<Product> p, Context context, Handler handler, String t) {
		this.products = p;
		this.type = t;
		this.handler = handler;
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()

		.cacheInMemory(true)

		.cacheOnDisc(true)

		.build();
		dao = new SqliteDao(context);
		// 清理产品信息 产品图片为空的删除
		for (int i = 0; i < products.size(); i++) {
			if (TextUtils.isEmpty(products.get(i).getPath())) {
				products.remove(products.get(i));
				i--;
			}
		}
		if (products != null && products.size() == 0) {
			this.products.add(new Product());
		}
		if (products != null && products.size() > 0
				&& !TextUtils.isEmpty(products.get(products.size() - 1).getPath())) {
			this.products.add(new Product());
		}

	}
	private boolean isField = false;
	public void setIsField(boolean is) {
		isField = is;
	}

	@Override
	public int getCount() {
		// The count includes the trailing add slot.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses recycled rows through the ViewHodler tag, then resets tags, listeners and
		// visibility, since a recycled row may still carry another position's state.
		ViewHodler holder = null;
		View llView = convertView;
		if (llView == null) {
			holder = new ViewHodler();
			llView = inflater.inflate(R.layout.item_products, null);
			holder.close = (ImageView) llView.findViewById(R.id.close);
			holder.product_pic = (ImageView) llView.findViewById(R.id.pic_product);
			holder.tv_desc = (TextView) llView.findViewById(R.id.product_desc);
			holder.is_meeting = (TextView) llView.findViewById(R.id.is_meeting);
			holder.tv_display_mode = (TextView) llView.findViewById(R.id.product_display_mode);
			holder.tv_display_position = (TextView) llView.findViewById(R.id.product_display_position);
			holder.textViewcl = (TextView) llView.findViewById(R.id.textViewcl);
			holder.textView_desc = (TextView) llView.findViewById(R.id.textView_desc);
			holder.tv_cl_position = (TextView) llView.findViewById(R.id.tv_cl_position);
			holder.img_right = (ImageView) llView.findViewById(R.id.img_right);
			holder.tv_ts = (TextView) llView.findViewById(R.id.tv_ts);
			holder.is_updone = (TextView) llView.findViewById(R.id.is_updone);
			holder.ll_desc = (LinearLayout) llView.findViewById(R.id.ll_desc);
			holder.ll_display_mode = (LinearLayout) llView.findViewById(R.id.ll_display_mode);
			holder.ll_activity_color = (LinearLayout) llView.findViewById(R.id.ll_activity_color);
			holder.ll_md_type = (LinearLayout) llView.findViewById(R.id.ll_md_type);
			holder.ll_display_position = (LinearLayout) llView.findViewById(R.id.ll_display_position);
			holder.add_pic = (RelativeLayout) llView.findViewById(R.id.add_pic);
			holder.re_upload = (RelativeLayout) llView.findViewById(R.id.re_upload);
			llView.setTag(holder);
		} else {
			holder = (ViewHodler) llView.getTag();
		}
		// The position is stored as a view tag and read back on click, because the holder and its
		// listeners move between positions.
		holder.close.setTag(position);
		holder.close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag() + "");
				// The last row is the add slot and has nothing to delete.
				if (position != products.size() - 1) {
					Utils.showDialog(context, "删除中..");
					// Rows with a task_photo_id go through DeletePhoto, which answers
					// asynchronously and shows its own dialog; other rows are deleted locally by
					// guid and the list is saved right away.
					if (products.get(position).getTask_photo_id() != null) {
						DeletePhoto(products.get(position).getTask_photo_id(), position);
					} else {
						boolean del = dao.deleteGuid(products.get(position).getGuid());
						if (del) {
							SharePreUtil.putArrayListObj("zsproduct", context, zsproducttKey, Product.class, products);
							// what 11, arg1 = position, obj = type; the list itself is left
							// unchanged here.
							handler.sendMessage(handler.obtainMessage(11, position, 0, type));
							if (ScreenUtils.isOpen("12")) {
								if(isField){
									
								} else {
									
								}
							}
							
						}
					}
					// Runs as soon as the calls above return, before any server reply from
					// DeletePhoto arrives.
					Utils.endDialog();
				}

			}
		});

		holder.tv_display_mode.setTag(position);
		holder.tv_display_position.setTag(position);
		holder.ll_desc.setTag(position);
		holder.ll_md_type.setTag(position);
		holder.tv_display_mode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int po = Integer.parseInt(v.getTag() + "");

				// what 2: mode row tapped, arg1 = position.
				handler.sendMessage(handler.obtainMessage(2, po, 0));

			}
		});
		holder.ll_desc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int po = Integer.parseInt(v.getTag() + "");
				// what 1: description row tapped, with the view's key1 tag turned into a string as
				// obj.
				String key = v.getTag(R.string.key1)+"";
				handler.sendMessage(handler.obtainMessage(1, po, 0,key));

			}
		});

		holder.tv_display_position.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int po = Integer.parseInt(v.getTag() + "");
				// what 3: position row tapped, arg1 = position.
				handler.sendMessage(handler.obtainMessage(3, po, 0));

			}
		});

		// The add slot shows only the add button, plus the activity colour row when
		// setIsShowDetails(true) was called.
		if (position == products.size() - 1) { // 最后一个 +号添加图片
			holder.ll_display_position.setVisibility(View.GONE);
			holder.ll_display_mode.setVisibility(View.GONE);
			holder.ll_desc.setVisibility(View.GONE);
			holder.close.setVisibility(View.GONE);
			holder.add_pic.setVisibility(View.VISIBLE);
			holder.product_pic.setVisibility(View.GONE);
			holder.is_updone.setVisibility(View.GONE);
			holder.is_meeting.setVisibility(View.GONE);
			holder.tv_ts.setVisibility(View.GONE);
			if(isShowActivityDetail) holder.ll_activity_color.setVisibility(View.VISIBLE);
			else holder.ll_activity_color.setVisibility(View.GONE);
		} else { // 其他

			holder.ll_activity_color.setVisibility(View.GONE);
			holder.ll_display_position.setVisibility(View.GONE);
			holder.ll_display_mode.setVisibility(View.VISIBLE);
			holder.ll_desc.setVisibility(View.VISIBLE);
			holder.close.setVisibility(View.VISIBLE);
			holder.add_pic.setVisibility(View.GONE);
			holder.product_pic.setVisibility(View.VISIBLE);
			holder.is_updone.setVisibility(View.VISIBLE);
			if(ScreenUtils.isOpenPhotoWatermark("32"))
				holder.is_meeting.setVisibility(View.GONE);
			else  holder.is_meeting.setVisibility(View.GONE);
			holder.tv_ts.setVisibility(View.VISIBLE);

			// Shown by default here; the type branches below narrow it.
			holder.ll_display_position.setVisibility(View.VISIBLE);

			Product product;
			// Uses a blank Product for an empty list and the last element if the lookup throws.
			try {
				if (products != null && products.size() > 0) {
					product = products.get(position);
				} else {
					product = new Product();
				}
			}catch(Exception e) {
				product = products.get(products.size()-1);
			}

			// Status "1" is uploaded, "2" uploading and "3" failed; the close button is hidden
			// while uploading and after a failure.
			if ("1".equals(product.getStatus())) {
				holder.is_updone.setVisibility(View.VISIBLE);
				holder.is_updone.setText("已上传");
				holder.close.setVisibility(View.VISIBLE);
			} else if ("2".equals(product.getStatus())) {
				holder.is_updone.setVisibility(View.VISIBLE);
				holder.is_updone.setText("上传中..");
				holder.close.setVisibility(View.GONE);
			} else if ("3".equals(product.getStatus())) {
				holder.is_updone.setVisibility(View.VISIBLE);
				holder.is_updone.setText("上传失败");
				holder.is_updone.setTextColor(0xffff0000);
				holder.close.setVisibility(View.GONE);
			} else {
				holder.close.setVisibility(View.VISIBLE);
				holder.is_updone.setVisibility(View.GONE);
			}
			holder.img_right.setVisibility(View.VISIBLE);
			if (!Tools.isNull(product.getDesc())) {
				holder.tv_desc.setText(product.getDesc());
				holder.tv_desc.setTag(R.string.key1, holder.tv_desc.getText());	
				if ("添加微信截图".equals(product.getDesc())) {
					// INVISIBLE keeps the arrow's space, so the row layout does not shift.
					holder.img_right.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.tv_desc.setText("");
			}

			if (!Tools.isNull(product.getDisplay_mode())) {
				holder.tv_display_mode.setText(product.getDisplay_mode());
			} else {
				holder.tv_display_mode.setText("");
			}

			// tv_ts shows only while the description is empty.
			if (Tools.isNull(products.get(position).getDesc())) {
				holder.tv_ts.setVisibility(View.VISIBLE);
			} else {
				holder.tv_ts.setVisibility(View.GONE);
			}
			if (!Tools.isNull(product.getDiaplay_position())) {
				holder.tv_display_position.setText(product.getDiaplay_position());
			} else {
				holder.tv_display_position.setText("");
			}

			if ("1".equals(type)) {

				holder.ll_md_type.setVisibility(View.GONE);
				holder.tv_cl_position.setText("陈列位置");
				if (photoList != null) {
					// Only the first entry whose title equals the display mode counts. An empty
					// list under it hides the position row, a missing or non-empty list shows it,
					// and no match leaves the row visible from above.
					for (int i = 0; i < photoList.size(); i++) {
						if ((photoList.get(i).get("title") + "").equals(product.getDisplay_mode())) {
							ArrayList<HashMap<String, Object>> mapsList = (ArrayList<HashMap<String, Object>>) photoList
									.get(i).get("list");
							if (mapsList != null && mapsList.size() == 0) {
								holder.ll_display_position.setVisibility(View.GONE);
							} else {
								holder.ll_display_position.setVisibility(View.VISIBLE);
							}
							break;
						}
					}
				} else {
					// Without photoList, fixed mode names decide. 端架, 地堆, 陈列架, 花车 and 收银台 hide the
					// position row, the nested test adds 门头照, and 宣传彩页 hides it too.
					if ("端架".equals(product.getDisplay_mode()) || "地堆".equals(product.getDisplay_mode())
							|| "陈列架".equals(product.getDisplay_mode()) || "花车".equals(product.getDisplay_mode())
							|| "收银台".equals(product.getDisplay_mode())) {
						holder.ll_display_position.setVisibility(View.GONE);
					} else {
						holder.ll_display_position.setVisibility(View.VISIBLE);
						if ("端架".equals(product.getDisplay_mode()) || "地堆".equals(product.getDisplay_mode())
								|| "陈列架".equals(product.getDisplay_mode()) || "门头照".equals(product.getDisplay_mode()) || "花车".equals(product.getDisplay_mode())
								|| "收银台".equals(product.getDisplay_mode())) {
							holder.ll_display_position.setVisibility(View.GONE);
						} else {
							holder.ll_display_position.setVisibility(View.VISIBLE);

							if ("宣传彩页".equals(product.getDisplay_mode())) {
								holder.ll_display_position.setVisibility(View.GONE);
							}
							// 门店包装 relabels the position row and replaces its click listener, so
							// taps send what 4 instead of 3.
							if ("门店包装".equals(product.getDisplay_mode())) {
								holder.tv_cl_position.setText("门店包装类型");
								holder.tv_display_position.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										int po = Integer.parseInt(v.getTag() + "");

										handler.sendMessage(handler.obtainMessage(4, po, 0));
									}
								});
							}
						}
					}
				}

			}

			// Runs after the mode logic and can override it: with type "1", switch "12" open and
			// isMDZ set, both rows are hidden and the label reads 照片描述.
			if ("1".equals(type)) {
				if (ScreenUtils.isOpen("12")) {	
					if(isMDZ){
						holder.textView_desc.setText("照片描述");
						holder.ll_display_position.setVisibility(View.GONE);
						holder.ll_display_mode.setVisibility(View.GONE);
					}

				}
			} else {

				// For other types both rows are hidden, and only a 当日销售小票 description brings the
				// mode row back, relabelled 产品名称. isMDZ picks the 照片类型 label and hides the arrow.
				if(isMDZ){
					holder.textView_desc.setText("照片类型");
					holder.img_right.setVisibility(View.INVISIBLE);
				} else holder.textView_desc.setText("照片描述");
				holder.ll_display_position.setVisibility(View.GONE);
				holder.ll_display_mode.setVisibility(View.GONE);
				if ("当日销售小票".equals(product.getDesc())) {
					
					holder.textViewcl.setText("产品名称");
					holder.ll_display_mode.setVisibility(View.VISIBLE);

				} else {
					holder.ll_display_mode.setVisibility(View.GONE);
					if ("当日销售小票".equals(product.getDesc())) {
						holder.textViewcl.setText("产品名称");
						holder.ll_display_mode.setVisibility(View.VISIBLE);

					} else {
						holder.ll_display_mode.setVisibility(View.GONE);
					}

				}
			}

			if ("1".equals(products.get(position).getIsmeeting())) {
				holder.is_meeting.setVisibility(View.GONE);
			} else {
				if(ScreenUtils.isOpenPhotoWatermark("32")){
					holder.is_meeting.setVisibility(View.GONE);
				} else  holder.is_meeting.setVisibility(View.GONE);
			}
			
			String path = (product.getPath() != null && product.getPath().startsWith("file:///")) ? product.getPath()
					: (product.getPath() != null && (product.getPath().startsWith("http://") || product.getPath()
							.startsWith("https://"))) ? product.getPath() : "file:///" + product.getPath();

			Tools.Log(path);

			holder.product_pic.setTag(position);
			// The large-picture screen gets the stored path under "path", not the prefixed one.
			holder.product_pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int postion = Integer.parseInt(v.getTag() + "");

					Intent intent = new Intent(context, BigPicAssisitActivity.class);
					intent.putExtra("path", products.get(postion).getPath());
					context.startActivity(intent);
				}
			});

			// A final copy is needed so the anonymous listener can reach this row's views.
			final ViewHodler finalHolder = holder;
			loader.displayImage(path, holder.product_pic, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					// Puts the decoded bitmap on this row's picture; the other callbacks do
					// nothing.
					finalHolder.product_pic.setImageBitmap(arg2);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
			
			// Applied last, so it overrides the visibility chosen above: an uploaded photo hides
			// mode and position rows that have no value.
			if ("1".equals(product.getStatus())) { // 已上传的图片
				if (Tools.isNull(product.getDisplay_mode())){
					holder.ll_display_mode.setVisibility(View.GONE);
				}
				if(Tools.isNull(product.getDiaplay_position())){ 
					holder.ll_display_position.setVisibility(View.GONE);
				}
			}

		}

		return llView;
	}

	/**
	 * 删除图片
	 *
	 * @param task_photo_id
	 */
	public void DeletePhoto(String task_photo_id, final int postion) {
		((BaseActivity) context).showDialog(false, "删除中");
		// The cast above needs context to be a BaseActivity. The endpoint and id field are chosen
		// with is_schedule first, then is_activity, otherwise the task endpoint.
		HashMap<String, String> map = new HashMap<>();
		String url = "";
		if (is_schedule) {
			url = P2PSURL.SCHEDULE_PHOTODEL;
			map.put("schedule_photo_id", task_photo_id);
		} else if (is_activity) {
			url = P2PSURL.ACTION_PHOTODEL;
			map.put("activity_photo_id", task_photo_id);
		} else {
			url = P2PSURL.TASK_PHOTO_DEL;
			map.put("task_photo_id", task_photo_id);
		}
		FastHttp.ajax(url, map, new AjaxCallBack() {
			@Override
			public boolean stop(int i) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity responseEntity) {
				((BaseActivity) context).endDialog(false);
				// Only a response status of 0 is parsed; any other status just closes the dialog.
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> inUse = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(),
							context);
					String status_code = inUse.get("status") + "";
					Tools.Log(responseEntity.getContentAsString());
					// Server status "0" means success: the local row is deleted by its id, the
					// list is saved under the current static key and what 11 is sent. Otherwise
					// the server's msg is shown as a toast.
					if ("0".equals(status_code)) { // 成功
						dao.delete(products.get(postion).getId());
						Log.d("appdebug","del  zsproducttKey="+zsproducttKey);
						SharePreUtil.putArrayListObj("zsproduct", context, zsproducttKey, Product.class, products);

						handler.sendMessage(handler.obtainMessage(11, postion, 0, type));
					} else {
						ToastHelper.show(context, inUse.get("msg") + "");
					}
				}
			}
		});
	}

	/**
	 * Stored by reference and read on the next getView for type "1" rows.
	 */
	public void setPhotoList(ArrayList<HashMap<String, Object>> photoList2) {
		this.photoList = photoList2;
	}

	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	class ViewHodler {

		ImageView close;
		ImageView product_pic;
		TextView tv_desc;
		TextView product_md_type;
		TextView textViewcl;
		TextView textView_desc;
		ImageView img_right;
		TextView tv_ts;
		TextView is_updone;
		TextView is_meeting;
		LinearLayout ll_desc;
		RelativeLayout add_pic;
		RelativeLayout re_upload;
		LinearLayout ll_display_mode;
		LinearLayout ll_activity_color;
		LinearLayout ll_md_type;
		LinearLayout ll_display_position;
		TextView tv_display_mode;
		TextView tv_display_position;
		TextView tv_cl_position;

	}

	/**
	 * Controls whether the add slot shows the activity colour row.
	 */
	public void setIsShowDetails(boolean isShowDetails) {
		isShowActivityDetail = isShowDetails;
	}

	/**
	 * Sets isMDZ, which getView reads for labels and row visibility.
	 */
	public void setMTZ(boolean mtz) {
		isMDZ = mtz;
	}


}
