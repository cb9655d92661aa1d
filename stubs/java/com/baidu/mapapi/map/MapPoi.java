// Stand-in for the Baidu map SDK's MapPoi: a named place on the base map. The stand-in map has
// no base map, so none is ever tapped.
package com.baidu.mapapi.map;

public final class MapPoi {
    private final String name;

    MapPoi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
