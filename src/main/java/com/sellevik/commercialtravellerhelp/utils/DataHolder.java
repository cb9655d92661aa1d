/*
 * Process-wide singleton map used to hand objects between screens by string key. Values are stored
 * behind WeakReferences, so an object can be read back only while something else still holds a
 * strong reference to it. Once it is collected, getData returns null, just as it does for a key
 * that was never set.
 */
package com.sellevik.commercialtravellerhelp.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * Activity间传递数据
 */

public class DataHolder {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static DataHolder instance;

    private Map<String, Object> dataList = new HashMap<String, Object>();

    public static DataHolder getInstance() {
		/*
		 * 双检查加锁的单例模式
		 */
        if (instance == null) {
            synchronized (DataHolder.class) {
                // Second null check inside the lock stops two threads that both passed the outer
                // check from creating two instances.
                if (instance == null) {
                    instance = new DataHolder();
                }
            }
        }
        return instance;
    }

    public void setData(String key, Object o) {
        // Only a weak reference is kept, so storing an object here does not keep it alive; putting
        // under an existing key replaces the earlier entry.
        WeakReference<Object> weak = new WeakReference<Object>(o);
        dataList.put(key, weak);
    }

    public Object getData(String key) {
        // Every value is put by setData as a WeakReference, which makes this cast hold for entries
        // written through this class.
        WeakReference<Object> weak = (WeakReference<Object>) dataList.get(key);
        if (weak != null) {
            return weak.get();
        } else {
            return null;
        }
    }

}
