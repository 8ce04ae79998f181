/*
 * Declares the SDK's HTTP endpoints as a Retrofit interface and holds one lazily created client
 * for them. Each method takes the full request URL through @Url, so callers supply complete
 * addresses such as those built in ApiUrls. The base URL in RetrofitHolder only satisfies
 * Retrofit's builder. Callers reach the implementation through RetrofitHolder.getApi, whose first
 * call builds the OkHttp client with the provided interceptors, DnsResolver and fixed timeouts.
 * When logging is off, that client also skips system proxies and fails host verification for
 * certificates whose text names a known proxy tool.
 */
package com.vellarex.cyxbwsdk.core;

import com.vellarex.cyxbwsdk.base.util.LogUtil;
import com.vellarex.cyxbwsdk.bean.ADConfigResult;
import com.vellarex.cyxbwsdk.bean.ApiOutResult;
import com.vellarex.cyxbwsdk.bean.CloudControllerConfigResult;
import com.vellarex.cyxbwsdk.bean.StatResult;
import com.vellarex.cyxbwsdk.bean.Switch;
import com.orhanobut.logger.Logger;

import java.net.Proxy;
import java.security.cert.Certificate;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AdApi {

    @GET
    Call<Switch> getSwitch(@Url String url);

    /**
     * Sends the media id as the mid query parameter appended to the given URL.
     */
    @GET
    Call<ADConfigResult> getAdConfig(@Url String url, @Query("mid") String media);

    /**
     * The fixed headers mark the body and the expected reply as JSON; postApiOut carries the same
     * pair.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<StatResult> postStat(@Url String url, @Body RequestBody json);

    /**
     * Returns the raw body text, because ScalarsConverterFactory is registered first and handles
     * the String type.
     */
    @GET
    Call<String> getText(@Url String url);

    /**
     * Sends the config version as the query parameter v.
     */
    @GET
    Call<CloudControllerConfigResult> getCloudControllerConfig(@Url String url, @Query("v") String version);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<ApiOutResult> postApiOut(@Url String url, @Body RequestBody json);

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    class RetrofitHolder {
        /**
         * volatile, so a thread that passes the unsynchronized null check in getInstance sees a
         * fully constructed holder.
         */
        private static volatile RetrofitHolder instance;

        private AdApi service;

        /**
         * Lower-case substrings matched against the text of each peer certificate in the verifier
         * below.
         */
        private static final Set<String> proxyToolNames = new HashSet<>();
        static {
            proxyToolNames.add("proxy");
            proxyToolNames.add("jmeter");
            proxyToolNames.add("charles");
        }
        private static final Object instanceLock = new Object();
        /**
         * Double-checked locking: the lock is taken only while instance is null, and the second
         * check stops two racing threads from building two clients.
         */
        private static RetrofitHolder getInstance() {
            if (null == instance) {
                synchronized (instanceLock) {
                    if (null == instance) {
                        instance = new RetrofitHolder();
                    }
                }
            }
            return instance;
        }

        /**
         * Can return null, because a constructor failure leaves service unassigned.
         */
        public static AdApi getApi() {
            return getInstance().getService();
        }

        private AdApi getService() {
            return service;
        }

        private RetrofitHolder() {
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                for (Interceptor interceptor : InterceptorProvider.getInterceptors()) {
                    builder.addInterceptor(interceptor);
                }

                // when logging is off, bypass proxies and reject certificates issued by proxy tools such as Charles
                if(!LogUtil.isLogOn()){
                    // The trailing build() result is discarded. The proxy and verifier settings
                    // still take effect because OkHttp builder methods change this same builder,
                    // which is built again below.
                    builder.proxy(Proxy.NO_PROXY)
                            .hostnameVerifier(new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession sslSession) {
                                    // Stays true when the peer certificates cannot be read, which
                                    // leaves the decision to the default verifier.
                                    boolean res = true;

                                    try {
                                        Certificate[] certs = sslSession.getPeerCertificates();
                                        if(certs != null && certs.length > 0){
                                            for(Certificate cert : certs){
                                                // Lower-cased, so a certificate mentioning "Charles"
                                                // matches the entry "charles".
                                                String str = cert.toString().toLowerCase();

                                                for (String proxyToolType : proxyToolNames) {
                                                    if(str.contains(proxyToolType)){
                                                        res = false;
                                                        Logger.w("RetrofitHolder", "warn  cert not match=" + str);
                                                        // Leaves only the inner loop, so later certificates
                                                        // are still scanned, but res cannot return to true.
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } catch (SSLPeerUnverifiedException e) {
                                        e.printStackTrace();
                                    }
                                    // Any certificate match fails verification outright; otherwise
                                    // the platform's standard host name check decides.
                                    return res && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                                }
                            })
                            .build();
                }

                // Connects time out after 30 seconds and reads or writes after two minutes; host
                // lookups go through DnsResolver instead of the system resolver.
                OkHttpClient okHttpClient = builder
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(2, TimeUnit.MINUTES)
                        .readTimeout(2, TimeUnit.MINUTES)
                        .dns(new DnsResolver())
                        .build();

                // Raises OkHttp's per-host limit on concurrent requests from its default of five;
                // every production URL in ApiUrls shares one host.
                okHttpClient.dispatcher().setMaxRequestsPerHost(20);

                // Scalars comes before Gson. Retrofit uses the first factory that accepts a type,
                // so String responses stay raw text instead of being parsed as JSON.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.adserver.example/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClient)
                        .build();

                service = retrofit.create(AdApi.class);

            } catch (Exception e){
                // After any failure the holder is still stored as the singleton with service null,
                // so every later getApi call also returns null.
                e.printStackTrace();
            }
        }
    }
}
