package com.drametia.support.tools;

/** Stand-in for the maker's number helper: false for null or text that does not parse. */
public class NumberUtil {
	public static boolean isDouble(String value) {
		try {
			Double.parseDouble(value);
			return true;
		} catch (NullPointerException | NumberFormatException e) {
			return false;
		}
	}

	public static boolean isInt(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
