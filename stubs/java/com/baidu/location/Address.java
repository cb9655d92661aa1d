// Stand-in for the Baidu location SDK's Address: the address parts of a fix (all null when the
// fix has no address).
package com.baidu.location;

public class Address {
    public String address;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
}
