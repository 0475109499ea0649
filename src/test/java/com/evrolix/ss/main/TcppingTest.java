package com.evrolix.ss.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class TcppingTest {

	/** L3: ten connects to the host, the average connect time in ms */
	@Test
	public void pingsTenTimes() throws Exception {
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(2000);
		long avg = Tcpping.ping("127.0.0.1", server.getLocalPort());
		for (int i = 0; i < 10; i++)
			server.accept().close();
		server.close();
		assertTrue(String.valueOf(avg), avg >= 0 && avg < 1000);
		// nothing listens now: every try fails and counts as 0
		assertEquals(0, Tcpping.ping("127.0.0.1", server.getLocalPort()));
	}
}
