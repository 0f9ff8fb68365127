// Stand-in for the host platform: an answer to the agent, of a type and its data.
package kd.bos.ai.model;

public class ResponseModel {

    private final String type;
    private final Object data;

    private ResponseModel(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static ResponseModel createUrlResponse(UrlModel urlModel) {
        return new ResponseModel("url", urlModel);
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
