package com.utils;

/**
 * Stand-in for the app's native key library, which the first commit does not hold. It holds no
 * key and decodes nothing; the replacement server checks none.
 */
public class JniUtils {
	public static String getkey() {
		return "";
	}
}
