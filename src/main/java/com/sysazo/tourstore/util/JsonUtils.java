/*
 * Turns the array under "list" into bean lists: discover items through Gson, matched by field
 * name, and tour-store rows copied field by field.
 */
package com.sysazo.tourstore.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysazo.tourstore.bean.DiscoverItemInfo;
import com.sysazo.tourstore.bean.ScanTourStoreInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务器返回的 content：列表都在 "list" 键下；没有该键时返回空列表。
 */
public class JsonUtils {

	private static final String LIST = "list";

	/** 发现/历史巡店列表 */
	public static List<DiscoverItemInfo> getDiscoverItemList(JSONObject content) {
		// optJSONArray gives null when the key is missing or is not an array, and both cases yield
		// an empty list.
		JSONArray array = content.optJSONArray(LIST);
		if (array == null) {
			return new ArrayList<DiscoverItemInfo>();
		}
		// The array is turned back into text so that Gson can map each object onto
		// DiscoverItemInfo by field name.
		return new Gson().fromJson(array.toString(), new TypeToken<List<DiscoverItemInfo>>() {
		}.getType());
	}

	/** 巡店详情：每个（选项, 文件）一行 */
	public static List<ScanTourStoreInfo> getSacnTourStoreDataList(JSONObject content) {
		List<ScanTourStoreInfo> result = new ArrayList<ScanTourStoreInfo>();
		JSONArray array = content.optJSONArray(LIST);
		if (array == null) {
			return result;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			// Elements that are not objects are skipped rather than failing the whole list.
			if (obj == null) {
				continue;
			}
			ScanTourStoreInfo info = new ScanTourStoreInfo();
			info.setOption_id(getString(obj, "option_id"));
			info.setOption_name(getString(obj, "option_name"));
			// optInt gives 0 when the key is missing or not numeric, and converts numeric strings.
			info.setOption_type(obj.optInt("option_type"));
			info.setOption_order(obj.optInt("option_order"));
			info.setSeller_id(obj.optInt("seller_id"));
			info.setMessage_id(getString(obj, "message_id"));
			info.setContent(getString(obj, "content"));
			info.setTourstore_id(getString(obj, "tourstore_id"));
			// A missing option_parent_id becomes "0".
			info.setOption_parent_id(obj.optString("option_parent_id", "0"));
			info.setSource_path(getString(obj, "source_path"));
			info.setSource_type(getString(obj, "source_type"));
			info.setType(obj.optInt("type"));
			info.setScore(obj.optInt("score"));
			result.add(info);
		}
		return result;
	}

	/** 缺失或 JSON null 返回 null */
	private static String getString(JSONObject obj, String key) {
		// isNull is true for a missing key and for JSON null alike, so both return null instead of
		// optString's empty string.
		if (obj.isNull(key)) {
			return null;
		}
		return obj.optString(key);
	}
}
