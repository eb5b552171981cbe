/*
 * Holds the login reply as Gson fills it. The scalar fields are private and exposed only through
 * getters. The lists of version info, options, store attributes, stores and provinces are public
 * fields for callers to take and cache.
 */
package com.sysazo.tourstore.bean;

import de.greenrobot.daoexample.tb_Option;
import de.greenrobot.daoexample.tb_Province;
import de.greenrobot.daoexample.tb_Store_Attribute;

import java.util.List;

/**
 * The login reply (content of Assistant/Login/index), filled by Gson.
 */
public class UserInfo {
	private String seller_name;
	private String user_name;
	private String user_head;
	private int seller_id;
	private int user_id;
	private String sid;
	/**
	 * Integer rather than int, so a reply without a role leaves null instead of 0, and callers
	 * must check before unboxing.
	 */
	private Integer role_id;
	private String is_director;
	private String department_id;
	/**
	 * A list missing from the reply stays null. TempOptionDao and TbProvinceDao return early on
	 * null or empty input, so these lists can be handed to them directly.
	 */
	public List<AuxiliaryInfo> androidVersion;
	public List<tb_Option> option;
	public List<tb_Store_Attribute> storeAttribute;
	public List<TempStoreAndAttrInfo> store;
	public List<tb_Province> province;

	public String getSeller_name() {
		return seller_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_head() {
		return user_head;
	}

	public int getSeller_id() {
		return seller_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getSid() {
		return sid;
	}

	public Integer getRole_id() {
		return role_id;
	}

	public String getIs_director() {
		return is_director;
	}

	public String getDepartment_id() {
		return department_id;
	}
}
