package com.lannelor.lib.util;

public class UrlParser {


    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String SOCKET = "socket://";
    public static final String FTP = "ftp://";
    public static final String RTP = "rtp://";
    public static final String RTSP = "rtsp://";
    public static final String PORT = "80";
    public static final String PATH = "/";
    public static final String RTSP_PORT = "554";


    private String protocol = "";
    private String port = "";
    private String host = "";
    private String path = "";


    public UrlParser(String url) {

        String temp = url;
        int i = 0;
        if ((i = temp.indexOf(':')) != -1) {
            protocol = temp.substring(0, i + 3);
        } else {
            protocol = HTTP;

        }

        temp = url;
        i = 0;
        // The host starts two characters after the first '/' and ends at the next ':', else at the
        // next '/', else at the end. Without any '/' the host stays "".
        if ((i = temp.indexOf("/")) != -1) {
            int j = 0;
            if ((j = temp.indexOf(":", i + 2)) != -1) {
                host = temp.substring(i + 2, j);
            } else {
                if ((j = temp.indexOf("/", i + 2)) != -1) {
                    host = temp.substring(i + 2, j);
                } else {
                    host = temp.substring(i + 2, temp.length());
                }
            }
        }

        temp = url;
        i = 0;
        port = (protocol.equals(RTSP)) ? RTSP_PORT : PORT;

        // searching from index 9 skips the protocol part
        if ((i = temp.indexOf(":", 9)) != -1) {
            int j = 0;
            if ((j = temp.indexOf("/", i + 1)) != -1) {
                port = temp.substring(i + 1, j);
            } else {
                port = temp.substring(i + 1, temp.length());
            }
        }

        temp = url;
        i = 0;
        path = PATH;

        // The path keeps everything from that '/' on, query included; without one it stays "/".
        if ((i = temp.indexOf("/", 9)) != -1) {
            path = temp.substring(i, temp.length());
        }
    }


    /**
     * Percent-encodes the listed characters one by one and copies all others unchanged. Returns
     * null for null input and "" for "". '/' and ':' are encoded too, so a whole URL loses its
     * structure.
     */
    public static String URLencode(String url) {
        if (url!=null) {
            StringBuffer url0 = new StringBuffer();

            int i =0;
            try {

                // The loop has no bound: charAt past the end throws, and the catch returns the
                // collected text.
                while (true) {
                    char symbol = url.charAt(i);
                    switch (symbol) {
                        case  ' ':
                            url0.append("%20");
                            break;
                        case  '<':
                            url0.append("%3C");
                            break;
                        case '>':
                            url0.append("%3E");
                            break;
                        case '{':
                            url0.append("%7B");
                            break;
                        case '}':
                            url0.append("%7D");
                            break;
                        case '|':
                            url0.append("%7C");
                            break;
                        case '\\':
                            url0.append("%5C");
                            break;
                        case '^':
                            url0.append("%5E");
                            break;
                        case '~':
                            url0.append("%7E");
                            break;
                        case '[':
                            url0.append("%5B");
                            break;
                        case ']':
                            url0.append("%5D");
                            break;
                        case '@':
                            url0.append("%40");
                            break;
                        case '\'':
                            url0.append("%27");
                            break;
                        case ';':
                            url0.append("%3B");
                            break;
                        case '/':
                            url0.append("%2F");
                            break;
                        case '"':
                            url0.append("%22");
                            break;
                        case '!':
                            url0.append("%21");
                            break;
                        case '$':
                            url0.append("%24");
                            break;
                        case  '#':
                            url0.append("%23");
                            break;
                        case ',':
                            url0.append("%2C");
                            break;
                        // '%' is encoded as well, so already escaped input is escaped again: "%20"
                        // becomes "%2520".
                        case '%':
                            url0.append("%25");
                            break;
                        case ':':
                            url0.append("%3A");
                            break;

                        default:
                            url0.append(url.charAt(i));
                    }
                    i++;
                }
            } catch (Exception e) {
                return url0.toString();

            }
        }
        return null;
    }


    public String getProtocol() {
        return protocol;
    }


    public String getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }


    public String getHost() {
        return host;
    }


   /**
    * Standard Base64 with '=' padding, 4 characters per started group of 3 bytes. plainData must
    * not be null.
    */
   public static String base64Encode(byte[] plainData) {
          int plainLen = plainData.length;

          // Number of significant characters, ceil(4n/3). For n = 4: sLen = 6, the array holds 8,
          // and the last two are '='.
          int sLen = ((plainLen << 2) + 2) / 3;
          char[] str = new char[((plainLen + 2) / 3) << 2];

          int i = 0;
          int j = 0;

          while (i < plainLen) {
              int sym1 = plainData[i++] & 0xff;

              // Missing bytes in the final group are read as 0.
              int sym2 = (i < plainLen) ?
                         plainData[i++] & 0xff : 0;

              int sym3 = (i < plainLen) ?
                         plainData[i++] & 0xff : 0;

              int index1 = sym1 >>> 2;
              int index2 = ((sym1 & 0x03) << 4) | (sym2 >>> 4);
              int index3 = ((sym2 & 0x0F) << 2) | (sym3 >>> 6);
              int index4 = sym3 & 0x3F;

              str[j++] = BASE64_ALPHABET[index1];
              str[j++] = BASE64_ALPHABET[index2];
              str[j] = (j < sLen) ? BASE64_ALPHABET[index3] : '=';
              j++;
              str[j] = (j < sLen) ? BASE64_ALPHABET[index4] : '=';
              j++;
          }

          return new String(str);
      }

    /**
     * Must stay declared above the static block: static initializers run in textual order, and the
     * block fills this array with A-Z, a-z, 0-9, '+' and '/'.
     */
    private static char[] BASE64_ALPHABET = new char[64];

    static
        {
            int i = 0;
            for (char ch = 'A'; ch <= 'Z'; ++ch)
            {
                BASE64_ALPHABET[i++] = ch;
            }
            for (char ch = 'a'; ch <= 'z'; ++ch)
            {
                BASE64_ALPHABET[i++] = ch;
            }
            for (char ch = '0'; ch <= '9'; ++ch)
            {
                BASE64_ALPHABET[i++] = ch;
            }
            BASE64_ALPHABET[i++] = '+';
            BASE64_ALPHABET[i] = '/';
        }
}
