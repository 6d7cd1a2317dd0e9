/*
 * Checks NetProcess, NetConnection and UrlParser against the emulator's local HTTP server and
 * against sockets the tests open themselves on the loopback address. Each NetProcess hands its
 * outcome to a Callback, whose queue the test thread drains with next(), so replies are read in
 * the order the requests were made. start() runs once before the tests: it starts the MIDlet on
 * memory storage and waits for the player screen, and only then builds base from the server's
 * port.
 */
package com.lannelor.lib.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.wireless.messaging.TextMessage;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lannelor.lib.util.UrlParser;
import com.lannelor.player.Emu;

public class NetProcessTest {
	/** What NetProcess handed back: the text, the bytes, or "error: " + message */
	static class Callback implements INetCallback {
		/**
		 * NetProcess calls back from its own thread, so a blocking queue lets the test thread wait
		 * for each reply.
		 */
		final LinkedBlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();

		public void setResponse(StringBuffer message) {
			replies.add(message.toString());
		}

		public void setResponse(byte[] message, String link) {
			replies.add(message);
		}

		public void showError(String message) {
			// The prefix keeps errors apart from text replies, so one assertEquals on a string
			// tells them apart.
			replies.add("error: " + message);
		}

		Object next() throws Exception {
			// poll gives null after ten seconds, which fails with "no callback" instead of hanging
			// the run.
			Object o = replies.poll(10, TimeUnit.SECONDS);
			assertTrue("no callback", o != null);
			return o;
		}
	}

	static String base;

	@BeforeClass
	public static void start() throws Exception {
		Emu.startMidlet("memory");
		Emu.waitForScreen(com.lannelor.player.ui.PlayerScreen.class);
		base = "http://127.0.0.1:" + Emu.server.port;
	}

	/**
	 * Reads the URL straight through java.net, giving the expected bytes without going through
	 * NetProcess.
	 */
	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1; ) {
			out.write(b);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void textBytesAndLoginModesDeliverTheReply() throws Exception {
		Callback cb = new Callback();
		String playlist = base + "/app/playlist_db.txt";
		new NetProcess(cb, playlist, 0, true);
		// Decoding as ISO-8859-1 maps each byte to one char, so the text reply of mode 0 must
		// match byte for byte.
		assertEquals(new String(fetch(playlist), "ISO-8859-1"), cb.next());
		new NetProcess(cb, playlist, 1, true);
		assertArrayEquals(fetch(playlist), (byte[]) cb.next());

		new NetProcess(cb, base + "/account/register.php?val=1&app=1&username=net@test.org&pwd=secret1"
				+ "&repwd=secret1&name=Net&question=q&answer=a", 0, true);
		// Splitting on "uid=" or "ses=" takes the text between them: a reply "uid=42ses=abc"
		// splits to "", "42", "abc", so element 1 is "42".
		String uid = ((String) cb.next()).split("uid=|ses=")[1];
		new NetProcess(cb, base + "/account/app_login.php?app=1&usr=net@test.org&pwd=secret1", 2, true);
		// The login in mode 2 must answer with the uid the registration just gave.
		assertTrue(((String) cb.next()).startsWith("uid=" + uid + "ses="));
	}

	@Test
	public void datagramSocketAndSmsModesSendTheirMessage() throws Exception {
		Callback cb = new Callback();
		// Port 0 lets the system pick a free port on the loopback address.
		DatagramSocket udp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		// The timeout makes receive fail after ten seconds if mode 3 never sends.
		udp.setSoTimeout(10000);
		new NetProcess(cb, "datagram://127.0.0.1:" + udp.getLocalPort(), 3, true);
		DatagramPacket p = new DatagramPacket(new byte[64], 64);
		udp.receive(p);
		udp.close();
		assertEquals("Hello", new String(p.getData(), 0, p.getLength(), "US-ASCII"));
		assertEquals("OK", cb.next());

		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(10000);
		new NetProcess(cb, "socket://127.0.0.1:" + server.getLocalPort(), 4, true);
		Socket s = server.accept();
		s.setSoTimeout(10000);
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		// Reads until end of stream, so this finishes only once the sender closes the socket or
		// the timeout fires.
		for (int b; (b = s.getInputStream().read()) != -1; ) {
			got.write(b);
		}
		s.close();
		server.close();
		assertEquals("Hello", got.toString("US-ASCII"));
		assertEquals("OK", cb.next());

		// The count taken first makes elementAt(sent) the message this test sent, whatever earlier
		// tests left in the list.
		int sent = org.microemu.cldc.sms.Connection.SENT.size();
		new NetProcess(cb, "sms://+15550123", 5, true);
		assertEquals("OK", cb.next());
		TextMessage sms = (TextMessage) org.microemu.cldc.sms.Connection.SENT.elementAt(sent);
		assertEquals("sms://+15550123", sms.getAddress());
		assertEquals("Hello", sms.getPayloadText());
	}

	@Test
	public void failedRequestsReportTheirError() throws Exception {
		Callback cb = new Callback();
		new NetProcess(cb, base + "/no/such/page.txt", 1, true);
		assertEquals("error: Network error: Server returned code 404", cb.next());

		// Opening and closing a server socket leaves a port with no listener, so the connect of
		// mode 4 is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		new NetProcess(cb, "socket://127.0.0.1:" + port, 4, true);
		String refused = (String) cb.next();
		assertTrue(refused, refused.startsWith("error: Network error: ") && refused.contains("refused"));
	}

	@Test
	public void aConnectionIsActiveUntilItStops() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(10000);
		NetConnection c = new NetConnection("http://127.0.0.1:" + server.getLocalPort() + "/", 0);
		// The server never answers, so the connection stays waiting for its reply while isActive
		// is checked.
		Socket s = server.accept(); // the request is out, no reply yet
		assertTrue(c.isActive());
		c.stop();
		assertFalse(c.isActive());
		s.close();
		server.close();
	}

	@Test
	public void base64EncodesEachGroupOfThreeBytes() {
		// "Many hands" is 10 bytes: three full groups give 12 chars and the one byte left gives 4
		// more ending in "==", 16 in all.
		assertEquals("TWFueSBoYW5kcw==", UrlParser.base64Encode("Many hands".getBytes()));
	}

	@Test
	public void urlEncodeEscapesTheQueryDelimiters() {
		// Each of &, =, + and ? is escaped, as %26, %3D, %2B and %3F.
		assertEquals("a%26b%3Dc%2Bd%3Fe", UrlParser.URLencode("a&b=c+d?e"));
	}
}
