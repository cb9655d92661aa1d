/*
 * Lazily creates one shared instance on the first getInstance call and returns that same object
 * afterwards.
 */
package com.sellevik.commercialtravellerhelp.adapter;

public class ViewHolderTools {

    private static ViewHolderTools instance;

    public static ViewHolderTools getInstance() {

        if (instance == null) {
            instance = new ViewHolderTools();
        }

        return instance;
    }


    public void initClientHosOrPhItemInfo() {
    }
}
