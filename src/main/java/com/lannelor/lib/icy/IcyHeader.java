package com.lannelor.lib.icy;

import com.lannelor.lib.common.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Parses the icy stream properties and headers
 */
public class IcyHeader
{
  // The headers container
  private Hashtable headers = new Hashtable();
  // A reference to the InputStream
  private InputStream in;
  // First line pattern
  private boolean first = true;

  /**
   * Default constructor; takes the icy stream input stream object
   * @param in - a reference to the InputStream object
   * @throws IOException
   */
  public IcyHeader(InputStream in)
      throws IOException
  {
    this.in = in;
    parse();
  }

  /**
   * Parses the icy stream properties
   * @throws IOException
   */
  private void parse()
      throws IOException
  {
    Tag tag = null;

    while (true)
    {
      String line = readLine();

      if (line.equals("")) { break; }

      if (first)
      {
        first = false;
        int i;

        // check for the Shoutcast ICY return code
        if ( (i = line.indexOf(IcyConstants.TAG_ICY)) != -1)
        {
          tag = new Tag(line.substring(0,i+IcyConstants.TAG_ICY.length()),
                        line.substring(i+4, 7));
          Log.write("ICY code: " + tag.getValue());
          headers.put(tag.getName(), tag.getValue());
        }
        else // check for the HTTP return code
          if((i = line.indexOf(IcyConstants.TAG_HTTP)) != -1)
          {
            tag = new Tag(line.substring(0, i+IcyConstants.TAG_HTTP.length()),
                      line.substring(i + IcyConstants.TAG_HTTP.length() + 5,
                                     i + IcyConstants.TAG_HTTP.length() + 8));
            Log.write("HTTP ICY code: " + tag.getValue());
            headers.put(tag.getName(), tag.getValue());
          }
          else // unknown first line
            return;
      }

      int i = line.indexOf(':');
      if (i == -1) { continue; }

      tag = new Tag(line.substring(0, i).toLowerCase(), line.substring(i + 1).trim());
      Log.write(tag.toString());
      headers.put(tag.getName(), tag.getValue());
    }
  }

  /**
   * Reads one line from the stream.  Both '\r\n' and '\n' are recognized as line feeds.
   * @return String
   * @throws IOException
   */
  private String readLine()
      throws IOException
  {
    // use a StringBuffer to hold the header line
    StringBuffer s = new StringBuffer();

    // read up to 1 KB of data, break when the end of line
    // is found
    for (int i = 0; i < 1024; i++)
    {
      int c = in.read();

      if (c < 0)
      {
        // end of stream reached. Throwing IOException
        Log.write("IcyInputStream.readIcyLine: end of stream");
        throw new IOException("SHOUTcast server error: Unexpected end of stream");
      }

      char ch1 = (char) c;

      // look for '\r\n'
      if (ch1 == '\r')
      {
        char ch2 = (char) (c = in.read());

        i++;

        // if '\r\n' is found, return the buffer as a string
        if (ch2 == '\n') { break; }

        // '\r\n' not found, adding both chars to the header line
        s.append(ch1);
        s.append(ch2);

      }
      else
        if (ch1 == '\n')
        {
          // '\n' is found, return the buffer as a string
          break;
        }
        else
          { s.append(ch1);}
      // adding char to the header line
    }

    // return the header line
    return s.toString();
  }

  public Integer getBitRate()
  {
    String rate = (String) headers.get(IcyConstants.TAG_RATE);
    if ( rate == null )
      rate = (String) headers.get(IcyConstants.TAG_RATE2);
    return (rate != null)?new Integer(Integer.parseInt(rate)):null;
  }

  public String getGenre()
  {
    return (String) headers.get(IcyConstants.TAG_GENRE);
  }

  public String getName()
  {
    return (String) headers.get(IcyConstants.TAG_NAME);
  }

  public String getMediaType()
  {
    return (String) headers.get(IcyConstants.TAG_CONTENT);
  }

  public String getUrl()
  {
    return (String) headers.get(IcyConstants.TAG_URL);
  }

  public Integer getMetaInt()
  {
    String metaInt = (String) headers.get(IcyConstants.TAG_METAINT);
    return (metaInt != null)?new Integer(Integer.parseInt(metaInt)):null;
  }

  public Integer getCode()
  {
    String code = (String) headers.get(IcyConstants.TAG_ICY);
    if ( code != null )
      return new Integer(Integer.parseInt(code));
    else
      if((code = (String) headers.get(IcyConstants.TAG_HTTP)) != null)
      {
        return new Integer(Integer.parseInt(code));
      }
    return null;
  }

  public String getLocation()
  {
    String loc = (String) headers.get( IcyConstants.TAG_LOCATION );
    if(loc != null)
    {
      int i = loc.indexOf("http://");
      if(i != -1)
      {
        loc = loc.substring(i);
      }else
        loc = null;
    }
    return loc;
  }
}
