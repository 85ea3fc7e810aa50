// Stand-in for AMap search's com.amap.api.services.geocoder.RegeocodeAddress (AMap's search needs its servers): the address of a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    String formatAddress = "", province = "", city = "", district = "", township = "", neighborhood = "", building = "";

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getBuilding() {
        return building;
    }
}
