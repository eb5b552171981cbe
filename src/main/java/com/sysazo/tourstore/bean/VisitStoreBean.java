/*
 * Gson turns each JSON object in list into a Map, so callers cast each row before reading its
 * fields.
 */
package com.sysazo.tourstore.bean;

import java.util.List;

/**
 * A store's visit history (content of Assistant/VisitStore/ListByStore), filled by Gson: each row
 * of list is a JSON object (a Map).
 */
public class VisitStoreBean {
	public List<Object> list;
}
