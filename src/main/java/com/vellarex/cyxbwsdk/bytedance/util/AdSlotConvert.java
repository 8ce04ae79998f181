/*
 * Builds the SDK slot object from a generic ADSlot: the code id comes from the source key, and the
 * ad count and reward name and amount are copied as they are.
 */
package com.vellarex.cyxbwsdk.bytedance.util;

import com.vellarex.cyxbwsdk.base.ADSlot;
import com.ttshell.sdk.api.TTObSlot;

public class AdSlotConvert {
    /**
     * 头条的广告位 ID 是广告源 key("appId|||codeId")的第二段
     */
    public static TTObSlot convert(ADSlot adSlot) {
        String[] keys = adSlot.getSdkSource().key.split("\\|\\|\\|");
        // For a key "app|||code" the split gives ["app", "code"], so codeId is "code". A key
        // without the "|||" separator gives one element, and codeId becomes an empty string.
        String codeId = keys.length > 1 ? keys[1] : "";
        return new TTObSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(adSlot.getAdCount())
                .setRewardName(adSlot.getRewardName())
                .setRewardAmount(adSlot.getRewardAmount())
                .build();
    }
}
