// Stand-in for the marker-clustering helper's ClusterManager: keeps the items given to it. The
// project never creates one (its fields stay null), so no clustering is drawn.
package com.clusterutil.clustering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> {
    private final List<T> items = new ArrayList<>();

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }
}
