package com.drametia.support.tools;

/** Stand-in for the maker's file helper. */
public class FileUtil {
	/** Joins the parts with single slashes. */
	public static String buildURL(String[] parts) {
		StringBuilder url = new StringBuilder();
		for (String part : parts) {
			String trimmed = part.replaceAll("^/+|/+$", "");
			url.append(url.length() == 0 ? "" : "/").append(trimmed);
		}
		return url.toString();
	}
}
