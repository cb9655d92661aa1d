/*
 * Reports a filter choice: all data, screen values, and the filter's key.
 */
package com.sellevik.commercialtravellerhelp.filter;

import java.util.HashMap;

public interface ScreenItemInitViewListener {
    void selectItem(HashMap<String, Object> allData, HashMap<String, String> screenValue, String key);
}
