/*
 * Provides two public static fields that other code reads and writes directly, and a service whose
 * start command does no work. Returning START_NOT_STICKY means the system does not recreate the
 * service after killing it.
 */
package com.evrolix.ss.core;

import android.content.Intent;
import android.net.VpnService;

import java.util.List;

/**
 * Plain stand-in for the device VPN service: it builds no VPN (no tun device, no tunnel). It only
 * holds the static fields ProxyInterface sets and starts as a service that does nothing.
 */
public class LocalVpnService extends VpnService {

	/** set by ProxyInterface.startVPNService / stopProxy **/
	public static boolean IsRunning;

	/** the ss:// URLs of the servers, the list object ProxyInterface keeps **/
	public static List<String> ProxyUrl;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}
}
