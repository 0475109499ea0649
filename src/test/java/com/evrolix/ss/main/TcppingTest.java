/*
 * Tests Tcpping.ping against a local ServerSocket. It returns the average time of the connects
 * that succeeded and 0 when none did. The second test uses a custom ProxySelector to slow the
 * first five connects and then close the server, so refused tries must be left out of the average.
 */
package com.evrolix.ss.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TcppingTest {

	/** L3: ten connects to the host, the average connect time in ms */
	@Test
	public void pingsTenTimes() throws Exception {
		// Port 0 picks a free port. The backlog of 50 lets all ten connects complete and queue
		// while ping runs, before any accept.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		// The 2 s timeout makes accept throw instead of hanging if fewer than ten connects
		// arrived.
		server.setSoTimeout(2000);
		long avg = Tcpping.ping("127.0.0.1", server.getLocalPort());
		for (int i = 0; i < 10; i++)
			server.accept().close();
		server.close();
		// avg is passed as the message, so a failure shows the measured value.
		assertTrue(String.valueOf(avg), avg >= 0 && avg < 1000);
		// nothing listens now: every try fails, no connect to average gives 0
		assertEquals(0, Tcpping.ping("127.0.0.1", server.getLocalPort()));
	}

	/** the server goes away after 5 connects of at least 100 ms: the 5 refused tries are not averaged in */
	@Test
	public void averagesOnlyConnectedTries() throws Exception {
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		ProxySelector direct = ProxySelector.getDefault();
		// the selector is asked inside each timed connect: it slows the first 5 and then closes the server
		ProxySelector.setDefault(new ProxySelector() {
			// Counts select calls, one per connect attempt, across all of ping's tries.
			int tries;

			@Override
			public List<Proxy> select(URI uri) {
				try {
					if (++tries <= 5) {
						Thread.sleep(100);
					} else {
						server.close();
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		try {
			long avg = Tcpping.ping("127.0.0.1", server.getLocalPort());
			// Five connects of at least 100 ms averaged alone give at least 100. Dividing the same
			// time by all ten tries would give about 50.
			assertTrue(String.valueOf(avg), avg >= 100);
		} finally {
			// Puts back the JVM-wide selector so later tests connect directly.
			ProxySelector.setDefault(direct);
			server.close();
		}
	}
}
