// Stand-in for the Baidu map SDK's MKOfflineMapListener: told of offline map download events
// (the stand-in never has any).
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
