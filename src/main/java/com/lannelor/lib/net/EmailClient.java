/*
 * Sends an email as a multipart form POST on its own thread and hands the server's reply to a
 * callback. The constructor starts the thread at once, so run calls post, stores the reply in
 * response, and then notifies the callback. post builds the body, opens the connection, writes the
 * form, and reads the reply. Between these steps it checks the inherited stopped flag and returns
 * an empty buffer if it is set. On any exception it calls fail and also returns an empty buffer,
 * so the callback receives empty text instead of null.
 */
package com.lannelor.lib.net;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.common.ThreadWithError;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends an email using predefined url
 */
public class EmailClient extends ThreadWithError
{
	private INetCallback callback;
    private StringBuffer response;
	private String from;
    private String to;
    private String subject;
    private String body;
    private String url;

    public EmailClient(INetCallback callback, String to, String subject,
    		           String body, String from, String url)
    {
		this.callback = callback;
        this.to       = to;
        this.subject  = subject;
        this.from     = from;
        this.body     = body;
        this.url      = url;
        start();
    }
    /**
     * Stays null until run has finished post.
     */
    public StringBuffer getResponseMessage()
    { return response; }
    /**
	 * Posts the email form to the server.
	 * @return the server response string
	 */
	private StringBuffer post()
	{
		StringBuffer ret = null;
		HttpConnection conn = null;
		InputStream in = null;
		DataOutputStream out = null;
		try
		{
			// 1. create boundary string
			String boundary = "------------------";
			// The boundary is dashes followed by two random ints in hex, seeded from the clock, so
			// it is unlikely to occur in the body text.
			Random random = new Random(System.currentTimeMillis());
			boundary += Integer.toHexString(random.nextInt());
			boundary += Integer.toHexString(random.nextInt());
			// 2. put the framgments together
			String crlf = "\r\n";
			String bundary_line 	= "--" + boundary + crlf;
			String contDispostition = "Content-Disposition: form-data; ";
			// contDisposition name field
			String cdn_u = contDispostition + "name=\"u\"" + crlf + crlf;
			// The part named "u" carries the recipient passed to the constructor, and the part
			// named "to" carries a fixed literal.
			String u = bundary_line + cdn_u + to + crlf;
			String cdn_to = contDispostition+ "name=\"to\"" + crlf + crlf;
			String to = u + bundary_line + cdn_to + "recipient@mail.example" + crlf;
			String cdn_from = contDispostition + "name=\"from\"" + crlf + crlf;
			String from =  to + bundary_line + cdn_from + this.from + crlf;
			String cdn_sbj = contDispostition + "name=\"sbj\"" + crlf + crlf;
			String sbj = from + bundary_line + cdn_sbj + subject + crlf;
			String cdn_msg = contDispostition + "name=\"msg\"" + crlf + crlf;
			String msg = sbj + bundary_line + cdn_msg + body + crlf;
			// After the last field, an extra boundary line and a blank line come before the
			// closing "--boundary--" terminator.
			msg = msg + "--" + boundary + "\r\n\r\n";
			String postBody = msg + crlf + "--" + boundary + "--" + crlf;

			if( stopped ) return new StringBuffer("");
            // 3. open connection to the server
  		   	conn = (HttpConnection)Connector.open(url, Connector.READ_WRITE);
  		   	conn.setRequestProperty("User-Agent", "mWebPlayer");
  		   	conn.setRequestProperty("Content-Language", "en-US");
  		   	conn.setRequestMethod(HttpConnection.POST);
  		   	conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

  		    if( stopped ) return new StringBuffer("");

            // 4. Sending the email data
  		    out = conn.openDataOutputStream();
  		    out.write(postBody.getBytes());
            out.close();
            if( stopped ) return new StringBuffer("");
  		    // 5. receive the data
  		    in = conn.openInputStream();
  		    // When the server sends no length (for example -1), at most 255 bytes are read; each
  		    // read asks for min(256, length - total) bytes, and reading stops early at end of
  		    // stream.
  		    long length = conn.getLength();
  		    if( length < 0) length = 255;
  		    ByteArrayOutputStream bos = new ByteArrayOutputStream();
  		    byte [] chunk = new byte[256];
  		    long total = 0;
  		    while( total < length )
  		    {
  		        int n = in.read(chunk, 0, (int)Math.min(chunk.length, length - total));
  		        if( n < 0 ) break;
  		        bos.write(chunk, 0, n);
  		        total += n;
  		    }
  		    byte [] data = bos.toByteArray();
  		    // Decodes the bytes with the platform default charset.
  		    ret = new StringBuffer(new String(data, 0, data.length));
		}catch(Exception e)
		{
		   fail(e.getMessage());
           return new StringBuffer("");
		}finally
		{
			// Cleanup runs on success, on early stopped returns, and on failure.
			try
			{
				if( in != null ) in.close();
				if( conn != null ) conn.close();
				if( out != null ) out.close();
			}catch( Exception e ) {}
		}
		return ret;
	}
	private void notifyCallback()
    {
		if( callback != null )
			callback.setResponse(response);
    }
	public void run()
	{
		Log.write("EmailClient.run");
		// send post request
		response = post();
		// notify the waiting activities
		notifyCallback();
	}
}
