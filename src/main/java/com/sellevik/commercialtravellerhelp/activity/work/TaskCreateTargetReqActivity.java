/*
 * Edits a list of target requirements passed in through the "map" intent extra, and returns the
 * edited list through the same extra. onCreate pulls valueList out of that map, and initView
 * builds one editable row per entry. The add and delete handlers grow or shrink the layout and
 * edList together. Saving rebuilds valueList from edList, puts it back into the incoming map and
 * finishes with RESULT_OK. The back button asks for confirmation when the incoming list is not
 * empty.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskCreateTargetReqActivity extends BaseActivity
{

	private LinearLayout llEditContent;
	private RelativeLayout rlAdd;
	private ImageView btnDeletePersonImage;
	/**
	 * Points at the text box of the row most recently inflated by getItemLayout; callers read it
	 * right after that call to fill or focus the new row.
	 */
	private EditText editTaskTarget;
	private ArrayList<HashMap<String, String>> valueList = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the text boxes of the rows currently shown, in creation order; saving reads only
	 * these, so a deleted row must leave this list as well as the layout.
	 */
	private ArrayList<EditText> edList = new ArrayList<EditText> ();
	private HashMap<String, Object> map  =new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_task_create_target_req);
		// The caller must send a "map" extra that holds a "valueList" entry; the same map object
		// is later reused as the result.
		map = (HashMap<String, Object>) this.getIntent().getSerializableExtra("map");
		valueList = (ArrayList<HashMap<String, String>>) map.get("valueList");
		setTitle("目标要求");
		
		
		setRight("保存");
		initView();
	}

	private void initView()
	{
		llEditContent=(LinearLayout)this.findViewById(R.id.ll_edit_content);
		rlAdd=(RelativeLayout)this.findViewById(R.id.rl_add);
		rlAdd.setOnClickListener(this);
		View newView = null;
	   for (int i = 0; i < valueList.size(); i++)
        {
    	   HashMap<String,String> hashMap = valueList.get(i);
    	   // getItemLayout must run first, because that call is what repoints editTaskTarget at
    	   // this new row.
    	   newView = this.getItemLayout();
    	   editTaskTarget.setText(hashMap.get("content")+"");
    	   editTaskTarget.setSelection((hashMap.get("content")+"").length());
    	   // The plain tag carries the entry's work_task_assessment_id so that saving can write it
    	   // back beside the edited text.
    	   editTaskTarget.setTag(hashMap.get("work_task_assessment_id")+"");
    	   llEditContent.addView(newView);
        }
		
		this.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				valueList.clear();
				for (int i = 0; i < edList.size(); i++)
                {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("content", edList.get(i).getText() + "");
					map.put("work_task_assessment_id", edList.get(i).getTag() + "");
					valueList.add(map);
                }
				// The map declared inside the loop body is out of scope here, so this puts the
				// list into the field received in onCreate.
				map.put("valueList", valueList);
				Intent intent = new Intent();
				intent.putExtra("map", map);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// valueList is still the list received at start, so an empty incoming list closes
				// the screen at once without asking.
				if (valueList.size() != 0)
				{
	                showCustomDialog("是否放弃添加目标要求？");
					setButtonClick(new ButtonClick()
					{
						
						@Override
						public void onButtonClick(View view, int index)
						{
							// Index 0 keeps the screen open; index 1 closes it with the slide-out
							// animation.
							if (index == 0)
							{
								
							} 
							else if (index == 1)
							{
								finish();
								overridePendingTransition(0,
										R.anim.base_slide_right_out);
						    }
					  }
				   });
		       }else
		       {
					finish();
					overridePendingTransition(0,
							R.anim.base_slide_right_out);
		       }
			}
		});
	}

	public View getItemLayout()
	{
		View view = getLayoutInflater().inflate(R.layout.item_edit_content,
				null);
		btnDeletePersonImage = (ImageView) view
				.findViewById(R.id.btn_delete_person);
		editTaskTarget = (EditText) view.findViewById(R.id.ed_task_target);
		edList.add(editTaskTarget);
		btnDeletePersonImage.setTag(view);  //用于删除整个item View
		btnDeletePersonImage.setTag(R.string.key1,editTaskTarget);
		ImageView imgVoice= (ImageView) view.findViewById(R.id.img_voice);  
		//输入框的焦点监听器
		editTaskTarget.setTag(R.string.key1, imgVoice);
		editTaskTarget.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				ImageView tag = (ImageView) v.getTag(R.string.key1);
				if (hasFocus)
				{
					tag.setVisibility(View.VISIBLE);
				}else
				{
					tag.setVisibility(View.GONE);
				}
				
			}
		});
		
		//录音按钮点击后，语音识别转化成文字，添加到输入框后面
		imgVoice.setTag(editTaskTarget);
		imgVoice.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The icon's tag is the EditText of its own row, so recognised text lands in that
				// row even after other rows are added.
				final EditText ed = (EditText) v.getTag();
				TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener()
				{
					@Override
					public void onResult(String str)
					{
								ed.append(str);
								ed.setSelection(ed.length());
					}
				});
			}
		});
		
		btnDeletePersonImage.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.rl_add:
				View view  = getItemLayout();
				// The new row takes focus, and through its focus listener this also shows its
				// voice icon.
				editTaskTarget.setFocusable(true);
				editTaskTarget.setFocusableInTouchMode(true);
				editTaskTarget.requestFocus();
				llEditContent.addView(view);
			break;
			case R.id.btn_delete_person: //实现删除某一个item
				View tag = (View) v.getTag();
				EditText editText = (EditText) v.getTag(R.string.key1);
				llEditContent.removeView(tag);
				// Removing the EditText from edList keeps the deleted row's text out of the saved
				// result.
				edList.remove(editText);
				
				setButtonClick(new ButtonClick()
				{
					
					@Override
					public void onButtonClick(View view, int index)
					{
					}
				});
		     break;
		}
	}
}
