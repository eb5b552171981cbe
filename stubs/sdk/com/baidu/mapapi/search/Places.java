// Part of the Baidu search/location stand-ins (no SDK class): the small place list that
// MKSearch and LocationClient answer from. Coordinates are bd09ll degrees.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
	/** Places further than this from every entry have no address. */
	static final double MAX_METRES = 100000;

	// name, address, province, city, district, lat, lng
	static final String[][] LIST = {
		{ "人民广场", "上海市黄浦区人民大道120号", "上海市", "上海市", "黄浦区", "31.238090", "121.481900" },
		{ "南京东路步行街", "上海市黄浦区南京东路300号", "上海市", "上海市", "黄浦区", "31.243720", "121.490430" },
		{ "外滩", "上海市黄浦区中山东一路18号", "上海市", "上海市", "黄浦区", "31.246290", "121.496620" },
		{ "静安寺", "上海市静安区南京西路1686号", "上海市", "上海市", "静安区", "31.229640", "121.453720" },
		{ "徐家汇商城", "上海市徐汇区肇嘉浜路1111号", "上海市", "上海市", "徐汇区", "31.199510", "121.443100" },
		{ "西湖断桥", "浙江省杭州市西湖区北山街1号", "浙江省", "杭州市", "西湖区", "30.265500", "120.160300" },
		{ "武林广场", "浙江省杭州市下城区武林广场1号", "浙江省", "杭州市", "下城区", "30.280800", "120.171700" },
		{ "湖滨银泰", "浙江省杭州市上城区延安路258号", "浙江省", "杭州市", "上城区", "30.261400", "120.173500" },
		{ "杭州东站", "浙江省杭州市江干区天城路1号", "浙江省", "杭州市", "江干区", "30.296800", "120.220100" },
		{ "天安门广场", "北京市东城区东长安街1号", "北京市", "北京市", "东城区", "39.915100", "116.403900" },
		{ "王府井百货", "北京市东城区王府井大街255号", "北京市", "北京市", "东城区", "39.919900", "116.417500" },
		{ "中关村广场", "北京市海淀区中关村大街27号", "北京市", "北京市", "海淀区", "39.989600", "116.322600" },
	};

	private Places() {
	}

	/** The first place: where the device is when no position is set. */
	public static String[] first() {
		return LIST[0];
	}

	/** The place nearest to the point, or null when none is within MAX_METRES. */
	public static String[] nearest(double lat, double lng) {
		String[] best = null;
		for (String[] p : LIST) {
			if (best == null || metres(p, lat, lng) < metres(best, lat, lng)) {
				best = p;
			}
		}
		return metres(best, lat, lng) <= MAX_METRES ? best : null;
	}

	/** The places of the given city ("上海" or "上海市"), in list order. */
	static List<String[]> inCity(String city) {
		List<String[]> result = new ArrayList<String[]>();
		for (String[] p : LIST) {
			if (city != null && city.length() > 0 && (p[3].startsWith(city) || city.startsWith(p[3]))) {
				result.add(p);
			}
		}
		return result;
	}

	/** Sorts the places nearest to the point first. */
	static void sortByDistance(List<String[]> places, final double lat, final double lng) {
		Collections.sort(places, new Comparator<String[]>() {
			@Override
			public int compare(String[] a, String[] b) {
				return Double.compare(metres(a, lat, lng), metres(b, lat, lng));
			}
		});
	}

	public static double lat(String[] p) {
		return Double.parseDouble(p[5]);
	}

	public static double lng(String[] p) {
		return Double.parseDouble(p[6]);
	}

	/** Equirectangular distance in metres, good enough within a city. */
	public static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dx = (lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)) * 111320;
		double dy = (lat2 - lat1) * 110540;
		return Math.sqrt(dx * dx + dy * dy);
	}

	private static double metres(String[] p, double lat, double lng) {
		return metres(lat(p), lng(p), lat, lng);
	}
}
