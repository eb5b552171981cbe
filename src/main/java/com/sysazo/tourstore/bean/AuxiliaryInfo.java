/*
 * Holds a companion app's name and path, with getters only and just the default constructor.
 */
package com.sysazo.tourstore.bean;

/**
 * One companion app of the login reply ("androidVersion":[{"name":..,"path":..}]).
 */
public class AuxiliaryInfo {
	private String name;
	private String path;

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
