// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address found for a point, whole
// and in parts (AddressComponent).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private LatLng location;
    private AddressComponent addressDetail;

    public LatLng getLocation() { return location; }
    public void setLocation(LatLng location) { this.location = location; }

    public AddressComponent getAddressDetail() { return addressDetail; }
    public void setAddressDetail(AddressComponent addressDetail) { this.addressDetail = addressDetail; }
}
