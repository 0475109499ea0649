package com.evrolix.ss.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrolix.ss.bean.AppProxyConfig;
import com.evrolix.ss.bean.RemoteServerBean;
import com.evrolix.ss.core.LocalVpnService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProxyInterfaceTest {

	/** L2: init, config → ss:// URLs, proxy domains, the VPN service started once, stop */
	@Test
	public void configStartStop() {
		Application app = RuntimeEnvironment.getApplication();
		ProxyInterface proxy = new ProxyInterface();
		proxy.init(app);
		// init keeps the package name in a static field.
		assertEquals(app.getPackageName(), ProxyInterface.packagename);

		AppProxyConfig config = new AppProxyConfig();
		config.getServers().add(new RemoteServerBean("aes-256-cfb", "pw", "ss.example", 8388));
		proxy.setConfig(config);
		proxy.setRequestData(new RemoteServerBean("bf-cfb", "pw2", "10.0.0.2", 443));
		// Same host with two schemes: https is accepted and ftp is rejected.
		assertTrue(proxy.isValidUrl("https://ss.example/"));
		assertFalse(proxy.isValidUrl("ftp://ss.example/"));
		proxy.addProxyUrl("news.example");
		proxy.addProxyUrl(Arrays.asList("a.example", "b.example"));

		// Called twice on purpose: only one start intent may reach the shadow application.
		proxy.startVPNService();
		proxy.startVPNService();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LocalVpnService.class.getName(), started.getComponent().getClassName());
		// null here shows the second call did not start the service again.
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(LocalVpnService.IsRunning);
		assertEquals(Arrays.asList("ss://aes-256-cfb:pw@ss.example:8388", "ss://bf-cfb:pw2@10.0.0.2:443"), LocalVpnService.ProxyUrl);

		proxy.stopProxy();
		assertFalse(LocalVpnService.IsRunning);
		assertTrue(LocalVpnService.ProxyUrl.isEmpty());
	}
}
