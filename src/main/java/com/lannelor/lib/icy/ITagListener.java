package com.lannelor.lib.icy;

/**
 * The tag listener interface
 */
public interface ITagListener
{
	public void tagEvent(TagEvent e);
}
