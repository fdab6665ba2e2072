/*
 * Holds one comment's author name, text and creation time as plain public strings.
 */
package com.palmtrends.weibo;

/**
 * 一条评论
 */
public class WeiboContent {
	public String name;
	public String text;
	public String created_at;

	public WeiboContent(String name, String text, String created_at) {
		this.name = name;
		this.text = text;
		this.created_at = created_at;
	}
}
