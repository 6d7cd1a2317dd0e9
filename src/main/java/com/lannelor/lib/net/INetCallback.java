/*
 * Receives network results as text, typed bytes, or error text.
 */
package com.lannelor.lib.net;

/**
 *	Callback interface
 */
public interface INetCallback
{
	public void setResponse(StringBuffer message);
    public void setResponse(byte[] message, String type);
    public void showError(String message);
}
