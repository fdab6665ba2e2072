/*
 * The fields shared by list rows and pictures; Serializable so it can travel in Intent extras.
 */
package com.palmtrends.entity;

import java.io.Serializable;

public class PicItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String nid;
	public String title;
	public String des;
	public String icon;
}
