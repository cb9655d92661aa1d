// Stand-in for the Baidu map SDK's MKOfflineMap (offline map downloads). The project only holds a
// field of this type; there are no offline maps to manage.
package com.baidu.mapapi.map.offline;

public class MKOfflineMap {
}
