/*
 * Holds the remote server list for the proxy as one list, created empty with the object; the
 * getter hands back that same list, never a copy.
 */
package com.evrolix.ss.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理配置：远程服务器列表
 */
public class AppProxyConfig {

	private List<RemoteServerBean> servers = new ArrayList<RemoteServerBean>();

	/** 可修改的服务器列表，调用方直接往里添加 **/
	public List<RemoteServerBean> getServers() {
		return servers;
	}
}
