// Stand-in for Easemob's EMCallBack (com.hyphenate): the answer to a chat call that runs in the
// background, such as signing in.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
