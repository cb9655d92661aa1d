/*
 * Shows a list of courier entries from Tools.getKdList() and returns the tapped entry's name and
 * code to the caller through setResult. The list is sorted so that entries whose code starts with
 * "*" come first and the rest follow by code. An alphabet bar beside the list jumps to the first
 * entry whose code starts with the touched letter. The sorted data list is shared by the adapter,
 * the click listener and the letter search, so list positions and data indices line up.
 */
package com.sellevik.commercialtravellerhelp.activity.yellowpagers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.KdInfoAdapter;
import com.sellevik.commercialtravellerhelp.entity.KdInfo;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.AlphabetScrollBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChooseKdActivity extends BaseActivity {
	/**
	 * 滚动条
	 */
	private AlphabetScrollBar m_asb;
	/**
	 * 字母提示框
	 */
	private TextView m_letterNotice;

	private ListView listView;
	private ArrayList<KdInfo> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_choose_kd_layout);

		initView();
	}

	private void initView() {
		hideRight();
		setTitle("选择快递");
		listView = (ListView) findViewById(R.id.ac_choose_kd_layout_lv);
		m_asb = (AlphabetScrollBar) findViewById(R.id.ac_choose_kd_layout_alphabetscrollbar);
		m_asb.setmAlphabet(new String[] { "*", "A", "B", "C", "D", "E", "F",
				"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
				"S", "T", "U", "V", "W", "X", "Y", "Z" });
		m_asb.setOnTouchBarListener(new ScrollBarListener());
		m_letterNotice = (TextView) findViewById(R.id.ac_choose_kd_layout_pb_letter_notice);
		m_asb.setTextView(m_letterNotice);

		data = Tools.getKdList();
		// 以*开头的排在最前，其余按编码排序
		Collections.sort(data, new Comparator<KdInfo>() {
			@Override
			public int compare(KdInfo lhs, KdInfo rhs) {
				if (lhs.getBm().startsWith("*") && rhs.getBm().startsWith("*"))
					return 0;
				if (lhs.getBm().startsWith("*")
						&& !rhs.getBm().startsWith("*"))
					return -1;
				if (!lhs.getBm().startsWith("*") && rhs.getBm().startsWith("*"))
					return 1;
				if (!lhs.getBm().startsWith("*")
						&& !rhs.getBm().startsWith("*"))
					return lhs.getBm().compareTo(rhs.getBm());
				return 0;
			}
		});
		listView.setAdapter(new KdInfoAdapter(mContext, data));
		listView.setOnItemClickListener(itemClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Drops the leading "*" so the caller always gets the bare code, e.g. "*sf" becomes
			// "sf".
			String bm = data.get(position).getBm().startsWith("*") ? data.get(
					position).getBm().substring(1,
					data.get(position).getBm().length()) : data.get(position)
					.getBm();
			Intent intent = new Intent();
			intent.putExtra("name", data.get(position).getName());
			intent.putExtra("bm", bm);
			// ChooseKdNumActivity reads the "name" and "bm" extras from this result in its
			// onActivityResult.
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	private class ScrollBarListener implements AlphabetScrollBar.OnTouchBarListener {
		@Override
		public void onTouch(String letter) {
			// A result of -1 means no code starts with that letter, so the list stays where it is.
			int index = binarySearch(letter);
			if (index != -1) {
				listView.setSelection(index);
			}
		}
	}

	/**
	 * Scans linearly and returns the first index whose code's first character equals the letter,
	 * ignoring case. Because data is already sorted, that index is the start of the letter's
	 * group, and "*" lands on the starred entries at the top. Every code must be non-empty, since
	 * charAt(0) is read.
	 */
	public int binarySearch(String letter) {
		for (int i = 0; i < data.size(); i++) {
			if ((data.get(i).getBm().charAt(0) + "").compareToIgnoreCase(letter) == 0) {
				return i;
			}
		}
		return -1;
	}
}
