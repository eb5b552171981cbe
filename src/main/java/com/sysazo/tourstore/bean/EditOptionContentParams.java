/*
 * A mutable Serializable carrier filled through setters and read back by the editing screen; every
 * field keeps its Java default until it is set.
 */
package com.sysazo.tourstore.bean;

import de.greenrobot.daoexample.tb_Option;

import java.io.Serializable;
import java.util.List;

/**
 * What VisitStoreActivity edits: the visit, its store name, the first-level options and the
 * current one (1-based).
 */
public class EditOptionContentParams implements Serializable {
	private static final long serialVersionUID = 1L;
	private String storeName;
	/**
	 * Serializing this object also serializes the list and its tb_Option elements, so those
	 * elements must be Serializable too.
	 */
	private List<tb_Option> optionList;
	/**
	 * The index is 1-based, so the current option is optionList.get(curOptionIndex - 1); the
	 * default 0 points at no option.
	 */
	private int curOptionIndex;
	private String curTourStoreId;

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public List<tb_Option> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<tb_Option> optionList) {
		this.optionList = optionList;
	}

	public int getCurOptionIndex() {
		return curOptionIndex;
	}

	public void setCurOptionIndex(int curOptionIndex) {
		this.curOptionIndex = curOptionIndex;
	}

	public String getCurTourStoreId() {
		return curTourStoreId;
	}

	public void setCurTourStoreId(String curTourStoreId) {
		this.curTourStoreId = curTourStoreId;
	}
}
