/*
 * Holds one name and value pair parsed from ICY headers or metadata.
 */
package com.lannelor.lib.icy;

/**
 * IcyTag builder
 */
public class Tag
{
	public String name  = null;
	public String value = null;
	
	public Tag(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
	public String getName()
	{ return name; }
	public String getValue()
	{ return value; }
	/**
	 * Expects a non-null value.
	 */
	public String toString()
	{
		return "TAG - " + getName() + ":" + getValue().toString();
	}
}
