// Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeResult (AMap's search needs its servers):
// the module names it only in a listener method, and no forward geocoding is asked for, so it holds nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
