package com.vellarex.cyxbwsdk.core;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.Resolver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * This okhttp Dns asks one fixed resolver first and falls back to the system resolver whenever
 * that gives nothing.
 */
public class DnsResolver implements Dns {
    private DnsManager dnsManager;

    public DnsResolver() {
        try {
            // getByName on a numeric literal does no lookup. If it still throws, dnsManager stays
            // null and every lookup uses Dns.SYSTEM.
            // The resolver address can be set with -Dcyxbw.dns.server, e.g. to this machine in tests.
            IResolver resolver = new Resolver(InetAddress.getByName(System.getProperty("cyxbw.dns.server", "119.29.29.29")));
            dnsManager = new DnsManager(NetworkInfo.normal, new IResolver[]{resolver});
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (dnsManager == null){
            return Dns.SYSTEM.lookup(hostname);
        }
        try {
            String[] ips = dnsManager.query(hostname);
            // A null or empty answer falls back to the system resolver rather than returning an
            // empty list.
            if (ips == null || ips.length == 0) {
                return Dns.SYSTEM.lookup(hostname);
            }
            List<InetAddress> res = new ArrayList<>();
            for (String ipStr : ips) {
                // Each entry is an IP literal, so getAllByName only parses it.
                res.addAll(Arrays.asList(InetAddress.getAllByName(ipStr)));
            }
            return res;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
