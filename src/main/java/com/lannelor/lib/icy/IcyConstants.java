/*
 * Header and status-line names used as lookup keys for parsed ICY headers; header keys are
 * lowercase because header parsing lowercases each name.
 */
package com.lannelor.lib.icy;

/**
 * Defines the constants that are used by Icy stream
 */
public interface IcyConstants
{
	public String TAG_ICY		= "ICY";
	public String TAG_HTTP		= "HTTP";
	public String TAG_METAINT	= "icy-metaint";
	public String TAG_NOTICE1	= "icy-notice1";
	public String TAG_NOTICE2	= "icy-notice2";
	public String TAG_NAME		= "icy-name";
	public String TAG_GENRE		= "icy-genre";
	public String TAG_URL		= "icy-url";
	public String TAG_CONTENT	= "content-type";
	/**
	 * getBitRate tries this key first and falls back to icy-bitrate.
	 */
	public String TAG_RATE		= "icy-br";
	public String TAG_RATE2		= "icy-bitrate";
	public String TAG_LOCATION	= "location";
}
