// Stand-in for the host platform: the distributed cache, values by key in named regions, in memory.
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DistributedCache {

    private static final Map<String, Map<String, String>> REGIONS = new ConcurrentHashMap<>();

    private static Map<String, String> region(String region) {
        return REGIONS.computeIfAbsent(region, name -> new ConcurrentHashMap<>());
    }

    public static String get(String region, String key) {
        return region(region).get(key);
    }

    public static void put(String region, String key, String value) {
        region(region).put(key, value);
    }

    public static void remove(String region, String key) {
        region(region).remove(key);
    }
}
