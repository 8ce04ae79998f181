/*
 * Checks SDK rules that need no ad flow: the loader registry's maps and source check, the cloud
 * control config read from cache and then replaced, and the MD5 helper. The config manager is
 * built through its private constructor, so each call gives a fresh instance that reads whatever
 * the cache holds at that moment.
 */
package com.vellarex.cyxbwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.vellarex.cyxbwsdk.bean.CloudControllerConfig;
import com.vellarex.cyxbwsdk.bean.SdkSource;
import com.vellarex.cyxbwsdk.sharedpreference.CacheConfigUtil;
import com.vellarex.cyxbwsdk.utils.AdLoaderRegistry;
import com.vellarex.cyxbwsdk.utils.CloudControllerConfigManager;
import com.vellarex.cyxbwsdk.utils.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    /**
     * Builds a source with only the id and the key set, which is all the isValid cases below vary.
     */
    private static SdkSource source(int sid, String key) {
        SdkSource source = new SdkSource();
        source.sid = sid;
        source.key = key;
        return source;
    }

    @Test
    public void registryNamesLoadersAndChecksSources() {
        assertEquals("com.vellarex.cyxbwsdk.fm.Source91ADLoader", AdLoaderRegistry.idToLoaderName.get(91));
        assertEquals("com.vellarex.cyxbwsdk.loader.PortraitSplashADLoader2", AdLoaderRegistry.idToPortraitLoaderName.get(87));
        assertEquals(Integer.valueOf(5), AdLoaderRegistry.loaderNameToId.get("com.vellarex.cyxbwsdk.bytedance.video.ByteDanceVideoADLoader"));
        // A known sid with a two-part key passes, while an unknown sid, an empty key or a key made
        // only of the separator fails.
        assertTrue(AdLoaderRegistry.isValid(source(5, "5001|||945002")));
        assertFalse(AdLoaderRegistry.isValid(source(999, "5001|||945002")));
        assertFalse(AdLoaderRegistry.isValid(source(5, "")));
        assertFalse(AdLoaderRegistry.isValid(source(5, "|||")));
    }

    @Test
    public void cloudConfigRestoredFromCacheThenReplaced() throws Exception {
        Constructor<CloudControllerConfigManager> create = CloudControllerConfigManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        assertTrue("no config yet: every MID is on", create.newInstance().isMidOn("any"));

        // Values given in seconds come back in milliseconds: an expire of 3,000,000 s becomes
        // 3,000,000,000 ms, and the intervals of 5 and 2 become 5000 and 2000. The wait time stays
        // at 7.
        CacheConfigUtil.setCloudControlCfg("{\"mid_onoff\":[{\"p\":\"a\",\"v\":1},{\"p\":\"b\",\"v\":0}],"
                + "\"wait_time\":[{\"p\":\"a\",\"v\":7}],\"expire_time\":[{\"p\":\"a\",\"v\":3000000}],"
                + "\"interval\":[{\"p\":\"a\",\"v\":{\"mr\":5,\"mi\":2}}],\"limit\":[{\"p\":\"a\",\"v\":{\"mr\":9,\"mi\":1,\"mc\":4}}]}");
        CloudControllerConfigManager manager = create.newInstance();
        assertTrue(manager.isMidOn("a"));
        assertFalse(manager.isMidOn("b"));
        // Once a config exists, a MID it does not list is off, unlike before any config was
        // loaded.
        assertFalse(manager.isMidOn("unlisted"));
        assertEquals(7, manager.getWaitTime("a"));
        assertEquals(3_000_000_000L, manager.getExpireTime("a"));
        assertEquals(5000, manager.getIntervalMax("a"));
        assertEquals(2000, manager.getIntervalMin("a"));
        assertEquals(4, manager.getLimitCount("a"));

        // keys that the new config drops go back to their defaults
        manager.loadConfig(new Gson().fromJson("{\"mid_onoff\":[{\"p\":\"b\",\"v\":1}]}", CloudControllerConfig.class));
        assertFalse(manager.isMidOn("a"));
        assertTrue(manager.isMidOn("b"));
        assertEquals(3, manager.getWaitTime("a"));
        assertEquals(Long.MAX_VALUE, manager.getExpireTime("a"));
        // The default expire is 30 minutes, which is 1,800,000 ms, while the expire time with no
        // config value is unlimited.
        assertEquals(30 * 60 * 1000, manager.getDefaultExpireTime("a"));
        assertEquals(0, manager.getIntervalMax("a"));
        assertEquals(Integer.MAX_VALUE, manager.getLimitMax("a"));
        assertEquals(3, manager.getVideoWaitTime("a"));
        assertEquals(3000, manager.getSdkTimeout("a"));
        assertEquals(10000, manager.getPreloadVideoExpire("a"));
        assertEquals(3000, manager.getPreloadVideoTimeout("a"));
    }

    @Test
    public void md5KeepsTheLowByteOfEachChar() {
        // This is the standard MD5 of "abc", so plain ASCII text hashes as usual.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        // '中' is U+4E2D: only 0x2D ('-') is hashed
        assertEquals(Md5Util.md5("-"), Md5Util.md5("中"));
        assertEquals("336d5ebc5436534e61d16e63ddfca327", Md5Util.md5("-"));
    }
}
