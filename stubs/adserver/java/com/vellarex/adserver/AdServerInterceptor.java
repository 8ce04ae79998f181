package com.vellarex.adserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Stand-in for the ad server, on the test class path only (found by InterceptorProvider through
 * META-INF/services). It answers the paths of ApiUrls from a JSON data file: the file named by the
 * system property adserver.data, else adserver.json beside this class. "admodule" is the cloud
 * config, "conf" the sources per MID, "adrequest" the source-91 ad per MID. Every other URL
 * (trackers, videos) gets 200 with an empty body. Each URL asked is logged and kept in REQUESTS.
 */
public class AdServerInterceptor implements Interceptor {
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    private static final MediaType JSON = MediaType.parse("application/json");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String path = request.url().encodedPath();
        REQUESTS.add(url);
        System.out.println("[ad server] " + request.method() + " " + url);
        String body = "";
        if (path.endsWith("/conf/admodule")) {
            body = answer("admodule", null);
        } else if (path.endsWith("/conf/index")) {
            body = answer("conf", request.url().queryParameter("mid"));
        } else if (path.endsWith("/adrequest")) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = answer("adrequest", new JsonParser().parse(buffer.readUtf8()).getAsJsonObject().get("mid").getAsString());
        } else if (path.endsWith("/ads/index") || path.endsWith("/stat/index")) {
            body = "{}";
        }
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(JSON, body))
                .build();
    }

    /** The part of the data file for this path, and for this MID when one is given; {} if none. */
    private static String answer(String part, String mid) throws IOException {
        JsonElement answer = readData().get(part);
        if (answer != null && mid != null) {
            answer = answer.getAsJsonObject().get(mid);
        }
        return answer == null ? "{}" : answer.toString();
    }

    private static JsonObject readData() throws IOException {
        String path = System.getProperty("adserver.data");
        InputStream in = path != null ? Files.newInputStream(Paths.get(path))
                : AdServerInterceptor.class.getResourceAsStream("/adserver.json");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
