/*
 * Keeps one configuration object per sharing platform in a static map that is filled when the
 * class loads. The setters write an app id or key into those shared objects, and getPlatformConfig
 * hands out the same objects. A value set once at start-up is therefore seen by every later
 * lookup. Each platform's id stays null until its setter runs.
 */
package com.solnetro.doctor.share;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台配置
 */

public class PlatformConfig {

    /**
     * The two WeChat targets get separate objects, and so do the two QQ targets, yet each pair's
     * setter writes the same id into both.
     */
    private static final Map<PlatformType, Platform> configs = new HashMap<>();

    static {
        configs.put(PlatformType.WEIXIN, new Weixin(PlatformType.WEIXIN));
        configs.put(PlatformType.WEIXIN_CIRCLE, new Weixin(PlatformType.WEIXIN_CIRCLE));
        configs.put(PlatformType.QQ, new QQ(PlatformType.QQ));
        configs.put(PlatformType.QZONE, new QQ(PlatformType.QZONE));
        configs.put(PlatformType.SINA_WB, new SinaWB(PlatformType.SINA_WB));
    }

    public interface Platform {
        PlatformType getName();
    }

    //微信
    public static class Weixin implements Platform {
        private final PlatformType media;
        public String appId = null;

        public Weixin(PlatformType type) {
            this.media = type;
        }

        @Override
        public PlatformType getName() {
            return this.media;
        }
    }

    //qq
    public static class QQ implements Platform {
        private final PlatformType media;
        public String appId = null;

        public QQ(PlatformType type) {
            this.media = type;
        }

        @Override
        public PlatformType getName() {
            return this.media;
        }
    }

    //新浪微博
    public static class SinaWB implements Platform {
        private final PlatformType media;
        public String appKey = null;

        public SinaWB(PlatformType type) {
            this.media = type;
        }

        @Override
        public PlatformType getName() {
            return this.media;
        }
    }

    /**
     * 设置微信配置信息
     */
    public static void setWeixin(String appId) {
        ((Weixin) configs.get(PlatformType.WEIXIN)).appId = appId;
        ((Weixin) configs.get(PlatformType.WEIXIN_CIRCLE)).appId = appId;
    }

    /**
     * 设置qq配置信息
     */
    public static void setQQ(String appId) {
        ((QQ) configs.get(PlatformType.QQ)).appId = appId;
        ((QQ) configs.get(PlatformType.QZONE)).appId = appId;
    }

    /**
     * 设置新浪微博配置信息
     */
    public static void setSinaWB(String appKey) {
        ((SinaWB) configs.get(PlatformType.SINA_WB)).appKey = appKey;
    }

    /**
     * Returns the shared object, not a copy, so a change made to it is seen by every caller. A
     * type that was never put in the map gives null.
     */
    public static Platform getPlatformConfig(PlatformType platformType) {
        return configs.get(platformType);
    }
}
