/*
 * Holds the server base address that the api.php and bind calls are built on.
 */
package com.utils;

/**
 * 服务器地址
 */
public class Urls {
	public static String main = "http://api.example";
}
