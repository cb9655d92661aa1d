/*
 * Builds the rows of a list of wrongly answered exam questions on top of MyBaseAdapter, using its
 * data, inflater, mContext and mActivity fields. Each row shows a 1-based number, how many people
 * answered wrongly out of the total, the category, a coloured difficulty label, the title and the
 * first attached photo. Tapping the photo passes the whole row map to
 * StartActivityManager.startRecordBigActivity.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamWrongInforListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	public ExamWrongInforListAdapter(Activity mContext,
			List<HashMap<String, Object>> list) {
		super(mContext, list);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_exam_wrong_infor, null);
			holder = new ViewHolder();
			holder.img_pic_path = (ImageView) convertView.findViewById(R.id.img_pic_path);
			holder.tv_error_number = (TextView) convertView.findViewById(R.id.tv_error_number);
			holder.tv_total_number = (TextView) convertView.findViewById(R.id.tv_total_number);
			holder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
			holder.tv_difficulty = (TextView) convertView.findViewById(R.id.tv_difficulty);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HashMap<String, Object> item = data.get(position);
		// Adds 1 so the first row reads "1".
		holder.tv_number.setText(""+(position+1));
		// Concatenating with "" turns a missing value into "null", so only a stored empty string
		// reaches this branch, which shows a count of 1.
		if("".equals(item.get("error_number")+"")){
			holder.tv_error_number.setText("1人答错");
		}else{
			Paint fmPaint = new Paint();   
			fmPaint.setTypeface(Typeface.DEFAULT_BOLD);    
			fmPaint.setFakeBoldText(true);       
		   	holder.tv_error_number.setText(item.get("error_number")+"人答错");
	    }
		// Missing total_number or category_name show up as the text "null".
		holder.tv_total_number.setText("共"+item.get("total_number")+"人");
		holder.tv_category_name.setText(item.get("category_name")+"");
		
		// Difficulty "1", "2" and "3" map to the three labels and to green, blue and orange-red
		// text. Any other value leaves the text and colour a recycled row already had.
		if("1".equals(item.get("difficulty")+"")){
			holder.tv_difficulty.setText("简单");
			holder.tv_difficulty.setTextColor(mContext.getResources().getColor(R.color.green));
		}else if("2".equals(item.get("difficulty")+"")){
			holder.tv_difficulty.setText("一般");
			holder.tv_difficulty.setTextColor(mContext.getResources().getColor(R.color.blue));
		}else if("3".equals(item.get("difficulty")+"")){
			holder.tv_difficulty.setText("困难");
			holder.tv_difficulty.setTextColor(mContext.getResources().getColor(R.color.lawnorangered));
		}
		
		holder.tv_title.setText("【题目】"+item.get("title"));
		
		// Every item must hold a non-null ArrayList under "examPhotoArray". An empty one hides the
		// image.
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> examPhotoArray =(ArrayList<HashMap<String, Object>>) item.get("examPhotoArray");
		if(examPhotoArray.size() == 0){
			holder.img_pic_path.setVisibility(View.GONE);
		}else{
			holder.img_pic_path.setVisibility(View.VISIBLE);
			// Only the first photo's pic_path is loaded, through the application-wide image loader
			// with its shared display options.
			CtHelpApplication.getInstance().getImageLoader().displayImage(examPhotoArray.get(0).get("pic_path")+"", holder.img_pic_path, CtHelpApplication.getInstance().getOptions());
		}
		// The listener is set again on every bind so that it captures this position's final item
		// rather than the one the recycled view showed before.
		holder.img_pic_path.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StartActivityManager.startRecordBigActivity(mActivity, item, 0,true,"1");
			}
		});
		return convertView;
	}

	static class ViewHolder{
		ImageView img_pic_path;
		TextView tv_error_number,tv_total_number,tv_category_name,tv_difficulty,tv_title,tv_number;
	}
}
