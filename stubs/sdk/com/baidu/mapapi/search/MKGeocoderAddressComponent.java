// Stand-in for the Baidu search SDK's MKGeocoderAddressComponent: province, city and district of a
// reverse-geocode result.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String province;
	public String city;
	public String district;
}
