/*
 * Shows a list of photos whose last entry is always an "add" cell rather than a photo. It loads
 * each image through ImageLoader, using a local path or a remote URL. notifyDataSetChanged first
 * collapses entries that share a path. Deleting a photo either removes it from the local SqliteDao
 * by guid or, when it has a task_photo_id, asks the server through DeletePhoto. In both cases
 * message 11 goes to the handler with the index and the adapter's type, and the list is then
 * redrawn. The is_schedule and is_activity flags choose which server endpoint DeletePhoto calls.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ClientPicAddAdapter extends BaseAdapter {
	private ImageLoader loader;
	private DisplayImageOptions options;

	private ArrayList<Product> products;
	private Context context;
	private Handler handler;
	/**
	 * Passed back as the obj of message 11 so the handler can tell which photo list changed.
	 */
	private String type = "1";

	public ClientPicAddAdapter(ArrayList<Product> products, Context context,
			Handler handler, String type) {
		loader = ImageLoader.getInstance();
		this.products = products;
		this.type = type;
		this.handler = handler;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Caches decoded images in memory and on disk so scrolling does not reload them.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		dao = new SqliteDao(context);
	}

	private boolean is_activity = false;

	public boolean isIs_activity() {
		return is_activity;
	}

	public void setIs_activity(boolean is_activity) {
		this.is_activity = is_activity;
	}

	/**
	 * Every redraw, including those after a deletion, goes through this de-duplication.
	 */
	@Override
	public void notifyDataSetChanged() {
		// Drop entries with a duplicate path, keeping the original order
		{
			// LinkedHashMap keeps the slot of a path's first occurrence but the Product of its
			// last; [a, b, a'] with a and a' sharing a path becomes [a', b].
			LinkedHashMap<String, Product> maps = new LinkedHashMap<String, Product>();
			for (int i = 0; i < products.size(); i++) {
				maps.put(products.get(i).getPath(), products.get(i));
			}
			products.clear();
			for (Product val : maps.values()) {
				products.add(val);
			}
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

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	private SqliteDao dao;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.item_client_pic_add, null);
			hodler.close = (ImageView) convertView.findViewById(R.id.close);
			hodler.product_pic = (ImageView) convertView
					.findViewById(R.id.pic_product);
			hodler.textView_desc = (TextView) convertView
					.findViewById(R.id.textView_desc);
			hodler.tv_ts = (TextView) convertView.findViewById(R.id.tv_ts);
			hodler.is_updone = (TextView) convertView
					.findViewById(R.id.is_updone);
			hodler.add_pic = (RelativeLayout) convertView
					.findViewById(R.id.add_pic);
			hodler.re_upload = (RelativeLayout) convertView
					.findViewById(R.id.re_upload);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		// The tag holds the position so the listener reads the current index of a recycled view.
		hodler.close.setTag(position);
		hodler.close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = Integer.parseInt(v.getTag() + "");
				// The last index is the add cell and has nothing to delete.
				if (index != products.size() - 1) {
					if (products.get(index).getTask_photo_id() != null) {
						DeletePhoto(products.get(index).getTask_photo_id(),
								index);
					} else {
						// Photos without a server id exist only locally; the list changes only if
						// the guid row was removed.
						if (dao.deleteGuid(products.get(index).getGuid())) {
							// Message 11 carries the index in arg1 before removal, so the receiver
							// sees the pre-removal position.
							handler.sendMessage(handler.obtainMessage(11,
									index, 0, type));
							products.remove(index);
							notifyDataSetChanged();
						}
					}
				}
			}

		});
		// The final slot shows only the add button.
		if (position == products.size() - 1) {
			hodler.close.setVisibility(View.GONE);
			hodler.add_pic.setVisibility(View.VISIBLE);
			hodler.product_pic.setVisibility(View.GONE);
			hodler.is_updone.setVisibility(View.GONE);
			hodler.tv_ts.setVisibility(View.GONE);
		} else {
			hodler.close.setVisibility(View.VISIBLE);
			hodler.add_pic.setVisibility(View.GONE);
			hodler.product_pic.setVisibility(View.VISIBLE);
			hodler.is_updone.setVisibility(View.VISIBLE);
			hodler.tv_ts.setVisibility(View.VISIBLE);
			Product product = products.get(position);
			// Status "1" is uploaded, "2" uploading and "3" failed; the delete button is hidden
			// while uploading or after a failure.
			if ("1".equals(product.getStatus())) {
				hodler.is_updone.setVisibility(View.VISIBLE);
				hodler.is_updone.setText("已上传");
				hodler.close.setVisibility(View.VISIBLE);
			} else if ("2".equals(product.getStatus())) {
				hodler.is_updone.setVisibility(View.VISIBLE);
				hodler.is_updone.setText("上传中..");
				hodler.close.setVisibility(View.GONE);
			} else if ("3".equals(product.getStatus())) {
				hodler.is_updone.setVisibility(View.VISIBLE);
				hodler.is_updone.setText("上传失败");
				hodler.is_updone.setTextColor(Color.RED);
				hodler.close.setVisibility(View.GONE);
			} else {
				hodler.close.setVisibility(View.VISIBLE);
				hodler.is_updone.setVisibility(View.GONE);
			}
			// The hint shows only when the photo has no description.
			if (Tools.isNull(products.get(position).getDesc())) {
				hodler.tv_ts.setVisibility(View.VISIBLE);
			} else {
				hodler.tv_ts.setVisibility(View.GONE);
			}

			String realPath;
			if (product.getPath() != null
					&& product.getPath().startsWith("file:///")) {
				realPath = product.getPath();
			} else if (product.getPath() != null
					&& (product.getPath().startsWith("http://") || product
							.getPath().startsWith("https://"))) {// 远程图片
				realPath = product.getPath();
			} else {
				realPath = "file:///" + product.getPath();
			}
			Tools.Log(realPath);

			hodler.product_pic.setTag(position);
			hodler.product_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int p = Integer.parseInt("" + v.getTag());
					Intent intent = new Intent(context,
							BigPicAssisitActivity.class);
					intent.putExtra("path", products.get(p).getPath());
					context.startActivity(intent);
				}
			});

			// A final copy lets the loading listener set the bitmap on this row's image view.
			final ViewHodler hodlers = hodler;
			loader.displayImage(realPath, hodlers.product_pic, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							hodlers.product_pic.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});

		}

		return convertView;
	}

	/**
	 * The context must be a BaseActivity for the progress dialog. is_schedule takes precedence
	 * over is_activity, and with neither set the task-photo endpoint is used with the
	 * "task_photo_id" key.
	 */
	public void DeletePhoto(String task_photo_id, final int position) {
		((BaseActivity) context).showDialog(false, "删除中");
		String uRL = "";
		HashMap<String, String> mparams = new HashMap<String, String>();
		if (is_schedule) {
			mparams.put("schedule_photo_id", task_photo_id);
			uRL = P2PSURL.SCHEDULE_PHOTODEL;
		} else {
			if (is_activity) {
				mparams.put("activity_photo_id", task_photo_id);
				uRL = P2PSURL.ACTION_PHOTODEL;
			} else {
				uRL = P2PSURL.TASK_PHOTO_DEL;
				mparams.put("task_photo_id", task_photo_id);
			}
		}

		FastHttp.ajax(uRL, mparams, new AjaxCallBack() {

			@Override
			public boolean stop(int code) {
				// Returning false lets the request run to its callBack.
				return false;
			}

			@Override
			public void callBack(ResponseEntity responseEntity) {
				((BaseActivity) context).endDialog(false);// 停止Dialog
				// Status 0 means the request itself succeeded; the JSON body's own "status" must
				// then be "0" for the delete to be applied.
				if (responseEntity.getStatus() == 0) { // 请求成功
					HashMap<String, Object> hashMap = JsonUtil
							.parseJsonFinal(responseEntity.getContentAsString(),
									context);
					String status = hashMap.get("status") + "";
					Tools.Log(responseEntity.getContentAsString());
					if ("0".equals(status)) {
						handler.sendMessage(handler.obtainMessage(11, position,
								0, type));
						// Uses the position captured when the request started, so the list must
						// not have shifted in the meantime for the right entry to be removed.
						dao.delete(products.get(position).getId());
						products.remove(position);
						notifyDataSetChanged();
					} else {
						// On a server refusal the list is left unchanged and the returned "msg" is
						// shown.
						ToastHelper.show(context, "" + hashMap.get("msg"));
					}
				}
			}
		});
	}

	class ViewHodler {
		ImageView close, product_pic;
		RelativeLayout add_pic, re_upload;
		TextView textView_desc, tv_ts, is_updone;
	}

	private LayoutInflater inflater;

	@Override
	public long getItemId(int position) {
		return position;
	}
}
