/*
 * Holds a fixed "pid" string constant shared across the app.
 */
package com.utils;

public class FinalVariable {
	public static final String pid = "10";
}
