/*
 * Backs a photo grid in which grid slot 0 is a fixed capture-button cell and each later slot shows
 * one Product image, so grid position p maps to products index p - 1. getView loads each image
 * through the shared ImageLoader and sends thumbnail taps and delete-icon taps to the
 * AdapterClickLister registered with setOnClick. DeletePhoto posts a delete request to one of
 * three endpoints, chosen by is_schedule and then is_activity. When the server reports success, it
 * messages the handler, removes the item and refreshes the grid. Every refresh first merges
 * products that share a path.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Product;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProductsTerminalAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private Context context;
	private Handler handler;
	private ArrayList<Product> products;
	private SqliteDao dao;
	/**
	 * Replaced by the constructor argument; after a successful delete it travels as the obj of the
	 * handler message.
	 */
	private String type = "1";
	private boolean is_activity = false;
	/**
	 * The constructor swaps this default for the caller's map, which is handed unchanged to
	 * getBigPic on every thumbnail tap.
	 */
	public HashMap<String, Object> data = new HashMap<String, Object>();

	private AdapterClickLister clickLister;

	public ProductsTerminalAdapter(ArrayList<Product> products2,
			Context context2, Handler handler2, String types,
			HashMap<String, Object> datas) {
		products = products2;
		type = types;
		handler = handler2;
		context = context2;
		inflater = LayoutInflater.from(context);
		loader = ImageLoader.getInstance();
		data = datas;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		dao = new SqliteDao(context);
	}

	public boolean isIs_activity() {
		return is_activity;
	}

	public void setIs_activity(boolean is_activity) {
		this.is_activity = is_activity;
	}

	/**
	 * Products are keyed by getPath, so the order follows each path's first occurrence while the
	 * product kept is the last one with that path: [A(x), B(y), C(x)] becomes [C, B]. Products
	 * with a null path also collapse into one.
	 */
	@Override
	public void notifyDataSetChanged() {

		// 除重
		LinkedHashMap<String, Product> hem = new LinkedHashMap<String, Product>();
		for (int i = 0; i < products.size(); i++) {
			hem.put(products.get(i).getPath(), products.get(i));
		}
		products.clear();
		Iterator iter = hem.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Product> entry = (Map.Entry<String, Product>) iter
					.next();
			products.add(entry.getValue());
		}

		super.notifyDataSetChanged();
	}

	private boolean is_schedule = false;

	public boolean isIs_schedule() {
		return is_schedule;
	}

	public void setIs_schedule(boolean is_schedule) {
		this.is_schedule = is_schedule;
	}

	public void setOnClick(AdapterClickLister clickLister) {
		this.clickLister = clickLister;
	}

	public interface AdapterClickLister {
		void delete(int position, String photoId);

		void getBigPic(HashMap<String, Object> data, int position);
	}

	@Override
	public int getCount() {
		// The extra slot is the capture cell, so an empty list still reports a count of 1.
		return products.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Indexes products directly, without the minus-one offset that getView applies.
		return products.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return 0;// 显示拍摄按钮
		else
			return 1;// 显示相片

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHodler {
		ImageView product_pic, close;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused: each call inflates a fresh layout and attaches new
		// listeners.
		View view = null;
		if (getItemViewType(position) == 0) {
			view = View.inflate(parent.getContext(), R.layout.item_photos, null);
		} else {
			ViewHodler hodler = new ViewHodler();
			view = inflater.inflate(R.layout.item_photo, null);
			ImageView close = (ImageView) view.findViewById(R.id.img_delete);
			final ImageView product_pic = (ImageView) view.findViewById(R.id.img);

			view.setTag(hodler);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The delete callback receives the products index, not the grid position, so
					// grid slot 3 reports index 2.
					int positions = position - 1;
					if (clickLister != null) {
						clickLister.delete(positions, products.get(positions).getTask_photo_id());
					}
				}

			});
			Product product = products.get(position - 1);

			String path;
			if (product.getPath() != null
					&& product.getPath().startsWith("file:///")) {
				path = product.getPath();
			} else if (product.getPath() != null
					&& (product.getPath().startsWith("http://") || product
							.getPath().startsWith("https://"))) {
				path = product.getPath();
			} else {
				path = "file:///" + product.getPath();
			}
			Tools.Log(path);
			product_pic.setTag(position);
			product_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int positions = position - 1;
					if (clickLister != null) {
						clickLister.getBigPic(data, positions);
					}
				}

			});
			// Only onLoadingComplete acts; when a load fails or is cancelled, the ImageView keeps
			// whatever the layout shows by default.
			loader.displayImage(path, product_pic, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							product_pic.setImageBitmap(arg2);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});
		}
		return view;
	}


	/**
	 * 删除相片
	 * 
	 * @param photoId
	 *            图片ID
	 * @param position
	 *            图片位置
	 */
	public void DeletePhoto(String photoId, final int position) {
		((BaseActivity) context).showDialog(false, "删除中");
		HashMap<String, String> map = new HashMap<String, String>();
		String url;

		// is_schedule is checked before is_activity; when both are false the request goes to the
		// task-photo endpoint.
		if (is_schedule) {
			map.put("schedule_photo_id", photoId);
			url = P2PSURL.SCHEDULE_PHOTODEL;
		} else if (is_activity) {
			map.put("activity_photo_id", photoId);
			url = P2PSURL.ACTION_PHOTODEL;
		} else {
			url = P2PSURL.TASK_PHOTO_DEL;
			map.put("task_photo_id", photoId);
		}
		FastHttp.ajax(url, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				((BaseActivity) context).endDialog(false);
				// Two checks must pass: the transport status must be 0 and the body's "status"
				// must read "0". On a transport failure only the dialog is closed.
				if (r.getStatus() == 0) {
					HashMap<String, Object> hashMap = JsonUtil
							.parseJsonFinal(r.getContentAsString(), context);
					String status = "" + hashMap.get("status");
					Tools.Log(r.getContentAsString());
					if ("0".equals(status)) {
						// The message (what 11, arg1 = index, obj = type) is sent before removal;
						// position must be a products index, as supplied by the delete callback.
						handler.sendMessage(handler.obtainMessage(11, position,
								0, type));
						products.remove(position);
						// This runs the path merge again before the grid redraws.
						notifyDataSetChanged();
					} else {
						ToastHelper.show(context, "" + hashMap.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int arg0) {

				return false;
			}
		});

	}

	public void bundPhotoList() {
	}
}
