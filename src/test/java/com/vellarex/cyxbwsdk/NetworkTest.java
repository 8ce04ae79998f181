/*
 * Exercises the SDK's network layer in three parts. These are the Retrofit API through the test ad
 * server interceptor, the host chosen from the stored debug and UAT flags, and the DNS resolver
 * that asks its own server before the system one. The DNS test runs a small UDP server on the
 * loopback address, which answers two queries by hand and records the names it was asked.
 */
package com.vellarex.cyxbwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellarex.adserver.AdServerInterceptor;
import com.vellarex.cyxbwsdk.bean.ADConfigResult;
import com.vellarex.cyxbwsdk.core.AdApi;
import com.vellarex.cyxbwsdk.core.ApiUrls;
import com.vellarex.cyxbwsdk.core.DnsResolver;
import com.vellarex.cyxbwsdk.sharedpreference.LogPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void adApiGoesThroughTheInterceptors() throws Exception {
        // The config request carries the MID as a query parameter, which is how the interceptor
        // records and answers it.
        ADConfigResult result = AdApi.RetrofitHolder.getApi().getAdConfig(ApiUrls.getConfUrl(), "banner_tt").execute().body();
        assertEquals(23, result.data.get(0).sid);
        assertEquals("5001|||945001", result.data.get(0).key);
        // A tracking URL answers with an empty body.
        assertEquals("", AdApi.RetrofitHolder.getApi().getText("https://track.adserver.example/t?x=1").execute().body());
        assertTrue(AdServerInterceptor.REQUESTS.contains("https://api.adserver.example/ads/v1/conf/index?mid=banner_tt"));
    }

    @Test
    public void storedFlagsChooseTheHost() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(LogPreferenceHelper.PREF_NAME, Context.MODE_PRIVATE);
        assertEquals("https://api.adserver.example/ads/v1/conf/index", ApiUrls.getConfUrl());
        assertEquals("https://api.adserver.example/ads/v1/adrequest", ApiUrls.getAdRequestUrl());
        // commit() writes synchronously, so the next URL read already sees the flag.
        prefs.edit().putBoolean(LogPreferenceHelper.KEY_DEBUG_SERVER, true).commit();
        // With the debug flag the test host is used, and the ad module URL there has no /ads/v1
        // prefix.
        assertEquals("https://ads-test.adserver.example/conf/admodule", ApiUrls.getAdModuleUrl());
        assertEquals("https://ads-test.adserver.example/ads/v1/adrequest", ApiUrls.getAdRequestUrl());
        prefs.edit().putBoolean(LogPreferenceHelper.KEY_DEBUG_SERVER, false).putBoolean(LogPreferenceHelper.KEY_UAT_SERVER, true).commit();
        assertEquals("https://ads-test.adserver.example/stat/index", ApiUrls.getStatUrl());
        // The UAT flag moves the stat URL to the test host but leaves the offer-wall URL on the
        // api host.
        assertEquals("https://api.adserver.example/ads/v1/offerWall/url", ApiUrls.getOfferWallUrl());
    }

    /**
     * A DNS server on this machine (the resolver the test run names) answers one name with an
     * address and another with no answer, which goes on to the system's resolver.
     */
    @Test
    public void ownResolverFirstSystemOnNoAnswer() throws Exception {
        // The server thread writes this list and the test thread reads it, hence a thread-safe
        // list.
        List<String> asked = new CopyOnWriteArrayList<>();
        // The socket is bound before the server thread starts, so no query can arrive before it
        // exists.
        DatagramSocket socket = new DatagramSocket(53, InetAddress.getByName("127.0.0.1"));
        Thread server = new Thread(() -> {
            try {
                // Handles exactly two queries, one for each lookup below, and closing the socket
                // in finally ends a blocked receive if fewer arrive.
                for (int i = 0; i < 2; i++) {
                    DatagramPacket query = new DatagramPacket(new byte[512], 512);
                    socket.receive(query);
                    byte[] q = Arrays.copyOf(query.getData(), query.getLength());
                    // A DNS message header is 12 bytes, so the rest is the question, and its name
                    // labels hold the plain text that is searched for "known".
                    String name = new String(q, 12, q.length - 12, "ISO-8859-1");
                    asked.add(name);
                    boolean answer = name.contains("known");
                    ByteBuffer reply = ByteBuffer.allocate(512);
                    // The reply copies the query's ID and declares one question, one answer or
                    // none, and no other records, then echoes the question.
                    reply.put(q, 0, 2).putShort((short) 0x8180).putShort((short) 1).putShort((short) (answer ? 1 : 0)).putInt(0);
                    reply.put(q, 12, q.length - 12);
                    if (answer) {
                        reply.putShort((short) 0xC00C).putShort((short) 1).putShort((short) 1).putInt(600).putShort((short) 4).put(new byte[]{127, 0, 0, 7});
                    }
                    socket.send(new DatagramPacket(reply.array(), reply.position(), query.getSocketAddress()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.start();
        try {
            DnsResolver resolver = new DnsResolver();
            assertEquals(Collections.singletonList(InetAddress.getByName("127.0.0.7")), resolver.lookup("known.adserver.example"));
            // no answer: the system's resolver is asked, which knows no such name either
            try {
                resolver.lookup("nothing.adserver.example");
                fail();
            } catch (UnknownHostException expected) {
                // The second recorded query shows that the unknown name reached this server before
                // the system resolver was tried.
                assertTrue(asked.get(1).contains("nothing"));
            }
        } finally {
            socket.close();
        }
    }
}
