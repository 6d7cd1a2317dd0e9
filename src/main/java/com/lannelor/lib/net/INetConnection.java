/*
 * Queries and stops a network connection and reads its error, text, bytes, or status code.
 */
package com.lannelor.lib.net;

/**
 * Network oriented interface
 */
public interface INetConnection
{
  public boolean hasError();
  public boolean isActive();
  public void stop();
  public String getErrorMessage();
  public StringBuffer getResponse();
  public byte[] getDataResponse();
  public int    getResponseCode();
}
