/*
 * Builds the full endpoint URLs for the ad, config, stat, ad-request, ad-module and offer-wall
 * calls. Every method except getOfferWallUrl reads the server flags from LogPreferenceHelper on
 * each call, checking UAT first and then debug; both flags select the same test host, and with
 * neither set the production address is returned. Test and production paths can differ in shape as
 * well as host: the ad index is /ads/index on the test host but /ads/v1/ads/index in production.
 */
package com.vellarex.cyxbwsdk.core;

import com.vellarex.cyxbwsdk.sharedpreference.LogPreferenceHelper;
import com.vellarex.cyxbwsdk.utils.AndroidUtils;

public class ApiUrls {

    // ============================== ad related start ==============================



    public static String getAdUrl () {
        // 判断是否为测试环境
        if (LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())) {
            // Checked before the debug flag, but both branches return the same test URL, so either
            // flag alone selects the test host.
            return "https://ads-test.adserver.example/ads/index";
        } else if (LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())) {
            return "https://ads-test.adserver.example/ads/index";
        } else {
            // Production puts /ads/v1 in front of the path, which the test host leaves out for
            // this endpoint.
            return "https://api.adserver.example/ads/v1/ads/index";
        }
    }

    /**
     * Same flag order and test-versus-production path shape as getAdUrl, with conf/index as the
     * path.
     */
    public static String getConfUrl() {

        // 判断是否为测试环境
        if (LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())) {
            return "https://ads-test.adserver.example/conf/index";
        } else if (LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())) {
            return "https://ads-test.adserver.example/conf/index";
        } else {
            return "https://api.adserver.example/ads/v1/conf/index";
        }
    }

    /**
     * Same selection again, for the stat endpoint.
     */
    public static String getStatUrl() {

        // 判断是否为测试环境
        if (LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())) {
            return "https://ads-test.adserver.example/stat/index";
        } else if (LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())) {
            return "https://ads-test.adserver.example/stat/index";
        } else {
            return "https://api.adserver.example/ads/v1/stat/index";
        }

    }

    // ============================== ad related finish ==============================


    // ============================== ad-android related start ==============================

    public static String getAdRequestUrl() {

        // 判断是否为测试环境
        if (LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())) {
            // Unlike the three URLs above, the test address keeps the /ads/v1 prefix, so only the
            // host changes.
            return "https://ads-test.adserver.example/ads/v1/adrequest";
        } else if (LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())) {
            return "https://ads-test.adserver.example/ads/v1/adrequest";
        } else {
            return "https://api.adserver.example/ads/v1/adrequest";
        }

    }

    public static String getAdModuleUrl() {

        if (LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())) {
            return "https://ads-test.adserver.example/conf/admodule";
        } else if (LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())) {
            return "https://ads-test.adserver.example/conf/admodule";
        } else {
            // The production path is /ads/v1/conf/admodule, while both test branches use
            // /conf/admodule.
            return "https://api.adserver.example/ads/v1/conf/admodule";
        }

    }

    public static String getOfferWallUrl() {
        // Checks no flag, so builds with the UAT or debug server selected still get the production
        // host here.
        return "https://api.adserver.example/ads/v1/offerWall/url";
    }

    // ============================== ad-android related finish ==============================
}
