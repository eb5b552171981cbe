/*
 * The backend replacement's endpoints: each does the server's real work on the in-memory state of
 * BackendServer. Paths are relative to the Api/ root, or to the schedule host's root.
 */
package com.sysazo.tourstore.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysazo.tourstore.server.BackendServer.Fail;
import com.sysazo.tourstore.server.BackendServer.Req;

/**
 * Routes each request by its path to a handler that reads or changes the shared in-memory lists,
 * SMS codes and sessions of BackendServer and returns a JSON body. Refusals are thrown as Fail
 * with a code and message. A path named in state as "fail <path>" is refused before routing, and
 * an unknown path gives 404.
 */
class Endpoints {

	static JsonElement handle(BackendServer s, Req r) {
		if (s.state.has("fail " + r.path)) { // set by a test: the server refuses this path
			throw new Fail(0, "服务器繁忙");
		}
		switch (r.path) {
		case "Assistant/Login/index":
			return login(s, r);
		case "Assistant/Register/SendCode":
		case "Public/Member/GetIdentifyingCode":
			s.codes.put(r.need("phone"), s.newCode());
			System.out.println("[backend] SMS code for " + r.get("phone") + ": " + s.codes.get(r.get("phone")));
			return new JsonObject();
		case "Assistant/Register/ValidateSMSCode":
		case "Public/Member/VerificationIdentifyingCode":
			checkCode(s, r);
			return new JsonObject();
		case "Assistant/Register/Index":
			return register(s, r);
		case "Public/Member/UpdatePassword":
			return updatePassword(s, r);
		case "Public/Index/UpdatePushToken":
			return pushToken(s, r);
		case "Seller/SellerTrackData/GetTrackByUserId":
			return track(s, r);
		case "scheduleweb/schedule/updateHaveAccept.action":
			return accept(s, r);
		case "Seller/SellerTrackData/Add":
			return trackData(s, r);
		case "Public/feedback/index":
			return feedback(s, r);
		case "Public/Member/UpdateHead":
			return head(s, r);
		case "Public/Member/UpdateInfo":
			return profile(s, r);
		case "Public/Version/Index":
			return version(s, r);
		case "Assistant/Province/Index":
			return wrap("list", s.list("province"));
		case "Assistant/Store/ListByProvince":
			return wrap("list", stores(s, s.user(r).get("seller_id").getAsInt()));
		case "Assistant/Index/CreateWorkflow":
			return Visits.create(s, r);
		case "Assistant/Index/UploadResource":
			return Visits.upload(s, r);
		case "Assistant/VisitStore/updateShareStatus":
			return Visits.share(s, r);
		case "Assistant/VisitStore/Index":
			return Visits.ofUser(s, r);
		case "Assistant/VisitStore/ListByStore":
			return Visits.ofStore(s, r);
		case "Assistant/VisitStore/Discovery":
			return Visits.discovery(s, r);
		case "Assistant/VisitStore/HistoryInfo":
			return Visits.history(s, r);
		default:
			throw new Fail(404, "未知接口 " + r.path);
		}
	}

	static JsonObject wrap(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static JsonObject login(BackendServer s, Req r) {
		JsonObject u = s.find("users", "username", r.need("username"));
		if (u == null || !u.get("password").getAsString().equals(r.get("password"))) {
			throw new Fail(0, "用户名或密码错误");
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		s.sessions.put(sid, u);
		int seller = u.get("seller_id").getAsInt();
		JsonObject c = new JsonObject();
		for (String key : new String[] { "user_id", "seller_id", "user_name", "user_head", "role_id", "is_director",
				"department_id" }) {
			c.add(key, u.get(key));
		}
		c.addProperty("user_id", u.get("id").getAsInt());
		c.addProperty("seller_name", s.find("sellers", "id", seller).get("company_name").getAsString());
		c.addProperty("sid", sid);
		c.add("option", s.list("option"));
		c.add("storeAttribute", s.list("storeAttribute"));
		c.add("store", stores(s, seller));
		c.add("province", s.list("province"));
		c.add("androidVersion", s.list("androidVersion"));
		return c;
	}

	static JsonArray stores(BackendServer s, int seller) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.list("stores")) {
			if (e.getAsJsonObject().get("seller_id").getAsInt() == seller) {
				out.add(e);
			}
		}
		return out;
	}

	static void checkCode(BackendServer s, Req r) {
		String code = s.codes.get(r.need("phone"));
		if (code == null || !code.equals(r.get("code"))) {
			throw new Fail(0, "验证码错误");
		}
	}

	static JsonElement register(BackendServer s, Req r) {
		checkCode(s, r);
		if (!r.need("password").equals(r.get("password_confirm"))) {
			throw new Fail(0, "两次密码不一致");
		}
		if (s.find("users", "username", r.get("phone")) != null) {
			throw new Fail(0, "该手机号已注册");
		}
		JsonObject seller = new JsonObject();
		seller.addProperty("id", s.nextId("sellers"));
		seller.addProperty("company_name", r.need("company_name"));
		seller.addProperty("type", r.need("type"));
		seller.addProperty("address", r.get("address"));
		s.list("sellers").add(seller);
		JsonObject u = new JsonObject();
		u.addProperty("id", s.nextId("users"));
		u.addProperty("seller_id", seller.get("id").getAsInt());
		u.addProperty("username", r.get("phone"));
		u.addProperty("password", r.get("password"));
		u.addProperty("user_name", r.get("phone"));
		u.addProperty("user_head", "");
		u.addProperty("role_id", "1");
		u.addProperty("is_director", "1");
		u.addProperty("department_id", "0");
		s.list("users").add(u);
		s.codes.remove(r.get("phone"));
		return new JsonObject();
	}

	static JsonElement updatePassword(BackendServer s, Req r) {
		checkCode(s, r);
		if (!r.need("password").equals(r.get("password2"))) {
			throw new Fail(0, "两次密码不一致");
		}
		JsonObject u = s.find("users", "username", r.get("phone"));
		if (u == null) {
			throw new Fail(0, "用户不存在");
		}
		u.addProperty("password", r.get("password"));
		s.codes.remove(r.get("phone"));
		return new JsonObject();
	}

	static JsonElement pushToken(BackendServer s, Req r) {
		JsonObject t = new JsonObject();
		t.addProperty("uid", r.get("uid"));
		t.addProperty("push_token", r.get("push_token"));
		t.addProperty("push_userid", r.get("push_userid"));
		s.list("pushTokens").add(t);
		return new JsonObject();
	}

	static JsonElement track(BackendServer s, Req r) {
		JsonObject task = s.find("tracks", "member_id", r.need("user_id"));
		if (task == null) {
			throw new Fail(0, "没有轨迹任务");
		}
		JsonObject other = new JsonObject();
		for (Map.Entry<String, JsonElement> e : task.entrySet()) {
			if (!e.getKey().equals("accepted")) {
				other.add(e.getKey(), e.getValue());
			}
		}
		return wrap("custom_content", wrap("otherParameter", other));
	}

	static JsonElement accept(BackendServer s, Req r) {
		JsonObject task = s.find("tracks", "id", r.need("trackId"));
		if (task == null) {
			throw new Fail(0, "任务不存在");
		}
		task.addProperty("accepted", true);
		return new JsonObject();
	}

	static JsonElement trackData(BackendServer s, Req r) {
		JsonObject row = new JsonObject();
		for (Map.Entry<String, java.util.List<String>> e : r.params.entrySet()) {
			row.addProperty(e.getKey(), e.getValue().get(e.getValue().size() - 1));
		}
		s.list("trackData").add(row);
		return new JsonObject();
	}

	static JsonElement feedback(BackendServer s, Req r) {
		JsonObject f = new JsonObject();
		f.addProperty("user_id", r.get("user_id"));
		if (r.need("content").trim().isEmpty()) {
			throw new Fail(0, "反馈内容不能为空");
		}
		f.addProperty("content", r.get("content"));
		f.addProperty("createdate", now());
		s.list("feedback").add(f);
		return new JsonObject();
	}

	static JsonElement head(BackendServer s, Req r) {
		JsonObject u = s.find("users", "id", r.need("user_id"));
		byte[] data = r.files.get("head");
		if (u == null || data == null) {
			throw new Fail(0, "上传失败");
		}
		u.addProperty("user_head", s.storeFile("head.jpg", data));
		if (s.state.has("headlessReply")) { // set by a test: a reply that lacks head
			return new JsonObject();
		}
		return wrap("head", u.get("user_head"));
	}

	static JsonElement profile(BackendServer s, Req r) {
		JsonObject u = s.find("users", "id", r.need("user_id"));
		if (u == null) {
			throw new Fail(0, "用户不存在");
		}
		for (String key : new String[] { "nickname", "email", "qq", "wechat" }) {
			u.addProperty(key, r.get(key) == null ? "" : r.get(key));
		}
		return new JsonObject();
	}

	static JsonElement version(BackendServer s, Req r) {
		return s.state.get("version");
	}

	static JsonElement parse(String json) {
		return json == null || json.isEmpty() ? new JsonArray() : new JsonParser().parse(json);
	}
}
