// Stand-in for the host platform: an AI command, the parameters the agent extracted.
package kd.bos.entity.api;

import java.util.Map;

public class AICommand {

    private final Map<String, Object> parameter;

    public AICommand(Map<String, Object> parameter) {
        this.parameter = parameter;
    }

    public Map<String, Object> getParameter() {
        return parameter;
    }
}
