/*
 * Collects every okhttp3 Interceptor registered as a Java service into a new list, in the order
 * ServiceLoader yields them.
 */
package com.vellarex.cyxbwsdk.core;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import okhttp3.Interceptor;

/**
 * 网络拦截器，由 META-INF/services/okhttp3.Interceptor 声明
 */
public class InterceptorProvider {
    public static List<Interceptor> getInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        // Loading through this class's own loader finds service files packaged with the SDK; with
        // no registrations the list is empty.
        for (Interceptor interceptor : ServiceLoader.load(Interceptor.class, InterceptorProvider.class.getClassLoader())) {
            interceptors.add(interceptor);
        }
        return interceptors;
    }
}
