/*
 * Holds one page of results whose element type depends on the reader that filled it.
 */
package com.palmtrends.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list; date carries the list's total where the server gives one.
 */
public class Data {
	/**
	 * Raw list: DataSource puts Listitem, WeiboContent or WeiboItemInfor objects in it.
	 */
	public List list = new ArrayList();
	public String date;
}
