/*
 * Keeps one process-wide set of domain names that should use the proxy. Re-adding a domain changes
 * nothing, and both add methods lock the shared instance.
 */
package com.evrolix.ss.core;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 代理配置单例：记录需要走代理的域名
 */
public class ProxyConfig {

	/**
	 * The only instance; the constructor is implicit and public, but all shown use goes through
	 * this field.
	 */
	public static final ProxyConfig Instance = new ProxyConfig();

	private final Set<String> proxyDomains = new HashSet<String>();

	public synchronized void addProxyDomain(String domain) {
		proxyDomains.add(domain);
	}

	public synchronized void addProxyDomain(List<String> domains) {
		proxyDomains.addAll(domains);
	}
}
