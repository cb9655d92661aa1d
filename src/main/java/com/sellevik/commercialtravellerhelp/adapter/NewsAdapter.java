/*
 * Renders news or document entries, one map each, in a row layout chosen from the type field and
 * the screen width. The type set by setType decides which badges appear. Type 2 adds attachment,
 * download and file-kind icons. Type 3 uses the compact list layout, hides the comment count and
 * marks items not yet receipted. Views are found once per inflated row and kept in a ViewHodler
 * tag, so most badges below set visibility in both branches to clear a recycled row's state.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.DownloadManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater;
	/**
	 * Cover images go through the ImageLoader singleton, with options that cache in memory and on
	 * disc. The video thumbnail below uses the application's own loader and options instead.
	 */
	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * This sets both layout and badge mode: 3 is the list mode and 2 the attachment mode. Any
	 * other value gets the width-based layout, with the comment count shown and no type-specific
	 * badges.
	 */
	private int type;
	private Context context;
	private String article_category_id = "";
	private String second_category_id = "";

	public NewsAdapter(ArrayList<HashMap<String, Object>> data, Context context) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reports two view types: BaseAdapter's default of one, plus one.
	 */
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHolder = null;
		View view = null;
		if (convertView == null) {
			viewHolder = new ViewHodler();
			// The layout is picked only when a row is first inflated, so calling setType after
			// rows exist leaves recycled rows in their old layout. A width below 640 gives
			// item_news, 640 up to 999 gives item_news_1, and 1000 and above gives item_news_2, in
			// the units Utility.getsW returns.
			if(3!=type){
				if(Utility.getsW(context)<640){
				  view = inflater.inflate(R.layout.item_news, null);
				}else if(Utility.getsW(context)>=640 && Utility.getsW(context)<1000){
				  view = inflater.inflate(R.layout.item_news_1, null);
				}else{
                  view = inflater.inflate(R.layout.item_news_2, null);
				}
			}else{
                view = inflater.inflate(R.layout.item_news_list, null);
			}
			// 获取控件
			viewHolder.img_top = (ImageView) view.findViewById(R.id.top_status);
			viewHolder.img_urgent = (ImageView) view.findViewById(R.id.urgent_status);
			viewHolder.img_news = (ImageView) view.findViewById(R.id.news_img);
			viewHolder.whz_status = (ImageView) view.findViewById(R.id.whz_status);
			viewHolder.top_unread = (ImageView) view.findViewById(R.id.top_unread);
			viewHolder.img_down = (ImageView) view.findViewById(R.id.img_down);
			viewHolder.img_status = (ImageView) view.findViewById(R.id.img_status);
			viewHolder.top_fj = (ImageView) view.findViewById(R.id.top_fj);
			viewHolder.tv_pl_count = (TextView) view.findViewById(R.id.tv_news_pl);
			viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_news_time);
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_news_title);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHodler) view.getTag();
		}

		final HashMap<String, Object> item = data.get(position);

		if ("1".equals(item.get("is_top")+"")) {
			viewHolder.img_top.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_top.setVisibility(View.GONE);
		}

		if ("2".equals(item.get("priority")+"")) {
			viewHolder.img_urgent.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_urgent.setVisibility(View.GONE);
		}
		
		
		// An is_receipt of "0" shows whz_status only in type 3 and top_unread only in type 2; in
		// any other type both stay hidden.
		if("0".equals(item.get("is_receipt")+"") && type==3){
			viewHolder.whz_status.setVisibility(View.VISIBLE);
		}else{
			viewHolder.whz_status.setVisibility(View.GONE);
		}

		if("0".equals(item.get("is_receipt")+"") && type==2){
			viewHolder.top_unread.setVisibility(View.VISIBLE);
		}else{
			viewHolder.top_unread.setVisibility(View.GONE);
		}
		
		String url = item.get("cover_pic")+"";
		if(Tools.isNull(url)){
			viewHolder.img_news.setVisibility(View.GONE);
		}else{
			viewHolder.img_news.setVisibility(View.VISIBLE);
			loader.displayImage(url, viewHolder.img_news,options);
		}
		
		if(type==3){
			viewHolder.tv_pl_count.setVisibility(View.GONE);
		}else{
			viewHolder.tv_pl_count.setVisibility(View.VISIBLE);
		}
		viewHolder.tv_pl_count.setText(item.get("category")+" "+item.get("comment_count")+"评论  ");
		viewHolder.tv_title.setText(item.get("title")+"");
		// timestamp must hold a whole number, because a missing value becomes the text "null" and
		// Long.parseLong throws. Utils.getShortTime gets it along with create_date to build the
		// time label.
		String time = Utils.getShortTime(Long.parseLong(item.get("timestamp")+""), item.get("create_date")+"");
		viewHolder.tv_time.setText(time+"");
		// Type 2 first hides the download, file-kind and attachment icons, then shows each one
		// only when its flag or file_type asks for it.
		if(2==type){
			viewHolder.img_down.setVisibility(View.GONE);
			viewHolder.img_status.setVisibility(View.GONE);
			viewHolder.top_fj.setVisibility(View.GONE);
			if("1".equals(item.get("is_have_attachment")+"")){
				viewHolder.top_fj.setVisibility(View.VISIBLE);
			}else{
				viewHolder.top_fj.setVisibility(View.GONE);
			}

			if("1".equals(item.get("is_download")+"")){
				viewHolder.img_down.setVisibility(View.VISIBLE);
				// A click creates a new DownloadManager for this item's file_path and opens its
				// dialog. The listener is replaced on each bind, so it follows the row's current
				// item.
				viewHolder.img_down.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new DownloadManager(context, item.get("file_path")+"").showDownloadDialog();
                    }
                });
			}else{
				viewHolder.img_down.setVisibility(View.GONE);
			}
			
			if("2".equals(item.get("file_type")+"")){
				viewHolder.img_status.setVisibility(View.VISIBLE);
				// Extensions are compared exactly, so "PDF" or "xls" fall through to the generic
				// enclosure icon.
				if((item.get("ext")+"").equals("ppt") || (item.get("ext")+"").equals("pptx")){
					viewHolder.img_status.setImageResource(R.drawable.img_ppt);
				}else if((item.get("ext")+"").equals("pdf")){
					viewHolder.img_status.setImageResource(R.drawable.img_pdf);
				}else if((item.get("ext")+"").equals("doc") || (item.get("ext")+"").equals("docx")){
					viewHolder.img_status.setImageResource(R.drawable.img_word);
				}else if((item.get("ext")+"").equals("jpg")||(item.get("ext")+"").equals("jpeg")||(item.get("ext")+"").equals("png")){
					viewHolder.img_status.setImageResource(R.drawable.iocn_picture);
				}else if((item.get("ext")+"").equals("xlsx")){
					viewHolder.img_status.setImageResource(R.drawable.img_excel);
				}else{
					viewHolder.img_status.setImageResource(R.drawable.img_enclosure);
				}
			}else if("3".equals(item.get("file_type")+"")){
				viewHolder.img_status.setVisibility(View.VISIBLE);
				// For file_type 3, video_path is loaded into the status icon as an image; with no
				// path, the default video icon is shown.
				if(!Tools.isNull(item.get("video_path")+"")){
					CtHelpApplication.getInstance().getImageLoader().displayImage(item.get("video_path")+"", viewHolder.img_status,CtHelpApplication.getInstance().getOptions());
				}else{
					viewHolder.img_status.setImageResource(R.drawable.img_video);
				}
			}
		}
		
		return view;
	}
	
	public void setId(String id){
		article_category_id = id;
	}
	
	public void setSecondId(String secondid){
		second_category_id = secondid;
	}
	

	class ViewHodler {
		ImageView img_top;
		ImageView img_urgent;
		ImageView img_news;
		ImageView top_unread;
		public ImageView whz_status;
		TextView tv_title;
		TextView tv_jg;
		TextView tv_time;
		TextView tv_pl_count;
		ImageView img_down;
		ImageView img_status;
		ImageView top_fj;
	}

}
