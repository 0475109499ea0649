/*
 * Measures TCP connect time to host:port by opening and closing ten sockets, then returns the mean
 * connect time in milliseconds over the attempts that succeeded.
 */
package com.evrolix.ss.main;

import java.io.IOException;
import java.net.Socket;

public class Tcpping {
	public static long ping(String host, int port) {
		int count = 10;

		long avg = 0;
		int connected = 0;

		for (int i = 0; i < count; i++) {
			try {
				long start = System.currentTimeMillis();
				// The constructor blocks until it connects or throws, and the timing includes the
				// host name lookup; a failed attempt is not counted.
				Socket socket = new Socket(host, port);
				if (socket.isConnected()) {
					long end = System.currentTimeMillis();
					avg += end - start;
					connected++;
				}
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Only connects that succeeded are averaged: 3 successes of 30 ms give 90/3 = 30; none gives 0.
		avg = connected == 0 ? 0 : avg / connected;
		
		System.out.println("请求" + count + "次平均值：" + avg);

		return avg;
	}
}
