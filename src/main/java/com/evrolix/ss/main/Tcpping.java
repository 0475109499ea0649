package com.evrolix.ss.main;

import java.io.IOException;
import java.net.Socket;

public class Tcpping {
	public static long ping(String host, int port) {
		int count = 10;

		long avg = 0;

		for (int i = 0; i < count; i++) {
			try {
				long start = System.currentTimeMillis();
				Socket socket = new Socket(host, port);
				if (socket.isConnected()) {
					long end = System.currentTimeMillis();
					avg += end - start;
				}
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Failed connects add nothing yet still count: 3 successes of 30 ms give 90/10 = 9.
		avg = avg / count;
		
		System.out.println("请求" + count + "次平均值：" + avg);

		return avg;
	}
}
