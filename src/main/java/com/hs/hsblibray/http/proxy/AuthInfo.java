/*
 * An abstract holder for proxy credentials. Subclasses turn the stored username and password into
 * a TCP header line and into a map of HTTP headers.
 */
package com.hs.hsblibray.http.proxy;

import java.util.Map;

public abstract class AuthInfo {
	public final String username;
	public final String password;

	public AuthInfo(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public abstract String getTcpProxyAuthInfo();

	/**
	 * Return HTTP protocol authorization headers by key-value
	 */
	public abstract Map<String, String> getHttpProxyAuthInfo();
}
