/*
 * Static name-to-service lookup, filled once when the class loads. Both registered names share one
 * InteractWSServiceImpl instance, and an unknown name gives null.
 */
package kd.fi.fatvs.mservice;

import java.util.HashMap;
import java.util.Map;

/**
 * fi/fatvs 的业务服务，按服务名提供
 */
public class ServiceFactory {

    private static final Map<String, Object> SERVICES = new HashMap<>();

    static {
        InteractWSServiceImpl interactWSService = new InteractWSServiceImpl();
        SERVICES.put("InteractWSService", interactWSService);
        SERVICES.put("IDialogueWSService", interactWSService);
    }

    public static Object getService(String serviceName) {
        return SERVICES.get(serviceName);
    }
}
