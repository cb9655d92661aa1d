/*
 * Holds one static, mutable array for device width and height values.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

public class Config {


	public static int[] deviceWidthHeight;
	
}
