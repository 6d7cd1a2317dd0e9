package com.lannelor.lib.util;

/**
 * Splits a URL into protocol, host, port and path strings; each part falls back to a default when
 * it is absent.
 */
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
		// The protocol must be parsed before the port, since parsePort reads this.protocol to
		// choose 554 for RTSP and 80 otherwise.
		this.protocol = parseProtocol(url);
		this.host = parseHost(url);
		this.port = parsePort(url);
		this.path = parsePath(url);
	}

	/**
	 * Percent-encodes the listed characters one by one and copies all others unchanged. Returns
	 * null for null input and "" for "". '/' and ':' are encoded too, so a whole URL loses its
	 * structure.
	 */
	public static String URLencode(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		try {
			// An empty value makes charAt(0) throw before the length test, and the catch then
			// returns the empty buffer.
			do {
				switch (value.charAt(i)) {
				case '!':
					sb.append("%21");
					break;
				case '#':
					sb.append("%23");
					break;
				case '$':
					sb.append("%24");
					break;
				case '\'':
					sb.append("%27");
					break;
				case ',':
					sb.append("%2C");
					break;
				case '/':
					sb.append("%2F");
					break;
				case ':':
					sb.append("%3A");
					break;
				case ';':
					sb.append("%3B");
					break;
				case '@':
					sb.append("%40");
					break;
				case '[':
					sb.append("%5B");
					break;
				case ']':
					sb.append("%5D");
					break;
				case ' ':
					sb.append("%20");
					break;
				case '"':
					sb.append("%22");
					break;
				case '<':
					sb.append("%3C");
					break;
				case '>':
					sb.append("%3E");
					break;
				case '\\':
					sb.append("%5C");
					break;
				case '^':
					sb.append("%5E");
					break;
				case '{':
					sb.append("%7B");
					break;
				case '|':
					sb.append("%7C");
					break;
				case '}':
					sb.append("%7D");
					break;
				case '~':
					sb.append("%7E");
					break;
				// Escaping '%' stops an input that already holds "%xx" from being read back as an
				// escape.
				case '%':
					sb.append("%25");
					break;
				// Query delimiters, and '+' which a server reads back as a space.
				case '&':
					sb.append("%26");
					break;
				case '+':
					sb.append("%2B");
					break;
				case '=':
					sb.append("%3D");
					break;
				case '?':
					sb.append("%3F");
					break;
				// Characters with no case here, including non-ASCII ones, are copied unchanged.
				default:
					sb.append(value.charAt(i));
					break;
				}
				++i;
			} while (i < value.length());
			return sb.toString();
		} catch (Exception e) {
			return sb.toString();
		}
	}

	public String getProtocol() {
		return this.protocol;
	}

	public String getPort() {
		return this.port;
	}

	public String getPath() {
		return this.path;
	}

	public String getHost() {
		return this.host;
	}

	/**
	 * Parse protocol from URL.
	 */
	private static String parseProtocol(String url) {
		String protocol = "http://";

		int i = url.indexOf(':');

		if (i != -1) {
			protocol = url.substring(0, i + 3);
		}

		return protocol;
	}

	/**
	 * Parse domain name from URL.
	 */
	private static String parseHost(String url) {
		String host = "";

		int i = url.indexOf('/');

		if (i != -1) {
			int j = url.indexOf(':', i + 2);
			int k = url.indexOf('/', i + 2);
			// A colon counts as the port's only before the path.
			if (j != -1 && (k == -1 || j < k)) {
				host = url.substring(i + 2, j);
			} else {
				if (k != -1) {
					host = url.substring(i + 2, k);
				} else {
					host = url.substring(i + 2, url.length());
				}
			}
		}

		return host;
	}

	/**
	 * Parse port from URL.
	 */
	private String parsePort(String url) {
		String port = null;
		if (this.protocol.equals(RTSP)) {
			port = RTSP_PORT;
		} else {
			port = PORT;
		}
		int i = url.indexOf(':', 9);
		// A colon in the path or query is no port; the path starts where parsePath finds it.
		if (i != -1 && (url.indexOf('/', 9) == -1 || i < url.indexOf('/', 9))) {
			int j = url.indexOf('/', i + 1);
			if (j != -1) {
				port = url.substring(i + 1, j);
			} else {
				port = url.substring(i + 1, url.length());
			}
		}
		return port;
	}

	/**
	 * Parse path from URL.
	 */
	private static String parsePath(String url) {
		String path = "/";
		// Starting at index 9 skips the "//" of the scheme, and the path runs to the end with any
		// query included.
		int i = url.indexOf('/', 9);
		if (i != -1) {
			path = url.substring(i, url.length());
		}
		return path;
	}

	/**
	 * Each index equals its 6-bit value, in the order A-Z, a-z, 0-9, '+', '/'.
	 * Must stay declared above the static block: static initializers run in textual order.
	 */
	private static char[] BASE64_CHARS = new char[64];

	static {
		int i = 0;
		for (char c = 'A'; c <= 'Z'; c++) {
			BASE64_CHARS[i++] = c;
		}
		for (char c = 'a'; c <= 'z'; c++) {
			BASE64_CHARS[i++] = c;
		}
		for (char c = '0'; c <= '9'; c++) {
			BASE64_CHARS[i++] = c;
		}
		BASE64_CHARS[i++] = '+';
		BASE64_CHARS[i] = '/';
	}

	/**
	 * This method encodes a source byte array to a BASE64
	 * <CODE>String</CODE>.
	 * 
	 * @param buf
	 *            a source to encode.
	 * @return BASE64 encoded string.
	 * Standard Base64 with '=' padding, 4 characters per started group of 3 bytes. buf must
	 * not be null.
	 */
	public static String base64Encode(byte buf[]) {
		int srcLen = buf.length;
		// This is the count of real output characters: 1 byte gives 2 and 2 bytes give 3, and the
		// rest of each 4-char group is '='.
		int dstLen = (srcLen * 4 + 2) / 3;
		char cbuf[] = new char[((srcLen + 2) / 3) * 4];

		int sIdx = 0;
		for (int dIdx = 0; sIdx < srcLen;) {
			int b24 = buf[sIdx++] & 0xff;
			int b2, b3;

			// Missing bytes at the end count as zero.
			if (sIdx < srcLen) {
				b2 = buf[sIdx++] & 0xff;

				if (sIdx < srcLen) {
					b3 = buf[sIdx++] & 0xff;
				} else {
					b3 = 0;
				}
			} else {
				b2 = 0;
				b3 = 0;
			}

			// Splits the 24 bits into four 6-bit indices into BASE64_CHARS.
			int b1 = b24 >>> 2;
			int b22 = ((b24 & 0x03) << 4) | (b2 >>> 4);
			int b23 = ((b2 & 0x0f) << 2) | (b3 >>> 6);
			b24 = b3 & 0x3f;

			cbuf[dIdx++] = BASE64_CHARS[b1];
			cbuf[dIdx++] = BASE64_CHARS[b22];
			cbuf[dIdx] = (dIdx < dstLen) ? BASE64_CHARS[b23] : '=';
			dIdx++;
			cbuf[dIdx] = (dIdx < dstLen) ? BASE64_CHARS[b24] : '=';
			dIdx++;
		}

		return new String(cbuf);
	}
}
