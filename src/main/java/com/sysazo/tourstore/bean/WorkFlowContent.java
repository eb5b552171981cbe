/*
 * Read-only wrapper around one tb_VisitStore_Message. With no setter or constructor, message can
 * only be set by reflection such as Gson.
 */
package com.sysazo.tourstore.bean;

import de.greenrobot.daoexample.tb_VisitStore_Message;

/**
 * One answer of a workflow step.
 */
public class WorkFlowContent {
	private tb_VisitStore_Message message;

	public tb_VisitStore_Message getMessage() {
		return message;
	}
}
