/*
 * Builds an HTTP Basic credential once, at construction. It is exposed either as an Authorization
 * header map or as a Proxy-Authorization header line.
 */
package com.hs.hsblibray.http.proxy;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * unicom proxy auth info
 */
public class UnicomAuthInfo extends AuthInfo {

	private final static String HTTP_AUTH_KEY = "Authorization";

	private final static String AUTH_VALUE = "Basic %s";

	private final static String TCP_AUTH = "Proxy-Authorization: %s";

	private String mAuthValue;

	public UnicomAuthInfo(String username, String password) {
		super(username, password);

		// Example: user "a" and password "b" give "a:b", which encodes to "YTpi" and becomes
		// "Basic YTpi".
		String authInfo = String.format("%s:%s", username, password);
		String encoded = Base64.encodeToString(authInfo.getBytes(), Base64.NO_WRAP);
		mAuthValue = String.format(AUTH_VALUE, encoded);
	}

	@Override
	public String getTcpProxyAuthInfo() {
		return String.format(TCP_AUTH, mAuthValue);
	}

	@Override
	public Map<String, String> getHttpProxyAuthInfo() {
		Map<String, String> headers = new HashMap<String, String>();
		// A new map is built on each call, so callers may change it freely.
		headers.put(HTTP_AUTH_KEY, mAuthValue);
		return headers;
	}
}
