/*
 * Fetches from or sends to the network on its own thread, with the kind of work set by a mode
 * fixed at construction. The constructor stores the url and mode and starts the thread at once.
 * run then picks by mode: an HTTP page read into text, an HTTP binary read into bytes, or a single
 * datagram, socket or SMS send of a short fixed payload that reports "OK". Any exception sets the
 * error flag and a localized errorMessage, and also puts that message in response. run ends by
 * calling stop and notifyAll on this object, so waiting callers should read the results only after
 * they are woken.
 */
package com.lannelor.lib.net;

import com.lannelor.lib.common.CommonThread;
import com.lannelor.lib.common.Constants;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.util.UrlParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.Datagram;
import javax.microedition.io.DatagramConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Network I/O operations
 * Handle network connection
 * Recieves url to get and returns the page content (html)
 */
public class NetConnection extends CommonThread implements INetConnection
{
    // Url of this connection
    public String url;
	// The error message
    private String errorMessage = "";
    // Response
    private StringBuffer response;
    private byte[] dataResponse;
    private int responseCode = -1;
    
    //0=text; 1=data; 2=login; 3=datagram; 4=socket; 5=sms;
    private int  mode = 0;

    /**
     * Uses text mode, so run reads the url as a page into response.
     */
    public NetConnection(String url)
    {
	   this(url, Constants.NET_MODE_TEXT);
    }
    public NetConnection(String url, int mode)
    {
		this.url   = url;
        this.mode  = mode;
        UrlParser urlParser = new UrlParser(url);
        String url_full = "http://" + urlParser.getHost();
        // start the connection thread
        // Starts the fetch at once. Callers wait on this object for the notifyAll at the end of
        // run.
        start();
    }
    /**
     * Stays -1 until an HTTP request gets a status, and is also kept when the status is not OK, so
     * callers can see the failing code.
     */
    public int getResponseCode()
    { return responseCode; }
    public boolean hasError()
    { return error; }
    public String getErrorMessage()
    { return errorMessage; }
    /**
	 * Opens an HTTP GET connection and checks the response code.
	 */
	private final HttpConnection openHttpConnection(String link)
	     throws java.io.IOException
	{
	 	HttpConnection conn = null;
        Log.write("Openning http connection to " + link );
        conn = (HttpConnection)Connector.open( link );
		conn.setRequestMethod(HttpConnection.GET);
		conn.setRequestProperty("User-Agent","MIDP/2.0");
        conn.setRequestProperty("Connection","close");
        conn.setRequestProperty("Content-Language", "en-US");
		// Content-Type header
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("Cache-Control", "no-store");
        conn.setRequestProperty("Cache-Control", "no-cache");
        conn.setRequestProperty("Pragma", "no-cache");
        conn.setRequestProperty("Proxy-Connection","close");
	 	// All request properties must be set before this call, because asking for the status sends
	 	// the request; any status other than 200 closes the connection and throws, and run turns
	 	// that into an error.
	 	responseCode = conn.getResponseCode();
		Log.write("NetConnection connected");
		Log.write("code: " + responseCode + "; message: " + conn.getResponseMessage());
		if(responseCode != HttpConnection.HTTP_OK)
		{
            conn.close();
            throw new IOException(UIManager.getLocale().getString("NetBadCode") + responseCode);
		}
        return conn;
	}
    private StringBuffer getPage(String link)
	     throws java.io.IOException
    {
		Log.write("Getting page " + link);
        // Each byte read is cast straight to a char, so bytes map one to one onto chars 0 to 255
        // and multibyte text is not decoded.
        StringBuffer sb = new StringBuffer();
        HttpConnection conn = null;
        DataInputStream inp = null;
        try
		{
          conn = openHttpConnection(link);
          inp = conn.openDataInputStream();
          Log.write("NetConnection opened");
          int ch = 0;
          // Reading loop
          // Checked per byte so stop() can cut the read short. The partial text is then kept as
          // a success.
		  while (!stopped)
          {
            if((ch = inp.read()) == -1) break;
            sb.append((char)ch);
		  }
        }
		finally
		{
          // Runs whether the read ends normally, is stopped or throws, so the stream and
          // connection are always released.
          if(inp != null) inp.close();
          if(conn != null) conn.close();
        }
        return sb;
  }
  /**
	 * Reads binary data from the given url.
	 */
  private byte[] getData(String link)
	     throws java.io.IOException
  {
	Log.write("Getting data from  "  + link);
    	byte[] dataBytes;
        HttpConnection conn = null;
        ByteArrayOutputStream bos = null;
        DataInputStream inp = null;
        try
		{
          conn = openHttpConnection(link);
          inp = conn.openDataInputStream();
          Log.write("NetConnection opened");
          // getLength gives -1 when the server sends no length, which selects the byte-by-byte
          // branch below.
          long length = conn.getLength();
          if(length >= 0)
          {
        	  bos = new ByteArrayOutputStream();
        	  byte[] chunk = new byte[1024];
        	  long total = 0;
        	  // Reads chunks of at most 1024 bytes and never past the declared length; for length
        	  // 2500 and full reads, that is 1024, 1024, then 452. A -1 before the length is
        	  // reached throws EOFException, so a short body ends as an error, not as truncated
        	  // data.
        	  while (total < length)
        	  {
        		  int n = inp.read(chunk, 0, (int)Math.min(chunk.length, length - total));
        		  if (n < 0) throw new java.io.EOFException();
        		  bos.write(chunk, 0, n);
        		  total += n;
        	  }
        	  dataBytes = bos.toByteArray();
          }else
        	  {
    		  int ch = 0;
    		  bos = new ByteArrayOutputStream();
    		  // Reading loop
    		  // Without a length, the body is read byte by byte until end of stream or stop().
    		  while (!stopped && (ch = inp.read()) != -1 )
    		  {
    			bos.write(ch);
    		  }
    		  dataBytes = bos.toByteArray();
        	  }
        }
		finally
		{
          if(inp != null) inp.close();
          if(conn != null) conn.close();
          // The byte array has already been copied out by toByteArray, so closing the output
          // stream here does not affect the returned data.
          if(bos != null) bos.close();
        }
        return dataBytes;
  }
  private static StringBuffer sendDatagram(String link)
                       throws java.io.IOException
  {
    Log.write("Opening datagram for  " + link);
    DatagramConnection dc = null;
    try
    {
      dc = (DatagramConnection)Connector.open(link);
      Log.write("DatagramConnection opened");
      // The datagram gets a 10-byte buffer, and only the 5 bytes of "Hello" are set as its data.
      Datagram dg = dc.newDatagram(10);
      dg.setData("Hello".getBytes(),0,5);
      dc.send(dg);
      Log.write("Datagram sent");
      return new StringBuffer("OK");
    }
    finally
    { if(dc != null) dc.close(); }
  }
  private static StringBuffer sendSocket(String link)
                       throws java.io.IOException
  {
    Log.write("Opening socket for  " + link);
    SocketConnection sc = null;
    OutputStream os = null;
    try
    {
      // The true flag asks the connection to throw timeout exceptions rather than block without
      // limit.
      sc = (SocketConnection)Connector.open(link,Connector.READ_WRITE,true);
      sc.setSocketOption(SocketConnection.DELAY, 0);
      sc.setSocketOption(SocketConnection.LINGER, 0);
      sc.setSocketOption(SocketConnection.KEEPALIVE, 1);
      Log.write("SocketConnection opened");
      os = sc.openOutputStream();
      Log.write("SocketConnection opened");
      os.write("Hello".getBytes());
      os.flush();
      Log.write("Socket data sent");
      return new StringBuffer("OK");
    }
    finally
    { if(os != null) os.close(); if(sc != null) sc.close(); }
  }
  private static StringBuffer sendSms(String link)
                       throws java.io.IOException
  {
    Log.write("Opening sms for  " + link);
    MessageConnection smsconn = null;
    try
    {
      smsconn = (MessageConnection)Connector.open(link);
      Log.write("MessageConnection opened");
      // Sends one text message to the address in link; "OK" is returned only if send returns
      // without throwing.
      TextMessage txtmessage = (TextMessage)smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
      txtmessage.setPayloadText("Hello");
      smsconn.send(txtmessage);
      Log.write("SMS data sent");
      return new StringBuffer("OK");
    }
    finally
    { if(smsconn != null) smsconn.close(); }
  }
  /**
   * Holds the page or "OK" after a successful run, or the error message after a failure; in file
   * mode it stays null unless an error occurs.
   */
  public StringBuffer getResponse()
  { return response; }
  public byte[] getDataResponse()
  { return dataResponse; }
  private void notifyWaiters()
  {
	synchronized(this)
    {
      Log.write("NetConnection unlocked");
      notifyAll();
  	}
  }
  public void run()
  {
	Log.write("NetConnection.run");
    // Clearing both flags at the start means error and stopped describe only this run.
    error = false;
    stopped = false;
    try
    {
      switch(mode)
      {
        case Constants.NET_MODE_TEXT:
                response = getPage(url);
                break;
        case Constants.NET_MODE_FILE:
                dataResponse = getData(url);
                break;
        // Login mode reads the url exactly as text mode does.
        case Constants.NET_MODE_LOGIN:
                response = getPage(url);
                break;
		case Constants.NET_MODE_UPD:
				response = sendDatagram(url);
				break;
		case Constants.NET_MODE_SOCKET:
				response = sendSocket(url);
				break;
		case Constants.NET_MODE_SMS:
				response = sendSms(url);
				break;
        default: getPage(url);
          	   break;
	  }
    }catch (Exception e)
	{
        // Any failure ends here, including a bad status from openHttpConnection or an early end of
        // a sized body, so callers check hasError rather than catch exceptions.
        error = true;
        errorMessage = UIManager.getLocale().getString("NetError") + e.getMessage();
        response = new StringBuffer(errorMessage);
		Log.write(errorMessage);
    }
    // Stop the loop
    stop();
    // Notify parent
    // notifyAll needs this monitor. It wakes threads waiting on this connection, such as
    // NetProcess.run.
    notifyWaiters();
  }
}
