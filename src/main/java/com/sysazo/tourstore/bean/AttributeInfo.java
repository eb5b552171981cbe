/*
 * A read-only holder for a store attribute's id and type; both are boxed Integers, so they stay
 * null when the reply leaves a field out.
 */
package com.sysazo.tourstore.bean;

import java.io.Serializable;

/**
 * One attribute of a store in the login reply ("attribute":[{"id":..,"type":..}]).
 */
public class AttributeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer type;

	public Integer getId() {
		return id;
	}

	public Integer getType() {
		return type;
	}
}
