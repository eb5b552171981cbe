/*
 * The backend replacement's store visits: upload (CreateWorkflow, UploadResource), share status,
 * and the lists and detail the app reads back.
 */
package com.sysazo.tourstore.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysazo.tourstore.server.BackendServer.Fail;
import com.sysazo.tourstore.server.BackendServer.Req;

/**
 * Keeps store visits as JSON objects in the server's visits list. create finds or adds the store,
 * then finds or adds the visit for one user, store and execute_date, and merges the sent answers,
 * deleted files and surveys into it. upload attaches files to a visit that create made earlier.
 * The list and history readers join each visit with its store and user rows.
 */
class Visits {

	static JsonElement create(BackendServer s, Req r) {
		JsonObject u = s.user(r);
		String storeId = r.need("store_id");
		JsonObject store = s.find("stores", "id", storeId);
		if ("0".equals(storeId) || store != null) {
			JsonObject given = r.get("store_content") == null || r.get("store_content").isEmpty() ? null
					: Endpoints.parse(r.get("store_content")).getAsJsonObject();
			if (store == null) {
				store = new JsonObject();
				store.addProperty("id", s.nextId("stores"));
				store.addProperty("seller_id", u.get("seller_id").getAsInt());
				store.addProperty("agent_id", -1);
				store.addProperty("system_id", -1);
				store.addProperty("createuid", u.get("id").getAsInt());
				store.addProperty("createdate", Endpoints.now());
				store.add("attribute", new JsonArray());
				s.list("stores").add(store);
			}
			if (given != null) {
				for (String key : new String[] { "province", "city", "area", "name", "shopkeeper", "location", "lat",
						"contact" }) {
					if (given.has(key)) {
						store.add(key, given.get(key));
					}
				}
				if (given.has("long")) {
					store.add("lng", given.get("long"));
				}
				JsonArray attrs = new JsonArray();
				for (java.util.Map.Entry<String, JsonElement> e : given.entrySet()) {
					if (e.getKey().startsWith("attribute_")) {
						JsonObject a = new JsonObject();
						a.addProperty("id", e.getValue().getAsInt());
						a.addProperty("type", Integer.parseInt(e.getKey().substring(10)));
						attrs.add(a);
					}
				}
				if (attrs.size() > 0) {
					store.add("attribute", attrs);
				}
			}
		} else {
			throw new Fail(0, "门店不存在");
		}
		JsonObject visit = null;
		for (JsonElement e : s.list("visits")) {
			JsonObject v = e.getAsJsonObject();
			if (v.get("user_id").getAsString().equals(u.get("id").getAsString())
					&& v.get("store_id").getAsString().equals(store.get("id").getAsString())
					&& v.get("execute_date").getAsString().equals(r.get("execute_date"))) {
				visit = v;
			}
		}
		if (visit == null) {
			visit = new JsonObject();
			visit.addProperty("id", s.nextId("visits"));
			visit.addProperty("share", "0");
			visit.addProperty("createdate", Endpoints.now());
			visit.add("resources", new JsonArray());
			visit.add("deleted", new JsonArray());
			s.list("visits").add(visit);
		}
		visit.addProperty("seller_id", u.get("seller_id").getAsInt());
		visit.addProperty("user_id", u.get("id").getAsInt());
		visit.addProperty("store_id", store.get("id").getAsInt());
		visit.addProperty("execute_date", r.get("execute_date"));
		visit.addProperty("longlat", r.get("longlat"));
		visit.addProperty("location", r.get("location"));
		JsonArray contents = visit.has("contents") ? visit.getAsJsonArray("contents") : new JsonArray();
		for (JsonElement e : Endpoints.parse(r.get("contents")).getAsJsonArray()) { // answers sent replace those kept
			JsonArray kept = new JsonArray();
			for (JsonElement k : contents) {
				if (!k.getAsJsonObject().get("id").equals(e.getAsJsonObject().get("id"))) {
					kept.add(k);
				}
			}
			kept.add(e);
			contents = kept;
		}
		visit.add("contents", contents);
		for (JsonElement d : Endpoints.parse(r.get("delete_resources")).getAsJsonArray()) {
			String file = d.getAsJsonObject().get("filename").getAsString(); // may hold a whole local path
			file = file.substring(file.lastIndexOf('/') + 1);
			visit.getAsJsonArray("deleted").add(d);
			JsonArray kept = new JsonArray();
			for (JsonElement res : visit.getAsJsonArray("resources")) {
				if (!res.getAsJsonObject().get("name").getAsString().endsWith(file)) {
					kept.add(res);
				}
			}
			visit.add("resources", kept);
		}
		JsonArray surveys = Endpoints.parse(r.get("contents_survey")).getAsJsonArray();
		JsonArray done = new JsonArray();
		for (JsonElement e : surveys) {
			JsonObject survey = e.getAsJsonObject();
			if ("0".equals(survey.get("survey_id").getAsString())) {
				survey.addProperty("survey_id", String.valueOf(s.list("surveys").size() + 1));
			}
			JsonObject kept = s.find("surveys", "survey_id", survey.get("survey_id").getAsString());
			if (kept == null) {
				s.list("surveys").add(kept = new JsonObject());
			}
			for (java.util.Map.Entry<String, JsonElement> f : survey.entrySet()) {
				kept.add(f.getKey(), f.getValue());
			}
			kept.addProperty("visitstore_id", visit.get("id").getAsInt());
			JsonObject ok = new JsonObject();
			ok.addProperty("ret", 1);
			ok.add("client_id", survey.get("client_id"));
			ok.add("survey_id", survey.get("survey_id"));
			done.add(ok);
		}
		JsonObject c = new JsonObject();
		c.add("id", visit.get("id"));
		c.add("store_id", store.get("id"));
		c.add("messageAuccess", new JsonArray());
		c.add("surveyMessageSuccess", done);
		return c;
	}

	static JsonElement upload(BackendServer s, Req r) {
		s.user(r);
		JsonObject visit = s.find("visits", "id", r.need("visitstore_id"));
		if (visit == null) {
			throw new Fail(0, "巡店记录不存在");
		}
		if (s.state.has("failUploads")) { // set by a test to make file uploads fail
			throw new Fail(0, "上传失败");
		}
		byte[] data = r.files.get("file");
		if (data != null) {
			JsonObject res = new JsonObject();
			res.addProperty("option_id", r.get("option_id"));
			res.addProperty("client_source_id", r.need("client_source_id"));
			String path = s.storeFile(r.fileNames.get("file"), data);
			res.addProperty("file", path.substring(6));
			res.addProperty("name", r.fileNames.get("file"));
			res.addProperty("type", path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") ? "1" : "2");
			visit.getAsJsonArray("resources").add(res);
		}
		return Endpoints.wrap("client_source_id", new com.google.gson.JsonPrimitive(r.need("client_source_id")));
	}

	static JsonElement share(BackendServer s, Req r) {
		JsonObject visit = s.find("visits", "id", r.need("visitstore_id"));
		if (visit == null) {
			throw new Fail(0, "巡店记录不存在");
		}
		visit.addProperty("share", "1");
		return new JsonObject();
	}

	/** A visit as a list row: the visit's fields with its store's and user's. */
	static JsonObject row(BackendServer s, JsonObject v) {
		JsonObject store = s.find("stores", "id", v.get("store_id").getAsString());
		JsonObject user = s.find("users", "id", v.get("user_id").getAsString());
		JsonObject o = new JsonObject();
		for (String key : new String[] { "id", "seller_id", "store_id", "execute_date", "longlat", "location", "createdate" }) {
			o.addProperty(key, v.get(key).getAsString());
		}
		o.addProperty("createuid", v.get("user_id").getAsString());
		o.addProperty("server_id", v.get("id").getAsString());
		o.addProperty("status", "1");
		o.addProperty("store_server_id", store.get("id").getAsString());
		o.addProperty("store_name", store.get("name").getAsString());
		o.addProperty("store_address", store.get("location").getAsString());
		o.addProperty("store_status", "1");
		o.addProperty("user_name", user.get("user_name").getAsString());
		o.add("user_head", user.get("user_head"));
		return o;
	}

	/** The rows of the visits that pass the filter, newest first, page by page (10 a page). */
	static JsonObject page(BackendServer s, Req r, String key, String value) {
		JsonArray all = new JsonArray();
		JsonArray visits = s.list("visits");
		for (int i = visits.size() - 1; i >= 0; i--) {
			JsonObject v = visits.get(i).getAsJsonObject();
			if (v.get("seller_id").getAsString().equals(r.need("seller_id"))
					&& (value == null || v.get(key).getAsString().equals(value))) {
				all.add(row(s, v));
			}
		}
		int page = r.get("page") == null ? 1 : Integer.parseInt(r.get("page"));
		int limit = r.get("limit") == null ? 10 : Integer.parseInt(r.get("limit"));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
			out.add(all.get(i));
		}
		JsonObject c = Endpoints.wrap("list", out);
		c.addProperty("total", all.size());
		return c;
	}

	static JsonElement ofUser(BackendServer s, Req r) {
		s.user(r);
		return page(s, r, "user_id", r.need("user_id"));
	}

	static JsonElement ofStore(BackendServer s, Req r) {
		s.user(r);
		return page(s, r, "store_id", r.need("store_id"));
	}

	static JsonElement discovery(BackendServer s, Req r) {
		s.user(r);
		String user = r.get("user_id");
		return page(s, r, "user_id", user == null || user.isEmpty() ? null : user);
	}

	/** The visit's header and one row per active option of the seller and per file of that option. */
	static JsonElement history(BackendServer s, Req r) {
		s.user(r);
		JsonObject v = s.find("visits", "id", r.need("visitstore_id"));
		if (v == null) {
			throw new Fail(0, "巡店记录不存在");
		}
		JsonObject store = s.find("stores", "id", v.get("store_id").getAsString());
		JsonObject user = s.find("users", "id", v.get("user_id").getAsString());
		JsonObject c = new JsonObject();
		c.add("id", v.get("id"));
		c.add("username", user.get("user_name"));
		c.add("head", user.get("user_head"));
		c.add("store_name", store.get("name"));
		c.add("store_location", store.get("location"));
		c.add("shopkeeper", store.get("shopkeeper"));
		c.add("contact", store.get("contact"));
		c.add("store_lat", store.get("lat"));
		c.add("store_lng", store.get("lng"));
		c.add("execute_date", v.get("execute_date"));
		c.addProperty("user_id", v.get("user_id").getAsString());
		c.addProperty("seller_id", v.get("seller_id").getAsString());
		c.add("share", v.get("share"));
		JsonArray rows = new JsonArray();
		for (JsonElement e : s.list("option")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("sign").getAsInt() != 1 || o.get("seller_id").getAsInt() != v.get("seller_id").getAsInt()) {
				continue;
			}
			JsonObject answer = null;
			for (JsonElement a : v.getAsJsonArray("contents")) {
				if (a.getAsJsonObject().get("id").getAsString().equals(o.get("id").getAsString())) {
					answer = a.getAsJsonObject();
				}
			}
			JsonArray files = new JsonArray();
			for (JsonElement f : v.getAsJsonArray("resources")) {
				if (f.getAsJsonObject().get("option_id").getAsString().equals(o.get("id").getAsString())) {
					files.add(f);
				}
			}
			if (files.size() == 0) {
				files.add(new JsonObject());
			}
			for (JsonElement f : files) {
				JsonObject file = f.getAsJsonObject();
				JsonObject row = new JsonObject();
				row.addProperty("option_id", o.get("id").getAsString());
				row.add("option_name", o.get("name"));
				row.add("option_type", o.get("type"));
				row.add("option_order", o.get("order"));
				row.addProperty("option_parent_id", o.get("parent_id").getAsString());
				row.add("seller_id", v.get("seller_id"));
				row.addProperty("tourstore_id", v.get("id").getAsString());
				if (answer != null || file.has("file")) {
					row.addProperty("message_id", o.get("id").getAsString());
					row.add("type", o.get("type"));
					row.add("content", answer == null ? null : answer.get("value"));
					row.addProperty("score", answer != null && answer.has("score") ? answer.get("score").getAsInt() : 0);
				}
				if (file.has("file")) {
					row.addProperty("source_path", "files/" + file.get("file").getAsString());
					row.add("source_type", file.get("type"));
				}
				rows.add(row);
			}
		}
		c.add("list", rows);
		return c;
	}
}
