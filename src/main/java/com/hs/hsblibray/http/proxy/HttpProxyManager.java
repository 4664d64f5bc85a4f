/*
 * Holds one process-wide proxy configuration and applies it in three places: the shared
 * HttpClient's parameters, the default Authenticator used by HttpURLConnection, and Authorization
 * headers added to each request. HttpConfig.setProxyEnabled is the entry point. It records the
 * flag, then applies both stacks using the proxy list and the credential map kept in that same
 * HttpConfig. Proxy entries and credentials are chosen by the current network type: type 2 selects
 * WAP_HTTP entries and any other type selects NET_HTTP. Credentials are stored Base64-encoded and
 * are decoded each time they are applied.
 */
package com.hs.hsblibray.http.proxy;

import android.util.Base64;
import android.util.Log;

import com.hs.hsblibray.config.BasicConfig;
import com.hs.hsblibray.http.BaseHttpClient;
import com.hs.hsblibray.http.Request;
import com.hs.hsblibray.utils.StringUtils;

import java.io.Serializable;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Http ,https 代理管理
 */
public class HttpProxyManager {
	private static final String TAG = "HttpProxyManagerTag";

	/**
	 * Kind codes used as HttpProxyInfo.ipType values and as keys of authorizationInfos; only the
	 * two HTTP codes are ever selected by this class.
	 */
	public class ProxyNetType {
		// wap proxy
		public static final int WAP_HTTP = 100;
		public static final int WAP_TCP = 101;
		// direct proxy
		public static final int NET_HTTP = 200;
		public static final int NET_TCP = 201;
	}

	/**
	 * Created by getInstance on its first call; the public constructor still allows separate
	 * instances, each with its own config.
	 */
	private static HttpProxyManager mInstance;

	/**
	 * HttpConfig is an inner class bound to this manager, so its setProxyEnabled drives this
	 * manager's apply methods.
	 */
	public HttpConfig mGlobalHttpConfig = new HttpConfig();

	public HttpProxyManager() {

		mGlobalHttpConfig = new HttpConfig();
	}

	public static HttpProxyManager getInstance() {
		if (null == mInstance) {
			mInstance = new HttpProxyManager();
		}
		return mInstance;
	}

	public HttpConfig getGlobalHttpConfig() {
		return mGlobalHttpConfig;
	}

	/**
	 * 设置代理的使能状态
	 */
	public boolean setProxyEnabled(boolean isProxyEnabled) {
		// Delegates to the config, which stores the flag and reapplies both the HttpURLConnection
		// and the HttpClient settings; returns true only if both succeed.
		return mGlobalHttpConfig.setProxyEnabled(isProxyEnabled);
	}

	/**
	 * 设置proxy到httpclient
	 */
	public boolean setHttpClientProxy(boolean isProxyEnabled) {
		// Starts as false so that every early return, such as absent or unreadable client params,
		// reports failure.
		boolean result = false;
		HttpParams httpParams;
		try {
			httpParams = BaseHttpClient.getHttpClient().getParams();
			if (null == httpParams) {
				//fail to getHttpParams
				return result;
			}
		} catch (Exception e) {
			Log.e(TAG, "setHttpClientProxy error! " + e);
			return result;
		}
		// The proxy is installed only when enabling with a complete config: proxy flag, auth flag,
		// at least one credential and at least one proxy entry. Any other case takes the else
		// branch, which clears the proxy.
		if (isProxyEnabled && mGlobalHttpConfig.isProxyWithAuthEnabled()) {
			HttpProxyInfo httpProxyInfo = getProxyInfoForNetwork();

			// getProxyInfoForNetwork never returns null. When nothing matches it returns an entry
			// with an empty ip, which leads to the skip branch and leaves the earlier params as
			// they were.
			if (null != httpProxyInfo
					&& !StringUtils.isEmpty(httpProxyInfo.ip)) {
				//添加连接超时时间
				HttpConnectionParams.setConnectionTimeout(httpParams,mGlobalHttpConfig.getConnectionTimeout());
				//添加socket超时时间
				HttpConnectionParams.setSoTimeout(httpParams, mGlobalHttpConfig.getSocketTimeout());
				// The proxy route is set as a client-wide default, so every request through the
				// shared client goes via this host and port. Timeouts here default to 30000 ms for
				// connecting and 60000 ms for the socket.
				HttpHost proxy = new HttpHost(httpProxyInfo.ip, httpProxyInfo.port);
				httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY,
																	 proxy);
				result = true;
				Log.i(TAG, "set httpParams DEFAULT_PROXY, ip = "
																 + httpProxyInfo.ip
																 + " port = " + httpProxyInfo.port);
			} else {
				Log.i(TAG, "skip set httpParams DEFAULT_PROXY");
				result = false;
			}

		} else {
			Log.i(TAG, "set httpParams DEFAULT_PROXY");
			// Without a proxy, both timeouts use normalTimeout, which is 10000 ms by default.
			HttpConnectionParams.setConnectionTimeout(httpParams, mGlobalHttpConfig.getNormalTimeout());
			HttpConnectionParams.setSoTimeout(httpParams, mGlobalHttpConfig.getNormalTimeout());
			httpParams.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			// Example: disabling returns true, while enabling with an incomplete config returns
			// false because no proxy was set.
			result = !isProxyEnabled;
		}
		return result;
	}

	/**
	 * 添加鉴权信息
	 *
	 * @param request
	 */
	public void setHttpHeaderProxyAuth(Request request) {
		// This flag only gates the logging; the real gate is isProxyWithAuthEnabled below.
		boolean isProxyEnabledFlag = mGlobalHttpConfig.isProxyEnabled;
		if (null == request
				|| !mGlobalHttpConfig.isProxyWithAuthEnabled()) {
			if (isProxyEnabledFlag) {
				Log.i(TAG, "skip set authorization, disabled or empty info.");
			}
			return;
		}
		// Credentials are looked up by the current network kind. A map holding only a NET_HTTP
		// entry therefore gives no header on network type 2.
		int proxyNetType = getProxyNetType();
		// AuthInfo here is this class's inner holder, not the abstract AuthInfo of the same
		// package.
		AuthInfo authInfo = mGlobalHttpConfig.getAuthorizationInfos()
				.get(proxyNetType);
		if (null != authInfo) {
			// The stored values must be Base64. They are decoded here and then re-encoded by
			// UnicomAuthInfo into a Basic credential.
			String userName = new String(Base64.decode(authInfo.userName, Base64.NO_WRAP));
			String password = new String(Base64.decode(authInfo.passWord, Base64.NO_WRAP));
			// Headers are put into the request's own map. A null map adds nothing, and an existing
			// key with the same name is overwritten.
			if (null != request.getHeaders()) {
				Map<String, String> proxyAuthInfo = new UnicomAuthInfo(userName, password)
						.getHttpProxyAuthInfo();
				request.getHeaders().putAll(proxyAuthInfo);
				if (isProxyEnabledFlag) {
					Log.d(TAG, "add proxy header, netType = " + proxyNetType);
				}
			}
		} else {
			if (isProxyEnabledFlag) {
				Log.w(TAG, "skip set authorization,can't find.");
			}
		}
	}

	/**
	 * 设置HttpUrlConnectionAuth鉴权
	 */
	private boolean setHttpUrlConnectionProxyAuth(boolean isProxyEnabled) {
		// Returns true when credentials were installed or when disabling. Enabling without usable
		// credentials ends as false.
		boolean result = true;
		Log.i(TAG, "setHttpUrlConnectionProxyAuth " + isProxyEnabled);
		// When disabling or when the config is incomplete, an empty Authenticator replaces any
		// earlier one, so old proxy credentials are no longer offered.
		if (isProxyEnabled && mGlobalHttpConfig.isProxyWithAuthEnabled()) {
			int proxyNetType = getProxyNetType();
			AuthInfo authInfo = mGlobalHttpConfig.getAuthorizationInfos()
					.get(proxyNetType);
			if (null != authInfo) {
				// Decodes the stored Base64 text into the plain user name and password, which the
				// anonymous class below captures.
				final String userName = new String(Base64.decode(authInfo.userName.getBytes(), Base64.NO_WRAP));
				final String password = new String(Base64.decode(authInfo.passWord.getBytes(), Base64.NO_WRAP));
				// setDefault is process-wide, so this replaces the authenticator for every
				// HttpURLConnection in the app.
				Authenticator.setDefault(new Authenticator() {
					protected PasswordAuthentication getPasswordAuthentication() {
						// Only the proxy's own challenges get the proxy credentials.
						if (getRequestorType() != RequestorType.PROXY) {
							return null;
						}
						return new PasswordAuthentication(userName,
																						 password.toCharArray());
					}
				});
				return true;
			} else {
				Log.w(TAG,
							"fail to set HttpUrlConnection basic auth. can't get authInfo.");
			}
		} else {
			// clear all AUTH info
			Authenticator.setDefault(new Authenticator() {
			});
		}
		// Reached only after the else branch or a missing credential; when enabling, either case
		// means proxy auth was not installed.
		if (isProxyEnabled) {
			result = false;
		}
		return result;
	}

	/**
	 * 获取http,https网络类型 wap net is 100,other is 200.
	 */
	private int getProxyNetType() {
		int proxyNetType = ProxyNetType.NET_HTTP;
		int networkType = NetworkUtils.getNetworkType(BasicConfig.getInstance().getAppContext());
		// Only network type 2 maps to WAP_HTTP (100); every other value maps to NET_HTTP (200).
		if (networkType == 2) {
			proxyNetType = ProxyNetType.WAP_HTTP;
		}
		return proxyNetType;
	}

	/**
	 * 获取http,https 网络类型对应的代理服务器IP，PORT
	 */
	private HttpProxyInfo getProxyInfoForNetwork() {
		int networkType = NetworkUtils.getNetworkType(BasicConfig.getInstance().getAppContext());

		// On network type 2, the first WAP_HTTP entry in list order wins; if there is none, the
		// NET_HTTP search below is the fallback.
		if (networkType == 2) {
			Iterator<HttpProxyInfo> iterator = mGlobalHttpConfig.getProxyInfos()
					.iterator();
			while (iterator.hasNext()) {
				HttpProxyInfo httpProxyInfo = iterator.next();
				if (httpProxyInfo.ipType == ProxyNetType.WAP_HTTP) {
					return httpProxyInfo;
				}
			}
		}
		// Entries of the TCP kinds are never matched by either search.
		Iterator<HttpProxyInfo> iterator = mGlobalHttpConfig.getProxyInfos()
				.iterator();
		while (iterator.hasNext()) {
			HttpProxyInfo httpProxyInfo = iterator.next();
			if (httpProxyInfo.ipType == ProxyNetType.NET_HTTP) {
				return httpProxyInfo;
			}
		}
		// Returns an empty entry instead of null; its blank ip makes setHttpClientProxy skip the
		// proxy.
		return new HttpProxyInfo();
	}

	/**
	 * 代理信息
	 */
	public static class ProxyInfo implements Serializable {
		public String ip = "";
		public int port = 0;
		public String username = "";
		public String password = "";

		/**
		 * @see ProxyNetType
		 */
		public int ipType = 0;

		public ProxyInfo() {
		}

		public ProxyInfo(String ip, int port, String username,
										 String password, int ipType) {
			super();
			this.ip = ip;
			this.port = port;
			this.username = username;
			this.password = password;
			this.ipType = ipType;
		}

		@Override
		public String toString() {
			// Username and password are left out of the text form.
			return "ProxyInfo{" + "ip:" + ip + ";port:" + port + ";"
												 + "ipType:" + ipType + ";" + "}";
		}
	}

	/**
	 * 代理服务器IP，PORT 信息
	 */
	public static class HttpProxyInfo {
		public String ip = "";
		public int port = 0;

		/**
		 * @see ProxyNetType
		 */
		public int ipType = 0;

		public HttpProxyInfo() {
		}

		/**
		 * The argument order is ip, type, port, e.g. new HttpProxyInfo(host,
		 * ProxyNetType.NET_HTTP, 80). Swapping type and port still compiles, since both are int.
		 */
		public HttpProxyInfo(String ip, int type, int port) {
			this.ip = ip;
			this.ipType = type;
			this.port = port;
		}
	}

	/**
	 * 系统环境变量HTTP协议代理鉴权
	 */
	public class AuthInfo {
		/**
		 * Both values must be Base64-encoded, since every reader decodes them before use.
		 */
		public String userName = "";
		public String passWord = "";
	}

	/**
	 * http proxy configuration
	 */

	public class HttpConfig {
		/**
		 * Set together with isAuthorizationEnabled by setProxyEnabled; all timeouts below are in
		 * milliseconds.
		 */
		private boolean isProxyEnabled = false;
		private boolean isAuthorizationEnabled = false;
		private int connectionTimeout = 30*1000;
		private int socketTimeout = 60*1000;
		private int normalTimeout = 10*1000;
		// key为ProxyNetType
		private Map<Integer, AuthInfo> authorizationInfos;
		/**
		 * Searched in insertion order, so the first entry of a kind takes precedence over later
		 * duplicates.
		 */
		private List<HttpProxyInfo> proxyInfos;

		public HttpConfig() {
			isAuthorizationEnabled = false;
			isProxyEnabled = false;

			authorizationInfos = new HashMap<Integer, AuthInfo>();

			proxyInfos = new ArrayList<HttpProxyInfo>();
		}

		/**
		 * is httpProxyEnabled with AuthorizationEnable & AuthorizationInfo &
		 * ProxyNetType
		 */
		public boolean isProxyWithAuthEnabled() {
			// All four conditions must hold; an empty proxy list or an empty credential map alone
			// turns off both proxy routing and auth headers.
			return isProxyEnabled
																		 && isAuthorizationEnabled
																		 && authorizationInfos.size() > 0
																		 && proxyInfos.size() > 0;
		}

		/**
		 * set status of HttpProxy
		 *
		 * @param isProxyEnabled
		 */
		public boolean setProxyEnabled(boolean isProxyEnabled) {
			Log.i(TAG, "setProxyEnabled enable = " + isProxyEnabled);
			this.isProxyEnabled = isProxyEnabled;
			// The auth flag must be set before the two apply calls, because both read
			// isProxyWithAuthEnabled.
			setAuthorizationEnabled(isProxyEnabled);
			// Both calls always run, because each result is stored before the two are combined.
			// Add entries and credentials before this call: later additions do not reapply the
			// client or Authenticator settings, though request headers read them each time.
			boolean urlConnectionResult = setHttpUrlConnectionProxyAuth(isProxyEnabled);
			Log.i(TAG, "setProxyEnabled result = " + urlConnectionResult);
			boolean httpClientResult = setHttpClientProxy(isProxyEnabled);

			return httpClientResult && urlConnectionResult;
		}

		public Map<Integer, AuthInfo> getAuthorizationInfos() {
			return authorizationInfos;
		}

		public void addAuthorizationInfo(int proxyNetType, String newUserName,
																		 String newPassword) {
			AuthInfo authInfo = new AuthInfo();
			authInfo.userName = newUserName;
			authInfo.passWord = newPassword;
			// A second call for the same type replaces the earlier credential; pass Base64-encoded
			// values.
			this.authorizationInfos.put(proxyNetType, authInfo);
		}

		public List<HttpProxyInfo> getProxyInfos() {
			// Returns the live list; callers add proxy entries to it directly.
			return proxyInfos;
		}

		public boolean isProxyEnabled() {
			return isProxyEnabled;
		}

		private void setAuthorizationEnabled(
				boolean isAuthorizationEnabled) {
			this.isAuthorizationEnabled = isAuthorizationEnabled;
		}

		public boolean isAuthorizationEnabled() {
			return isAuthorizationEnabled;
		}

		public int getConnectionTimeout() {
			return connectionTimeout;
		}

		/**
		 * Like the other timeout setters, this takes effect only when setHttpClientProxy next
		 * runs.
		 */
		public void setConnectionTimeout(int connectionTimeout) {
			this.connectionTimeout = connectionTimeout;
		}

		public int getSocketTimeout() {
			return socketTimeout;
		}

		public void setSocketTimeout(int socketTimeout) {
			this.socketTimeout = socketTimeout;
		}

		public int getNormalTimeout() {
			return normalTimeout;
		}

		public void setNormalTimeout(int normalTimeout) {
			this.normalTimeout = normalTimeout;
		}
	}
}
