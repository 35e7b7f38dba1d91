// Stands in for the Baidu location SDK's BDLocation (com.baidu.location): the address fields the code reads.
package com.baidu.location;

/**
 * 一次定位结果的地址信息
 */
public class BDLocation {

    private String addrStr;
    private String city;
    private String district;
    private String street;

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
