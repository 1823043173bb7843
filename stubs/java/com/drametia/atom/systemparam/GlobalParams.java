package com.drametia.atom.systemparam;

import com.drametia.support.platform.PlatFormUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the maker's workbench parameters: a properties file of the workbench folder, written
 * on every change so the values last from one run to the next.
 */
public class GlobalParams extends Properties {
	private static GlobalParams params;

	private final File file;

	protected GlobalParams(String fileName) {
		file = new File(PlatFormUtil.getWorkBenchPath(), fileName);
		if (file.isFile()) {
			try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
				load(reader);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public static synchronized GlobalParams getParams() {
		if (params == null) {
			params = new GlobalParams("params.properties");
		}
		return params;
	}

	@Override
	public synchronized Object setProperty(String key, String value) {
		Object old = super.setProperty(key, value);
		save();
		return old;
	}

	public boolean getBoolParam(String key, boolean defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public void setBoolParam(String key, boolean value) {
		setProperty(key, String.valueOf(value));
	}

	protected synchronized void save() {
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
			store(writer, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
