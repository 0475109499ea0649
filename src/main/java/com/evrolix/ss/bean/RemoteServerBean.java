/*
 * Carries one remote server's cipher method, password, host and port. The fields are set only in
 * the constructor and have no setters. No value is checked, so null strings or any int port pass
 * through as given.
 */
package com.evrolix.ss.bean;

/**
 * 远程 shadowsocks 服务器：加密方式、密码、地址、端口
 */
public class RemoteServerBean {

	private String method;

	private String password;

	private String host;

	private int port;

	public RemoteServerBean(String method, String password, String host, int port) {
		this.method = method;
		this.password = password;
		this.host = host;
		this.port = port;
	}

	public String getMethod() {
		return method;
	}

	public String getPassword() {
		return password;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
