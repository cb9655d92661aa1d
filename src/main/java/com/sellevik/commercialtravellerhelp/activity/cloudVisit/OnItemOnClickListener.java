package com.sellevik.commercialtravellerhelp.activity.cloudVisit;

import android.view.View;

import java.util.Map;

/**
 * A click on a row of the cloud visit lists: the view clicked, its position and the row's map.
 */
public interface OnItemOnClickListener {
	/**
	 * The map is the row's data as the adapter holds it; the keys depend on the list.
	 */
	void onItemClick(View v, int position, Map map);
}
