package com.drametia.atom.constants.application;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the maker's application info: the installed version is version.properties (keys
 * version and guid) in the workbench folder; null when none is installed.
 */
public class ApplicationInfo {
	public static VersionInfo fetchAppVersoin(String path) {
		Properties properties = new Properties();
		try (Reader reader = new FileReader(path + "/version.properties", StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (IOException e) {
			return null;
		}
		return new VersionInfo(properties.getProperty("version", ""), properties.getProperty("guid"));
	}
}
