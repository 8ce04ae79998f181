package com.ttshell.sdk.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the TT ad SDK (not in this build): a self-rendered feed ad whose texts and image
 * URLs are made from the code id. It reports its show once the container is attached, and clicks
 * on the click views.
 */
public class TTFeedOb {
    public static final int IMAGE_MODE_LARGE_IMG = 3;
    private static final String IMAGE_HOST = "https://img.adserver.example/";
    private final String codeId;
    private final int index;
    private Activity downloadActivity;

    TTFeedOb(String codeId, int index) {
        this.codeId = codeId;
        this.index = index;
    }

    public interface ObInteractionListener {
        void onObClicked(View view, TTFeedOb ob);

        void onObShow(TTFeedOb ob);
    }

    public String getTitle() {
        return "Feed " + codeId + " #" + index;
    }

    public String getDescription() {
        return "Feed ad of code " + codeId;
    }

    public String getIcon() {
        return IMAGE_HOST + codeId + "/icon.png";
    }

    public List<String> getImageList() {
        return Collections.singletonList(IMAGE_HOST + codeId + "/image" + index + ".jpg");
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }

    public void setActivityForDownloadApp(Activity activity) {
        downloadActivity = activity;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final ObInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onObClicked(v, this));
        }
        TTObNative.watch(container, () -> listener.onObShow(this), null);
    }
}
