/*
 * Requests a rewarded video from the ad server. Unless the slot asks for online play, it also
 * downloads the video into the file the player page looks up, before reporting success. The
 * request body carries mid, appId, source key and user id. The video URL is taken from the new
 * video object, or else from the older videoUrl field. The download runs on a new thread. Success
 * and failure are both posted to the main thread through sHandler, where the callback and listener
 * are told in a fixed order.
 */
package com.vellarex.cyxbwsdk.fm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.vellarex.cyxbwsdk.activity.FmMediaPlayerActivity;
import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.IADLoaderCallback;
import com.vellarex.cyxbwsdk.base.IVideoADLoaderCallback;
import com.vellarex.cyxbwsdk.base.util.ADError;
import com.vellarex.cyxbwsdk.base.video.IVideoADListenerWithAD;
import com.vellarex.cyxbwsdk.base.video.IVideoADLoader;
import com.vellarex.cyxbwsdk.bean.ApiOutResult;
import com.vellarex.cyxbwsdk.bean.ApiResult;
import com.vellarex.cyxbwsdk.core.AdApi;
import com.vellarex.cyxbwsdk.core.ApiUrls;
import com.vellarex.cyxbwsdk.utils.AppDirHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 源 91: 广告服务器直接返回广告。预加载时先把视频存到播放页查找的文件。
 */
public class Source91ADLoader implements IVideoADLoader {
    /**
     * A handler bound to the main looper, so results reach the callbacks on the UI thread no
     * matter which thread finished the work.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    @Override
    public void loadVideoAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback, final IVideoADListenerWithAD videoADListener) {
        JsonObject json = new JsonObject();
        json.addProperty("mid", adSlot.getMid());
        json.addProperty("appId", adSlot.getAppId());
        json.addProperty("key", adSlot.getSdkSource().key);
        json.addProperty("userId", adSlot.getUserID());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        AdApi.RetrofitHolder.getApi().postApiOut(ApiUrls.getAdRequestUrl(), body).enqueue(new Callback<ApiOutResult>() {
            @Override
            public void onResponse(Call<ApiOutResult> call, Response<ApiOutResult> response) {
                final ApiResult apiResult = response.body() == null ? null : response.body().data;
                // video.url is preferred, and videoUrl is used only when video is null. A missing
                // body, a missing data object or a missing URL all count as no ad.
                final String videoUrl = apiResult == null ? null : (apiResult.video != null ? apiResult.video.url : apiResult.videoUrl);
                if (videoUrl == null) {
                    onFailed("no api ad");
                    return;
                }
                // An online slot skips the download and reports the ad as not cached.
                if (adSlot.isOnlineVideo()) {
                    onLoaded(apiResult, false);
                    return;
                }
                // The download is blocking I/O, so it runs on its own thread; on Android,
                // Retrofit's enqueue callbacks arrive on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The file name is FmMediaPlayerActivity.md5Hex of the URL plus ".0", the
                        // same function the player page uses, so both sides arrive at the same
                        // file for the same URL.
                        File video = new File(AppDirHelper.getVideoDirectory(), FmMediaPlayerActivity.md5Hex(videoUrl) + ".0");
                        try {
                            // An existing file is reused as it is, so loading the same URL again
                            // costs no download and still reports cached = true.
                            if (!video.exists()) {
                                saveVideo(videoUrl, video);
                            }
                            onLoaded(apiResult, true);
                        } catch (IOException e) {
                            onFailed("video download failed: " + e.getMessage());
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ApiOutResult> call, Throwable t) {
                onFailed(t.getMessage());
            }

            private void onLoaded(final ApiResult apiResult, final boolean cached) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ApiRewardVideoAD videoAD = new ApiRewardVideoAD(apiResult, videoADListener);
                        // The order is: an IVideoADLoaderCallback gets onADLoaded first, then the
                        // callback gets loadFinish with the cached flag, and last the video
                        // listener gets onADLoaded with the same ad object.
                        if (callback instanceof IVideoADLoaderCallback) {
                            ((IVideoADLoaderCallback) callback).onADLoaded();
                        }
                        callback.loadFinish(videoAD, cached);
                        videoADListener.onADLoaded(videoAD);
                    }
                });
            }

            private void onFailed(final String message) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the listener hears onNoAD before the callback's loadFailed,
                        // and both get the same message.
                        videoADListener.onNoAD(new ADError(message));
                        callback.loadFailed(message);
                    }
                });
            }
        });
    }

    /**
     * 先写临时文件，完整后再改名，播放页不会读到半个文件
     */
    private static void saveVideo(String url, File video) throws IOException {
        // A synchronous call; it runs on the download thread started above.
        Response<ResponseBody> response = AdApi.RetrofitHolder.getApi().download(url).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("http " + response.code());
        }
        File temp = new File(video.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            // The whole body is read into memory, then written in one go.
            out.write(response.body().bytes());
        }
        // renameTo signals failure by returning false, so it is turned into an IOException, which
        // the caller reports as a failed load.
        if (!temp.renameTo(video)) {
            throw new IOException("rename " + temp);
        }
    }
}
