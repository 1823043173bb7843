package com.drametia.atom.constants.application;

/** Stand-in for the maker's version record of the installed workbench. */
public class VersionInfo {
	private final String simpleVersion;

	private final String guid;

	public VersionInfo(String simpleVersion, String guid) {
		this.simpleVersion = simpleVersion;
		this.guid = guid;
	}

	public String getSimpleVersion() {
		return simpleVersion;
	}

	public String getGuid() {
		return guid;
	}
}
