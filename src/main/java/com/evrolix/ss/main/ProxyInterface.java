package com.evrolix.ss.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrolix.ss.bean.AppProxyConfig;
import com.evrolix.ss.bean.RemoteServerBean;
import com.evrolix.ss.core.LocalVpnService;
import com.evrolix.ss.core.ProxyConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Proxy设置类
 * 
 */
public class ProxyInterface {

	/**当前应用包名**/
	public static String packagename;

	/**获取应用名**/
	public static String appName;

	/**
	 * Set only by init; startVPNService uses it to build and send the Intent.
	 */
	private Context mContext;

	/**配置类**/
	public static AppProxyConfig mConfig;

	private String proxyUrl;

	/**
	 * Collects URLs across calls; only stopProxy empties it.
	 */
	private List<String> proxylist = new ArrayList<String>();

	private List<RemoteServerBean> serverBeen = new ArrayList<RemoteServerBean>();

	/**
	 * 获取应用名 
	 */
	private void getAppName() {
		try {
			// labelRes is 0 when the label is a plain string rather than a resource, so getString
			// throws, the catch swallows it, and appName keeps its old value.
			int labelRes = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).applicationInfo.labelRes;
			appName = mContext.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加代理URL
	 * @param domain
	 */
	public void addProxyUrl(String domain) {
		ProxyConfig.Instance.addProxyDomain(domain);
	}

	/**
	 * 添加代理URL
	 * @param domain
	 */
	public void addProxyUrl(List<String> domain) {
		ProxyConfig.Instance.addProxyDomain(domain);
	}

	/**
	 * 获取配置类对象
	 */
	public AppProxyConfig getConfig() {
		return mConfig;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		this.mContext = context;
		packagename = mContext.getPackageName();
		getAppName();
	}

	/**
	  * 对传入的url做有效性校验 
	  */
	public boolean isValidUrl(String url) {
		try {
			if (url == null || url.isEmpty())
				return false;

			// Any string with this prefix passes with no further check, so every URL built below
			// is accepted.
			if (url.startsWith("ss://")) {
				return true;
			} else {
				Uri uri = Uri.parse(url);
				if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()))
					return false;

				if (uri.getHost() == null)
					return false;
			}

		} catch (Exception ex) {
			return false;
		}

		/* 校验通过 */
		return true;
	}

	/**
	 * 1.保存配置类对象
	 * 2.根据服务器配置信息生成代理URL
	 * 
	 * @param config
	 * 			Params  
	 */
	public void setConfig(AppProxyConfig config) {
		// Static, so it is shared by all instances.
		ProxyInterface.mConfig = config;
		setProxyData();
	}

	/**
	 * 获取代理数据 
	 */
	public void setProxyData() {
		if (mConfig == null) {
			return;
		}

		// Appends without clearing, so calling this twice adds each server's URL twice.
		serverBeen = mConfig.getServers();
		for (RemoteServerBean remoteServerBean : serverBeen) {
			proxyUrl = "ss://" + remoteServerBean.getMethod() + ":" + remoteServerBean.getPassword() + "@" + remoteServerBean.getHost() + ":"
					+ remoteServerBean.getPort();

			if (isValidUrl(proxyUrl)) {
				proxylist.add(proxyUrl);
			} else {
				System.out.println("The config URL is invalid.");
			}
		}
	}

	/**
	 * 根据服务器信息添加代理URL 
	 * 
	 * @param remoteServerBean 
	 * 			Params  
	 */
	public void setRequestData(RemoteServerBean remoteServerBean) {

		if (remoteServerBean == null) {
			return;
		}

		proxyUrl = "ss://" + remoteServerBean.getMethod() + ":" + remoteServerBean.getPassword() + "@" + remoteServerBean.getHost() + ":"
				+ remoteServerBean.getPort();

		if (isValidUrl(proxyUrl)) {
			proxylist.add(proxyUrl);
		} else {
			System.out.println("The config URL is invalid.");
		}
	}

	/**
	 * 启动Proxy连接 
	 */
	public void startVPNService() {
		// IsRunning is set before the service starts, so a second call made while running goes to
		// the else branch.
		if ((!LocalVpnService.IsRunning) && (proxylist != null)) {
			LocalVpnService.IsRunning = true;
			// The service gets this list object itself, so later additions and clear() also change
			// what the service sees.
			LocalVpnService.ProxyUrl = proxylist;
			Intent intent = new Intent(mContext, LocalVpnService.class);
			mContext.startService(intent);
		} else {
			System.out.println("Open VPN errer");
		}
	}

	/**
	 * 关闭Proxy连接 
	 */
	public void stopProxy() {
		// This clears the list object that LocalVpnService.ProxyUrl also holds, and makes no
		// stopService call.
		LocalVpnService.IsRunning = false;
		proxylist.clear();
	}
}
