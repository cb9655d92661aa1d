// Stand-in for iFlytek's InitListener (com.iflytek.cloud): told the engine's start-up code.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
