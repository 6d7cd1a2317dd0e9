package com.lannelor.lib.icy;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.util.UtilLib;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Parses the icy stream properties
 *
 */
public class IcyInputStream extends InputStream
{
  // the metaint interval (may be -1 if not available)
  private int metaInterval = -1;
  // bytes remaining until next metadata block
  private int remaining = -1;
  // The reference to the InputStream object
  private InputStream in;
  // The tag parser object
  private TagParser tagParser;
  // The icy header object
  private IcyHeader icyHeader;

  /**
   * Default constructor
   * @param in
   * @throws IOException
   */
  public IcyInputStream(InputStream in)
      throws IOException
  {
    this.in = in;
    // Create a new tag parser
    this.tagParser = new TagParser();
    // Create icy header handler
    icyHeader = new IcyHeader(in);
    // Retrieve the server return code
    Integer retCode = icyHeader.getCode();
    if(retCode == null)
    {
      Log.write("Not found ICY in SHOUTcast  response");
      return;
    }
    if(retCode.intValue() != 200
    && retCode.intValue() != 302)
    {
      throw new IOException("Bad server response code " + retCode);
    }
    // Retrieve and parse the meta integer parameter; a non-numeric one counts as absent
    try
    {
      Integer intMetaInt = icyHeader.getMetaInt();
      if( intMetaInt != null )
      {
        Log.write("IcyInputStream metaint: " + intMetaInt.toString());
        remaining = metaInterval = intMetaInt.intValue();
      }
    } catch( NumberFormatException e)
    {
    }
  }

  /**
   * Reads the metadata block
   * @throws IOException
   */
  private void readMetadata()
      throws IOException
  {
    // get the number of bytes in the metadata 'packet'
    int metadataLen = in.read();
    // return immediately on end of stream
    int len = metadataLen * 16;
    if(len < 0)
    {
      return;
    }
    byte [] msgBlock = new byte[len];
    int totalRead = 0;
    while ( len > 0 )
    {
      int b = in.read( msgBlock, totalRead, len );
      // end of stream inside the block: the next read returns it
      if( b < 0 ) return;
      totalRead += b;
      len -= b;
    }
    try
    {
      if(metadataLen > 0)
      {
        processBlock(msgBlock);
      }
    } catch(Exception e)
    {
      Log.write("Icy parse error: " + e.toString());
      e.printStackTrace();
    }
  }

  /**
   * Process metadata block
   * @param block - metadata block
   * @throws IOException
   */
  public final void processBlock(byte [] block)
         throws IOException
  {
    // convert to ISO charset string
    String icyMsg = null;
    try
    {
      icyMsg = new String(block, "ISO-8859-1");
    } catch ( Exception e )
    {
      icyMsg = new String(block);
    }
    Log.write("BLOCKSTR:" + icyMsg);
    // Identify block type
    Vector allLines = UtilLib.getLines(icyMsg, ";");
    for(int i = 0; i < allLines.size(); i++)
    {
      String line = (String)allLines.elementAt(i);
      int eqindex = line.indexOf('=');
      if( eqindex != -1 )
      {
        String name = null;
        String value = null;
        // remove brackets
        char firstCH = line.charAt(eqindex+1);
        char lastCH = line.charAt(line.length()-1);
        int start = ( firstCH == '\'' )?eqindex+2:eqindex+1;
        int end = ( lastCH == '\'' )?line.length()-1:line.length();
        // retrieve name and value
        name = line.substring(0, eqindex);
        value = line.substring(start, end);
        if(!value.equals(""))
        {
          // send one to processing
          sendTag(new Tag(name, value));
        }
      }
    }
  }

  /**
   * Reads one byte of the stream
   * @return int
   * @throws IOException
   */
  public int read()
      throws IOException
  {
    if( remaining > 0 )
    {
     remaining--;
     return in.read();
    } else
      if( remaining == 0 )
      {
        // read-out metadata block
        readMetadata();
        // reset remaining counter
        remaining = metaInterval-1;
        return in.read();
      }
      return in.read();
  }

  /**
   * Reads a range of data from the input stream
   * @param buf - the buffer to store the data block into
   * @param off - an offset
   * @param len - a number of bytes to read
   * @return number of bytes that were read
   * @throws IOException
   */
  public int read(byte buf[], int off, int len)
      throws IOException
  {
    int n = 0;
    int toRead = 0;
    if( remaining > 0 )
    {
      toRead = Math.min(len, remaining);
      if ( ( n = in.read(buf, off, toRead)) < 0 )
      {
        // end of stream reached. Throwing IOException
        Log.write("IcyInputStream.read: end of stream");
        throw new IOException("IcyInputStream: Unexpected end of stream");
      }
      remaining -= n;
      return n;
    } else
      if( remaining == 0 )
      {
        // Read-out metadata block
        readMetadata();
        remaining = metaInterval;
        toRead = Math.min(len, remaining);
        n = in.read(buf, off, toRead);
        remaining -= n;
        return n;
      }
    return in.read(buf, off, len);
  }

  /**
   * Reads a portion of data into the buffer
   * @param buf - the buffer to place the data into
   * @return number of bytes that were read
   * @throws IOException
   */
  public int read(byte buf[]) throws IOException
  {
    return read(buf, 0, buf.length);
  }

  public void addTagListener(IIcyTagListener listener)
  {
      tagParser.addTagListener(listener);
  }
  public void removeTagListener(IIcyTagListener listener)
  {
    tagParser.removeTagListener(listener);
  }
  private void sendTag(Tag tag)
  {
    tagParser.fireTagEvent(new TagEvent(this,tag));
  }

  public IcyHeader getIcyHeader()
  { return icyHeader; }
}
