package com.drametia.atom.constants.file;

import com.drametia.atom.systemparam.GlobalParams;

/**
 * Stand-in for the maker's ORB address settings: orb.properties of the workbench folder, written by
 * saveOrbConfig. Until something is saved they point at the local server stand-in.
 */
public class OrbPropertyUtil extends GlobalParams {
	private static final String DEFAULT_PATH = "http://localhost:8090";

	private static OrbPropertyUtil instance;

	private OrbPropertyUtil() {
		super("orb.properties");
	}

	public static synchronized OrbPropertyUtil getWorkbenchInstance() {
		if (instance == null) {
			instance = new OrbPropertyUtil();
		}
		return instance;
	}

	public String getOrb_root_path() {
		return getProperty("orb_root_path", DEFAULT_PATH);
	}

	public void setOrb_root_path(String path) {
		put("orb_root_path", path);
	}

	public String getOrb_web_root_path() {
		return getProperty("orb_web_root_path", DEFAULT_PATH);
	}

	public void setOrb_web_root_path(String path) {
		put("orb_web_root_path", path);
	}

	public String getAuth_path() {
		return getProperty("auth_path", "auth");
	}

	public void saveOrbConfig() {
		save();
	}
}
