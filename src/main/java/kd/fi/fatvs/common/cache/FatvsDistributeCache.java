/*
 * Fixes the distributed cache region to fatvs, so callers pass only a key and a value.
 * InteractWSServiceImpl keeps its session-to-scene bindings here.
 */
package kd.fi.fatvs.common.cache;

import kd.bos.cache.DistributedCache;

/**
 * 数字员工分布式缓存，存于平台分布式缓存的 fatvs 区域
 */
public class FatvsDistributeCache {

    private static final String REGION = "fatvs";

    public static String get(String key) {
        return DistributedCache.get(REGION, key);
    }

    public static void put(String key, String value) {
        DistributedCache.put(REGION, key, value);
    }

    public static void remove(String key) {
        DistributedCache.remove(REGION, key);
    }
}
