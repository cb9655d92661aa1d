// Stand-in for the marker-clustering helper's ClusterItem: one point a ClusterManager groups,
// with the icon it is shown with.
package com.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
