package com.drametia.support.platform;

/** Stand-in for the maker's platform helper: the workbench folder is the workbench.path property, else the working folder. */
public class PlatFormUtil {
	public static String getWorkBenchPath() {
		return System.getProperty("workbench.path", System.getProperty("user.dir"));
	}
}
