/*
 * A plain TextureView with the two standard constructors, so the player page can create it either
 * in code or from a layout.
 */
package com.vellarex.cyxbwsdk.fm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 播放页的视频画面
 */
public class JCResizeTextureView extends TextureView {
    public JCResizeTextureView(Context context) {
        super(context);
    }

    public JCResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
