/*
 * Wraps a Tag for listeners; the source argument is not stored.
 */
package com.lannelor.lib.icy;

/**
 * IcyTag event builder
 */
public class TagEvent
{
	public Tag tag = null;
	public TagEvent(Object source, Tag tag)
	{
		this.tag = tag;
	}
	public Tag getTag()
	{ return tag; }
}
