/*
 * Chooses the loader for one ad request. load fetches the cloud control config until a fetch
 * succeeds. loadSources then checks the MID switch, asks the server for the MID's sources and
 * instantiates the first source whose registered class implements the requested loader interface.
 * Network results are reposted to the main looper before config or callbacks are touched. The
 * chosen source is stored on the ADSlot before onLoader runs.
 */
package com.vellarex.cyxbwsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.util.ADError;
import com.vellarex.cyxbwsdk.base.util.LogUtil;
import com.vellarex.cyxbwsdk.bean.ADConfigResult;
import com.vellarex.cyxbwsdk.bean.CloudControllerConfigResult;
import com.vellarex.cyxbwsdk.bean.SdkSource;
import com.vellarex.cyxbwsdk.core.AdApi;
import com.vellarex.cyxbwsdk.core.ApiUrls;
import com.vellarex.cyxbwsdk.sharedpreference.CacheConfigUtil;
import com.vellarex.cyxbwsdk.utils.AdLoaderRegistry;
import com.vellarex.cyxbwsdk.utils.CloudControllerConfigManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 四种广告共用的加载流程: 云控开关 -> MID 的广告源 -> 第一个有效且类型相符的加载器。
 * 结果都在主线程回调。
 */
class ADSourceLoader {
    private static final String TAG = "ADSourceLoader";
    private static final String SDK_VERSION = "1.0";
    /**
     * Bound to the main looper; every network result is posted through it before any state or
     * callback is touched.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    // 每个进程只取一次云控配置
    private static volatile boolean sCloudConfigLoaded = false;

    /**
     * Each load call ends in exactly one of these methods: onLoader with a ready loader, or onNoAD
     * with the reason.
     */
    interface Callback<T> {
        void onLoader(T loader);

        void onNoAD(ADError error);
    }

    static <T> void load(final ADSlot slot, final Class<T> type, final boolean portrait, final Callback<T> callback) {
        // After the config has been loaded once, requests skip the config fetch.
        if (sCloudConfigLoaded) {
            loadSources(slot, type, portrait, callback);
            return;
        }
        // The flag is set only on a response with data, so a failed or empty fetch makes the next
        // load try again. Loads that start before the first success each fetch the config
        // themselves.
        AdApi.RetrofitHolder.getApi().getCloudControllerConfig(ApiUrls.getAdModuleUrl(), SDK_VERSION).enqueue(new retrofit2.Callback<CloudControllerConfigResult>() {
            @Override
            public void onResponse(Call<CloudControllerConfigResult> call, final Response<CloudControllerConfigResult> response) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CloudControllerConfigResult result = response.body();
                        // A missing body or data leaves the flag false and the earlier config
                        // untouched, but loading still goes on.
                        if (result != null && result.data != null) {
                            CacheConfigUtil.setCloudControlCfg(new Gson().toJson(result.data));
                            CloudControllerConfigManager.getInstance().loadConfig(result.data);
                            sCloudConfigLoaded = true;
                        }
                        // Runs whether or not the config arrived, so a config problem never blocks
                        // ads; isMidOn then decides with whatever config the manager holds.
                        loadSources(slot, type, portrait, callback);
                    }
                });
            }

            @Override
            public void onFailure(Call<CloudControllerConfigResult> call, Throwable t) {
                LogUtil.d(TAG, "cloud config failed " + t.getMessage());
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSources(slot, type, portrait, callback);
                    }
                });
            }
        });
    }

    private static <T> void loadSources(final ADSlot slot, final Class<T> type, final boolean portrait, final Callback<T> callback) {
        // When load is called after the config is loaded, this rejection runs on the caller's
        // thread, not through sHandler.
        if (!CloudControllerConfigManager.getInstance().isMidOn(slot.getMid())) {
            callback.onNoAD(new ADError("mid off: " + slot.getMid()));
            return;
        }
        AdApi.RetrofitHolder.getApi().getAdConfig(ApiUrls.getConfUrl(), slot.getMid()).enqueue(new retrofit2.Callback<ADConfigResult>() {
            @Override
            public void onResponse(Call<ADConfigResult> call, final Response<ADConfigResult> response) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ADConfigResult result = response.body();
                        if (result != null && result.data != null) {
                            // Sources are tried in server order, and the first one createLoader
                            // accepts wins. Example for a splash request with sources [invalid A,
                            // B registered to a banner class, C registered to a splash class]: A
                            // and B return null, so C is chosen.
                            for (SdkSource source : result.data) {
                                T loader = createLoader(source, type, portrait);
                                if (loader != null) {
                                    // Set before onLoader so the loader can read the chosen source
                                    // from the slot.
                                    slot.setSdkSource(source);
                                    callback.onLoader(loader);
                                    return;
                                }
                            }
                        }
                        // Reached for a null body, null data, an empty list, or a list with no
                        // usable source.
                        callback.onNoAD(new ADError("no source: " + slot.getMid()));
                    }
                });
            }

            @Override
            public void onFailure(Call<ADConfigResult> call, final Throwable t) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The error message is null when the Throwable carries no message.
                        callback.onNoAD(new ADError(t.getMessage()));
                    }
                });
            }
        });
    }

    /**
     * 源无效，或登记的类不是这种广告的加载器时返回 null
     */
    private static <T> T createLoader(SdkSource source, Class<T> type, boolean portrait) {
        if (!AdLoaderRegistry.isValid(source)) {
            return null;
        }
        // The portrait name replaces the default only when the source has a portrait entry and the
        // caller asked for portrait.
        String name = AdLoaderRegistry.idToLoaderName.get(source.sid);
        if (portrait && AdLoaderRegistry.idToPortraitLoaderName.containsKey(source.sid)) {
            name = AdLoaderRegistry.idToPortraitLoaderName.get(source.sid);
        }
        try {
            // A missing name makes Class.forName throw; the catch below turns that into null, so
            // the loop moves on to the next source.
            Class<?> loaderClass = Class.forName(name);
            // Rejects classes registered for another ad type, for example a banner class offered
            // to a splash request.
            if (type.isAssignableFrom(loaderClass)) {
                // Needs an accessible no-argument constructor; if it is missing, the exception is
                // printed and null is returned.
                return type.cast(loaderClass.newInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
