/*
 * Read-only view of one workflow step: name, icon URL and answer list. It has no setters, so it is
 * filled by reflection, and flowContentList may be null.
 */
package com.sysazo.tourstore.bean;

import java.util.List;

/**
 * A workflow step: its option name, icon URL and answers.
 */
public class WorkFlowInfo {
	private String name;
	private String icon;
	private List<WorkFlowContent> flowContentList;

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public List<WorkFlowContent> getFlowContentList() {
		return flowContentList;
	}
}
