/*
 * A server reply's code and message as two plain strings.
 */
package com.palmtrends.entity;

public class info {
	public String code;
	public String msg;
}
