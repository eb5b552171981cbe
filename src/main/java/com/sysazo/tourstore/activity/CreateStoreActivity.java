/*
 * Builds a tb_StoreInfo from three text fields, radio buttons generated from the attribute table
 * and a position returned by MapActivity, then hands it to TbStoreInfoDao. onCreate calls
 * loadStore, initUI and initData in that order, so the store exists before any view reads it.
 * Subclasses override loadStore, navTitle, nameUsed and save to reuse the same form for editing.
 * attrList and attrButtons are filled together in initData and share their indexes, and
 * rightOnclickEvent relies on that when it copies checked states back onto the attributes.
 */
package com.sysazo.tourstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.bean.StoreLocation;
import com.sysazo.tourstore.dao.TbStoreInfoDao;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.ToastUtils;
import com.sysazo.tourstore.util.UserInfoUtils;

import de.greenrobot.daoexample.tb_StoreInfo;
import de.greenrobot.daoexample.tb_Store_Attr_Relation;
import de.greenrobot.daoexample.tb_Store_Attr_RelationDao;
import de.greenrobot.daoexample.tb_Store_Attribute;
import de.greenrobot.daoexample.tb_Store_AttributeDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * New local store (state 0, uploaded with its first visit): name, shopkeeper, contact, one
 * attribute per attribute type and the position picked in MapActivity. A name that is empty or
 * already used is refused.
 */
public class CreateStoreActivity extends BaseActivity {
	/**
	 * Request code for MapActivity; onActivityResult ignores results that arrive under any other
	 * code.
	 */
	private static final int request_code_location = 0;
	@InjectView(R.id.et_store_name)
	private EditText et_store_name;
	@InjectView(R.id.et_shopkeeper)
	private EditText et_shopkeeper;
	@InjectView(R.id.et_contact)
	private EditText et_contact;
	@InjectView(R.id.tv_location)
	private TextView tv_location;
	@InjectView(R.id.ll_attributes)
	private LinearLayout ll_attributes;
	protected TbStoreInfoDao tbStoreInfoDao = new TbStoreInfoDao();
	protected tb_StoreInfo store;
	protected List<tb_Store_Attribute> attrList;
	/**
	 * Parallel to attrList: button i belongs to attribute i.
	 */
	private List<RadioButton> attrButtons = new ArrayList<RadioButton>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_store);
		// The store is loaded before initUI because the location click listener and initData both
		// read it.
		store = loadStore();
		initUI();
		initData();
	}

	protected tb_StoreInfo loadStore() {
		return new tb_StoreInfo();
	}

	protected String navTitle() {
		return "新建门店";
	}

	@Override
	protected void initUI() {
		init(navTitle(), "保存", true);
		tv_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateStoreActivity.this, MapActivity.class);
				intent.putExtra("lat", store.getLat());
				intent.putExtra("lng", store.getLng());
				startActivityForResult(intent, request_code_location);
			}
		});
	}

	/**
	 * Fills the fields from the store and lists the attributes, one radio group per type; the
	 * store's related attributes start checked.
	 */
	@Override
	protected void initData() {
		et_store_name.setText(store.getName());
		et_shopkeeper.setText(store.getShopkeeper());
		et_contact.setText(store.getContact());
		if (!StringUtil.isEmpty(store.getAddress())) {
			tv_location.setText(store.getAddress());
		}
		List<Integer> selectedIds = new ArrayList<Integer>();
		// A new store has no id yet, so no attribute starts checked.
		if (store.getId() != null) {
			tb_Store_Attr_RelationDao sarDao = DemoApplication.getInstance().daoSession.getTb_Store_Attr_RelationDao();
			for (tb_Store_Attr_Relation sar : sarDao.queryBuilder()
					.where(tb_Store_Attr_RelationDao.Properties.Local_store_id.eq(store.getId())).list()) {
				selectedIds.add(sar.getAttr_id());
			}
		}
		// Sorting by type first keeps each type's attributes next to each other, which the
		// grouping loop depends on. For example, types 1,1,2 give two groups, while an unsorted
		// 1,2,1 would give three.
		attrList = DemoApplication.getInstance().daoSession.getTb_Store_AttributeDao().queryBuilder()
				.orderAsc(tb_Store_AttributeDao.Properties.Type, tb_Store_AttributeDao.Properties.Id).list();
		RadioGroup group = null;
		Integer groupType = null;
		for (tb_Store_Attribute attr : attrList) {
			// A new RadioGroup opens whenever the type changes. Buttons in one group exclude each
			// other, so tapping can check at most one attribute per type.
			if (group == null || !attr.getType().equals(groupType)) {
				group = new RadioGroup(this);
				group.setOrientation(RadioGroup.HORIZONTAL);
				ll_attributes.addView(group);
				groupType = attr.getType();
			}
			RadioButton rb = new RadioButton(this);
			// Ids 1, 2, 3… are unique across all groups, which lets each RadioGroup uncheck its
			// previous button by id.
			rb.setId(attrButtons.size() + 1);
			rb.setText(attr.getName());
			// The Long id is narrowed to int because selectedIds holds Integers, and contains
			// would never match a boxed Long.
			rb.setChecked(selectedIds.contains(attr.getId().intValue()));
			group.addView(rb);
			attrButtons.add(rb);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 counts as a picked position. A cancel or any other code leaves the
		// store untouched.
		if (requestCode != request_code_location || resultCode != 1) {
			return;
		}
		StoreLocation location = (StoreLocation) data.getSerializableExtra("store_location");
		// Without a fix MapActivity returns its retry prompt as the address and no coordinates.
		if (StringUtil.isEmpty(location.getLatitude())) {
			ToastUtils.show(this, location.getAddress());
			return;
		}
		// Province, city, district, address and coordinates are replaced together, so they always
		// describe the same pick.
		store.setProvince(location.getProvince());
		store.setCity(location.getCity());
		store.setArea(location.getDistrict());
		store.setAddress(location.getAddress());
		store.setLat(location.getLatitude());
		store.setLng(location.getLongitude());
		tv_location.setText(location.getAddress());
	}

	@Override
	public void rightOnclickEvent() {
		// The name is trimmed before the checks, so a name of only spaces counts as empty and
		// duplicates are compared without surrounding whitespace.
		String name = et_store_name.getText().toString().trim();
		if (name.isEmpty()) {
			et_store_name.setError("请输入门店名称");
			return;
		}
		if (nameUsed(name)) {
			et_store_name.setError("该门店名称已存在");
			return;
		}
		store.setName(name);
		store.setShopkeeper(et_shopkeeper.getText().toString().trim());
		store.setContact(et_contact.getText().toString().trim());
		// Copies each button's checked state onto its attribute by shared index. The save methods
		// read isSelected to decide which relations to write.
		for (int i = 0; i < attrList.size(); i++) {
			attrList.get(i).setSelected(attrButtons.get(i).isChecked());
		}
		store.setModifyuid(UserInfoUtils.getUser_id());
		// The modify date is local time as text. save in this class reuses it as the create date,
		// so both dates match for a new store.
		store.setModifydate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// save runs before finish, and each save version shows its own toast.
		save();
		finish();
	}

	protected boolean nameUsed(String name) {
		// Asks the DAO whether this seller already has the name. EditStoreActivity overrides this
		// with a call that also passes the store id.
		return tbStoreInfoDao.isStoreExist(UserInfoUtils.getSeller_id(), name, UserInfoUtils.getUser_id());
	}

	protected void save() {
		// Seller, creator and creation date are set only here, so an edited store keeps its
		// original values.
		store.setSeller_id(UserInfoUtils.getSeller_id());
		store.setCreateuid(UserInfoUtils.getUser_id());
		store.setCreatedate(store.getModifydate());
		store.setState(0);
		tbStoreInfoDao.addStoreInfo(store, attrList);
		ToastUtils.show(this, "门店已创建");
	}
}
