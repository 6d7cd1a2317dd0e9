package com.lannelor.lib.player;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.util.UtilLib;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class LinkAnalyzer {
  private String url = "";
  private boolean stopped;
  /**
   * Result of the last successful resolve; it stays "" until then and is returned unchanged while
   * stopped is set.
   */
  private String directLink = "";
  private String baseUrl;

  public LinkAnalyzer(String url) {
    this.url = url;
  }

  /**
   * Sets stopped before throwing, so one failure also disables this analyzer for later calls.
   */
  private void fail(String msg) throws IOException {
    stopped = true;
    throw new IOException("Cannot get playlist: " + msg);
  }

  public void stop() {
    stopped = true;
  }

  public boolean getStop() {
    return stopped;
  }

  public String getDirectLink() throws IOException {
    Log.write("Analizer link [" + url + "]");
    if (!stopped) {
      directLink = resolve(url);
    }
    return directLink;
  }

  private static String findHttpLink(String data) {
    int start = data.indexOf("http://");
    int end;
    if (start != -1) {
      if ((end = data.indexOf("\"", start + 1)) == -1) {
        end = data.indexOf(">", start + 1);
      }
      if (end != -1) {
        return data.substring(start, end).trim();
      }
      return null;
    }
    else {
      return null;
    }
  }

  /**
   * Returns the trimmed body of a GET, recursing on 301 and 302 responses; other non-200 codes
   * throw the localized NetBadCode text followed by the code. The finally block closes the stream
   * and connection also when a recursion or exception leaves early.
   */
  private String download(String link) throws IOException {
    HttpConnection hc = null;
    DataInputStream is = null;
    int rc;
    StringBuffer data = new StringBuffer();
    Log.write("Downloading url..[" + link + "]");
    try {

      hc = (HttpConnection) Connector.open(link);
      hc.setRequestMethod("GET");

      hc.setRequestProperty("User-Agent", "MIDP/2.0");
      hc.setRequestProperty("Connection", "close");
      hc.setRequestProperty("Content-Language", "en-US");
      hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      hc.setRequestProperty("Accept", "*/*");
      hc.setRequestProperty("Cache-Control", "no-store");
      hc.setRequestProperty("Cache-Control", "no-cache");
      hc.setRequestProperty("Pragma", "no-cache");
      hc.setRequestProperty("Proxy-Connection", "close");

      rc = hc.getResponseCode();

      Log.write("NetConnection connected");
      Log.write("code: " + rc + "; message: " + hc.getResponseMessage());

      is = hc.openDataInputStream();

      int r = 0;

      // Each byte becomes one char without charset decoding; after stop, the partial body read so
      // far is still used.
      while (!stopped && r != -1) {
        r = is.read();
        if (r != -1) {
          data.append((char) r);
        }
      }

      String list = data.toString().trim();
      Log.write("List: " + list);

      if (rc == HttpConnection.HTTP_MOVED_TEMP || rc == HttpConnection.HTTP_MOVED_PERM) {
        Log.write("URL redirected");
        String redir;
        if ((redir = hc.getHeaderField("Location")) != null && !redir.equals("")) {
          Log.write("NetConnection redirect link: " + redir);
          if (redir.startsWith("http://")) {
            return download(redir);
          }
          else {
            // A relative Location is joined to the requesting link's base, with a slash added when
            // the Location has none.
            String baseUrl = getBaseUrl(link);
            if (redir.startsWith("/")) {
              return download(baseUrl + redir);
            }
            else {
              return download(baseUrl + "/" + redir);
            }
          }
        }
        else {
          String redirectLink;
          if ((redirectLink = findHttpLink(list)) != null) {
            Log.write("Redirect link [" + redirectLink + "]");
            return download(redirectLink);
          }
          else {
            throw new IOException(UIManager.getLocale().getString("NetBadRedirect"));
          }
        }
      }
      else if (rc != HttpConnection.HTTP_OK) {
        throw new IOException(UIManager.getLocale().getString("NetBadCode") + rc);
      }
      return list;
    }
    finally {
      if (is != null) {
        is.close();
      }
      if (hc != null) {
        hc.close();
      }
    }
  }

  private String getBaseUrl(String url) {
    int end = url.indexOf("/", 9);
    if (end == -1) {
      // With no path, the base is the link without its query.
      end = url.indexOf("?");
      return (end == -1) ? url : url.substring(0, end);
    }
    int end2 = url.indexOf("/", end + 1);
    if (end2 == -1) {
      return url.substring(0, end);
    }
    return url.substring(0, end2);
  }

  private static byte detectType(String link) {
    if (link.indexOf("http://") == -1 && link.indexOf("rtsp://") == -1) {
      return 0;
    }
    if (link.endsWith(".htm") ||
        link.endsWith(".html") ||
        link.endsWith(".asx") ||
        link.endsWith(".asp")) {
      return 0;
    }
    else if (link.endsWith(".pls") || link.endsWith(".m3u")) {
      return 2;
    }
    else {
      if (link.indexOf("rtsp://") != -1) {
        return 1;
      }
      if (link.endsWith(".mp3")) {
        return 1;
      }
      if (link.endsWith(".3gp")) {
        return 1;
      }
      // Searching from index 8 skips the scheme's colon, so only a port colon matches.
      if (link.indexOf(":", 8) != -1 && link.indexOf("?", 8) == -1 && link.indexOf("=", 8) == -1) {
        return 1;
      }
      if ( (link.indexOf("?", 8)!=-1) && (link.indexOf("id=", 8)!=-1) && (link.indexOf("shoutcast", 8)!=-1))
      {
        return 2;
      }
      if (link.indexOf("?", 8) != -1 && link.indexOf("=", 8) != -1) {
        return 3;
      }
      if (link.endsWith(".php")) {
        return 3;
      }
      else {
        return 0;
      }
    }
  }

  private static String findLinkInPlaylist(String playlist) throws IOException {
    String link = "";
    // The playlist was trimmed, so it gets the end mark with which getLines keeps the last line.
    Vector lines = UtilLib.getLines(playlist + "\uffff");
    for (int i = 0; i < lines.size(); i++) {
      String line = (String) lines.elementAt(i);
      if (line.indexOf("http://") != -1 && line.indexOf(":80/") != -1) {
        continue;
      }
      int start = line.indexOf("http://");
      if (start != -1) {
        link = line.substring(start);
        break;
      }
    }
    return link;
  }

  /**
   * fail always throws, so every case either returns a link or throws. Detection uses the
   * lowercased link, but the original link is returned. A body of one character or less counts as
   * not loaded, and in case 3 the downloaded body goes through resolve again.
   */
  private String resolve(String link) throws IOException {
    String streamLink;
    switch (detectType(link.toLowerCase())) {
      case 0:
        fail("invalid server source");
        break;
      case 1:
        return link;
      case 2:
        String list;
        if ((list = download(link)).length() > 1) {
          if ((streamLink = findLinkInPlaylist(list)).length() == 0) {
            fail("unable to get source from playlist");
          }
          else {
            return streamLink;
          }
        }
        else {
          fail("unable to load playlist");
        }
        break;
      case 3:
        String linkSource;
        if ((linkSource = download(link)).length() > 1) {
          if ((streamLink = resolve(linkSource)).length() == 0) {
            fail("unable to get source");
          }
          else {
            return streamLink;
          }
        }
        else {
          fail("unable to load link-to-link source");
        }
        break;
      default:
        fail("unable to analyze source");
    }
    return "";
  }
}
