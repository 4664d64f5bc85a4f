/*
 * Checks host reachability with the system ping command and resolves host names to IP addresses.
 * startPing runs the check on a new thread and reports back through the caller's Handler.
 * getPingResult and the lookup methods run synchronously on the calling thread and can block on
 * the network. Each ping launches a child process that is destroyed when the method finishes.
 */
package com.hs.hs_kq.utils;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
* ping 结果消息：111 成功（obj 为输出），10 失败（obj 为地址），112 异常
* */
public class PingUtil {
    
    public static void startPing(final String ipString, final Handler mHandler) {
        // A separate thread is needed because waitFor blocks until ping exits; results return only
        // via Handler messages, so they arrive on the Handler's thread.
        Thread thread = new Thread() {
            public void run() {
                isPingSuccess(3, ipString, mHandler);
            }
        };
        thread.start();
    }

    /**
     * 隐式ping一次，并把结果发送给 mHandler.
     * 
     * @param pingNum
     *            ---- 未使用.
     * @param m_strForNetAddress
     *            ---- ping net address.
     */
    private static void isPingSuccess(int pingNum, String m_strForNetAddress, Handler mHandler) {
        StringBuffer tv_PingInfo = new StringBuffer();
        Process process = null;
        try {
            // Passing an argument array keeps the address as one argument; -c 1 sends one request
            // and -w 1 caps the run at about one second.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "1", m_strForNetAddress});
            int status = process.waitFor();// 执行ping指令并取回数，status结果执行状态,0为成功，其他为失败
            if (status == 0) {// 连网顺畅
                // Output is read only after ping has exited, and only on success; each line is
                // re-terminated with CRLF before it is sent.
                BufferedReader buf = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String str;
                while ((str = buf.readLine()) != null) {
                    str = str + "\r\n";
                    tv_PingInfo.append(str);
                }
                Message msg = new Message();
                msg.obj = tv_PingInfo.toString();
                msg.what = 111;
                mHandler.sendMessage(msg);
                return;
            }
            // 连网受阻
            Message msg = new Message();
            msg.obj = m_strForNetAddress;
            msg.what = 10;
            mHandler.sendMessage(msg);
        } catch (Exception ex) {// 出现异常
            ex.printStackTrace();
            // Any failure to launch or read ping, including interruption while waiting, reports
            // the bare exception code with no obj.
            mHandler.sendEmptyMessage(112);
        } finally {
            // Runs on every path, so the ping process and its streams are always released.
            if (process != null) {
                process.destroy();
            }
        }
    } 
    /**
     * 通过名称获取ip
     */
	public static String GetInetAddress(String host) {
	    // Falls back to the preset string when the lookup fails; getByName may block on a DNS
	    // query.
	    String IPAddress ="ws://open.ys7.com";
	    try {
	        InetAddress inetAddress = InetAddress.getByName(host);
	        IPAddress = inetAddress.getHostAddress();
	    } catch (UnknownHostException e) {
	        e.printStackTrace();
	    }
	    return IPAddress;
	}

    /**
     * 获取ip
     */
	public static String GetIp(String host) {
        InetAddress address = null;
        try {
            // A null host resolves to the loopback address rather than failing.
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            
        }
        // An empty string when the host cannot be resolved.
        String ip = address == null ? "" : address.getHostAddress();
        return ip;
    }
    
    public static String getPingResult(String m_strForNetAddress) {
        // Returns the collected output only when ping exits with status 0; a non-zero status or
        // any exception gives an empty string.
        String result = "";
        Process process = null;
        try {
            String ping_str = "ping -c 1 -w 1 " + "pinghost.example";
            // exec(String) splits the command on whitespace, so it runs with the same one-request,
            // one-second limits as isPingSuccess.
            process = Runtime.getRuntime().exec(ping_str);	
            int status = process.waitFor();
            // 执行ping指令并取回数，status结果执行状态,0为成功，其他为失败
            if (status == 0) {
                BufferedReader buf = new BufferedReader(new InputStreamReader(process.getInputStream()));
                StringBuilder tv_PingInfo = new StringBuilder();
                String str;
                while ((str = buf.readLine()) != null) {
                    str = str + "\r\n";
                    tv_PingInfo.append(str);
                }
                result = tv_PingInfo.toString();
                return result;
            } else {// 连网受阻
                return result;
            }
        } catch (Exception ex) {// 出现异常
            ex.printStackTrace();
            return result;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

    }
}
