/*
 * Plain holder for a bound account's userid and username, filled by DBHelper.select_one.
 */
package com.palmtrends.weibo;

public class WeiboUserInfor {
	public String userid;
	public String username;
}
