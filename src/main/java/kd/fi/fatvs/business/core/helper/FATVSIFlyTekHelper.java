/*
 * Reads the offline media service's app secret from a JVM system property and throws
 * IllegalStateException when the property is unset. An empty value is returned as it is.
 */
package kd.fi.fatvs.business.core.helper;

/**
 * 科大讯飞配置
 */
public class FATVSIFlyTekHelper {

    /**
     * 离线媒体服务的 appSecret，取自系统参数 fatvs.iflytek.offlineAppSecret
     */
    public static String getIFlyTekOfflineAppSecret() {
        String appSecret = System.getProperty("fatvs.iflytek.offlineAppSecret");
        if (appSecret == null) {
            throw new IllegalStateException("fatvs.iflytek.offlineAppSecret is not set");
        }
        return appSecret;
    }
}
