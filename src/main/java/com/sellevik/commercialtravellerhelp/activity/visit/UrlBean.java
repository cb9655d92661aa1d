/*
 * Public holder pairing a mutable list of URL strings with a click flag.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import java.util.ArrayList;
import java.util.List;

public class UrlBean {
	public List<String> url = new ArrayList<String>();
	public boolean isClick = false;
}
