package com.obnorex.merge.agent.ks;

/**
 * 快手代理的模块不在此源码中，这里只保留与 CacheKSSelfUtil 共用的 SDK 初始化标记
 */
public class CacheKSUtil {
    public static boolean mHasInit = false;
}
