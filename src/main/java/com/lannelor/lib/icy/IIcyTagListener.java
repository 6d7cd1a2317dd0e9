package com.lannelor.lib.icy;

/**
 * Defines the icy tag listener api
 */
public interface IIcyTagListener extends ITagListener
{
	public String getStreamTitle();
	public String getStreamUrl();
	public void reset();
}
