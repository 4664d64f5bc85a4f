/*
 * Exercises the bundled hsblibray classes and several app utils under Robolectric, without the
 * test server. The proxy test gives one HttpProxyManager a normal and a WAP proxy and, after each
 * switch, checks three places it writes to: the shared HTTP client's params, the JVM-wide
 * Authenticator and a request's Authorization header. The upload test builds a file-backed request
 * limited to a byte range and checks the streamed body, its progress callbacks and the buffer it
 * borrows from a pool through Processor. The remaining tests cover the library root folder, the
 * storage and network utils with and without mounted storage, and one JSON reply parse.
 */
package com.hs.hs_kq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;

import com.hs.hsblibray.config.BasicConfig;
import com.hs.hsblibray.http.BaseHttpClient;
import com.hs.hsblibray.http.ByteArrayPool;
import com.hs.hsblibray.http.FileUploadRequest;
import com.hs.hsblibray.http.Request;
import com.hs.hsblibray.http.RequestIntercepter;
import com.hs.hsblibray.http.RequestParam;
import com.hs.hsblibray.http.RequestProcessor;
import com.hs.hsblibray.http.form.RandomProgressStreamEntity;
import com.hs.hsblibray.http.proxy.HttpProxyManager;
import com.hs.hsblibray.http.proxy.HttpProxyManager.HttpProxyInfo;
import com.hs.hsblibray.http.proxy.HttpProxyManager.ProxyNetType;
import com.hs.hs_kq.utils.JsonTools;
import com.hs.hs_kq.utils.NetCache;
import com.hs.hs_kq.utils.PingUtil;
import com.hs.hs_kq.utils.ResultUitl;
import com.hs.hs_kq.utils.SDUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.Authenticator;
import java.net.Authenticator.RequestorType;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The maker's library calls: proxy settings, the ranged upload body, the root folder; and the app's own utils. */
@RunWith(RobolectricTestRunner.class)
public class HsbLibraryTest {

    @Test
    public void proxySettingsFollowTheNetworkAndSwitchOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The library's singleton config is given the app context before any manager call.
        BasicConfig.getInstance().setAppContext(app);
        HttpProxyManager manager = new HttpProxyManager();
        HttpProxyManager.HttpConfig config = manager.getGlobalHttpConfig();
        // Proxies are keyed by network type; the authorization entries below use the same keys and
        // take Base64-encoded user and password fields.
        config.getProxyInfos().add(new HttpProxyInfo("127.0.0.1", ProxyNetType.NET_HTTP, 8080));
        config.getProxyInfos().add(new HttpProxyInfo("127.0.0.2", ProxyNetType.WAP_HTTP, 80));
        config.addAuthorizationInfo(ProxyNetType.NET_HTTP, base64("user"), base64("pw"));
        config.addAuthorizationInfo(ProxyNetType.WAP_HTTP, base64("wap"), base64("wpw"));
        // Read once here; every assert below reads this same params object after a switch.
        HttpParams params = BaseHttpClient.getHttpClient().getParams();

        // On the default emulated network the NET_HTTP entry is chosen, and proxying sets a 30000
        // ms connect timeout and a 60000 ms socket timeout.
        assertTrue(manager.setProxyEnabled(true));
        assertEquals(new HttpHost("127.0.0.1", 8080), params.getParameter(ConnRoutePNames.DEFAULT_PROXY));
        assertEquals(30000, HttpConnectionParams.getConnectionTimeout(params));
        assertEquals(60000, HttpConnectionParams.getSoTimeout(params));
        // The default Authenticator returns the credentials decoded to plain text, and only for
        // proxy requests; a server request gets null.
        assertEquals("user:pw", defaultCredentials(RequestorType.PROXY));
        assertNull(defaultCredentials(RequestorType.SERVER));
        // The header value is Basic followed by the Base64 form of user:password.
        assertEquals("Basic dXNlcjpwdw==", proxyHeader(manager));

        // a mobile network on a WAP APN takes the WAP proxy and its credentials
        NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // A mobile connection whose extra info names a WAP APN makes the next enable pick the
        // WAP_HTTP entry with port 80 and its own credentials.
        shadowOf(wap).setExtraInfo("cmwap");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wap);
        assertTrue(manager.setProxyEnabled(true));
        assertEquals(new HttpHost("127.0.0.2", 80), params.getParameter(ConnRoutePNames.DEFAULT_PROXY));
        assertEquals("wap:wpw", defaultCredentials(RequestorType.PROXY));
        assertEquals("Basic d2FwOndwdw==", proxyHeader(manager));

        // Switching off removes the proxy, sets both timeouts to 10000 ms, and leaves no
        // Authenticator answer and no header.
        assertTrue(manager.setProxyEnabled(false));
        assertNull(params.getParameter(ConnRoutePNames.DEFAULT_PROXY));
        assertEquals(10000, HttpConnectionParams.getConnectionTimeout(params));
        assertEquals(10000, HttpConnectionParams.getSoTimeout(params));
        assertNull(defaultCredentials(RequestorType.PROXY));
        assertNull(proxyHeader(manager));
    }

    private static String base64(String text) {
        // Uses the platform default charset; the values here are ASCII, so the charset does not
        // change the bytes.
        return Base64.getEncoder().encodeToString(text.getBytes());
    }

    private static String defaultCredentials(RequestorType type) {
        // Queries the JVM-wide default Authenticator; requestPasswordAuthentication returns null
        // when none is installed or it gives no answer, and that becomes null here.
        PasswordAuthentication auth = Authenticator.requestPasswordAuthentication("127.0.0.1", null, 80, "http", "", "basic", null, type);
        return auth == null ? null : auth.getUserName() + ":" + new String(auth.getPassword());
    }

    private static String proxyHeader(HttpProxyManager manager) {
        // A throwaway request with null callbacks; only its header map is read.
        Request<String> request = new Request<>("http://127.0.0.1/", null, null);
        manager.setHttpHeaderProxyAuth(request);
        return request.getHeaders().get("Authorization");
    }

    @Test
    public void uploadBodyWritesTheRangeWithThePoolsBufferAndReportsProgress() throws Exception {
        byte[] data = new byte[10000];
        // The fixed seed 7 gives the same file content on every run.
        new Random(7).nextBytes(data);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        List<String> progress = new ArrayList<>();
        FileUploadRequest<String> request = new FileUploadRequest<>("http://127.0.0.1/upload", new RequestParam(),
                null, null, info -> progress.add(info.progress + "/" + info.total), file);
        ByteArrayPool pool = new ByteArrayPool(4096);
        byte[] pooled = new byte[2048];
        // The 2048-byte array is put into the pool first, so it is the buffer the body borrows;
        // the final asserts check it by identity.
        pool.returnBuf(pooled);
        request.setRequestProcessor(new Processor(pool));
        // Start and end bound a half-open range: 1000 to 6000 is 5000 bytes, offsets 1000 through
        // 5999.
        request.setStart(1000);
        request.setEnd(6000);

        HttpEntity entity = request.getPostEntity();
        assertTrue(entity.isStreaming());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        entity.writeTo(body);
        assertEquals(5000, entity.getContentLength());
        assertArrayEquals(Arrays.copyOfRange(data, 1000, 6000), body.toByteArray());
        // Progress comes once per 2048-byte read: 2048, 4096, then the last 904 bytes give 5000,
        // each against the total of 5000; that last read covers offsets 5096 (1000 + 4096) to
        // 5999.
        assertEquals(Arrays.asList("2048/5000", "4096/5000", "5000/5000"), progress);
        // the pool's buffer carried the last 904 bytes and went back to the pool
        assertArrayEquals(Arrays.copyOfRange(data, 5096, 6000), Arrays.copyOf(pooled, 904));
        // getBuf(2048) hands back the very same array.
        assertSame(pooled, pool.getBuf(2048));

        File missing = new File(file.getParentFile(), "missing.bin");
        // The constructor fails on a missing file with FileNotFoundException and creates no file.
        assertThrows(FileNotFoundException.class, () -> new RandomProgressStreamEntity(new ByteArrayInputStream(data), request, missing, 0, 10));
        assertFalse(missing.exists());
    }

    /** The caller's request processor; the upload body only borrows its buffer pool. */
    private static class Processor implements RequestProcessor {
        private final ByteArrayPool pool;

        Processor(ByteArrayPool pool) {
            this.pool = pool;
        }

        public ByteArrayPool getByteArrayPool() {
            return pool;
        }

        /**
         * Returns the request unchanged without queuing or running it.
         */
        public Request add(Request request) {
            return request;
        }

        public void cancelAll() { }
        public void cancelAll(RequestFilter filter) { }
        public void cancelAll(Object tag) { }
        public void addRequestIntercepter(RequestIntercepter intercepter) { }
        public void start() { }
        public void stop() { }
        public AtomicBoolean getPause() {
            // A new false flag on every call, so nothing can pause through it.
            return new AtomicBoolean();
        }
        public void finish(Request request) { }
        public void pause() { }
        public void resume() { }
        public void setHandler(Handler handler) { }
        public Handler getHandler() {
            return null;
        }
        public void setDebug(boolean debug) { }
        public boolean isDebug() {
            return false;
        }
    }

    @Test
    public void rootDirIsAnExistingFolderUnderTheCacheDir() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig config = BasicConfig.getInstance();
        config.setAppContext(app);
        // The folder is resolved under the app's cache directory and exists by the time getRootDir
        // is read.
        config.setRootDir("hs_kq");
        assertTrue(config.getRootDir().isDirectory());
        assertEquals(app.getCacheDir(), config.getRootDir().getParentFile());
    }

    @Test
    public void appUtilsWithoutACardAReplyOrAHost() {
        // external storage is not mounted here
        SDUtil.clearAcache();
        // With no mounted storage the cache path is null, and clearing it beforehand does not
        // throw.
        assertNull(SDUtil.acachePath());
        // A null reply yields an empty message rather than null.
        assertEquals("", ResultUitl.getMsg(null));
        // An unresolvable host gives an empty string; the .invalid domain is reserved and never
        // resolves.
        assertEquals("", PingUtil.GetIp("nohost.invalid"));
    }

    @Test
    public void appUtilsOnAMountedCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Once storage is mounted, matching ALL with DOWNLOAD gives the download root constant.
        assertEquals(NetCache.DZ_DOWN_LOAD_ROOT_DIR, NetCache.matchTpye(NetCache.ALL, NetCache.CacheType.DOWNLOAD));
        // this machine has no /sdcard to write the picture to
        assertNull(SDUtil.saveBitmap(80, "photo", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void retroactiveRulesKeepTheirHours() {
        String reply = "{\"resMsg\":{\"code\":1000,\"message\":\"获取成功\"},"
                + "\"datas\":[{\"ruleID\":\"12\",\"ruleName\":\"下班\",\"ruleHour\":\"18:00\"}]}";
        // Its result is discarded; the call only has to accept the reply without throwing before
        // the event is parsed.
        JsonTools.getResultMessage(reply);
        // The hour string passes through the parse unchanged.
        assertEquals("18:00", JsonTools.getBqRuleInfoEvent(reply).bqRuleInfoList.get(0).ruleHour);
    }
}
