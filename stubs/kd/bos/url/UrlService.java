// Stand-in for the host platform: the platform's address, from the setting host.url.
package kd.bos.url;

public class UrlService {

    public static String getDomainContextUrlByTenantCode(String tenantCode) {
        return System.getProperty("host.url", "http://localhost:8080/ierp");
    }
}
