/*
 * A list row with its category id, ad flag and open mode.
 */
package com.palmtrends.entity;

/**
 * 列表项; sugfrom 0 opens an article, 1 a picture. Its public fields are the favorites' columns.
 */
public class Listitem extends PicItem {
	private static final long serialVersionUID = 1L;
	public String cid;
	public String isad;
	public int sugfrom;
}
