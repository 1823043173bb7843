package com.drametia.support.tools;

import java.util.List;

/** Stand-in for the maker's string helper. */
public class StringUtil {
	public static boolean isStringEmptyOrNull(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean hasEmpty(String[] values) {
		for (String value : values) {
			if (isStringEmptyOrNull(value)) {
				return true;
			}
		}
		return false;
	}

	public static String join(List<String> values, String separator) {
		return String.join(separator, values);
	}
}
