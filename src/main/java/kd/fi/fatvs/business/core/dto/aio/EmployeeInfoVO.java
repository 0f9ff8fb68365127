/*
 * Carries the digital employee bound to one interaction scene: who it is, its office and position
 * names, the scene number, and the image and voice numbers used to present it. The constructor
 * sets these final fields once. The socket address is the only mutable field and is filled later
 * through setWsUrl.
 */
package kd.fi.fatvs.business.core.dto.aio;

/**
 * 一体机交互场景的数字员工信息及其 websocket 地址
 */
public class EmployeeInfoVO {

    private final long id;
    private final String name;
    private final String officeName;
    private final String positionName;
    private final String interactSceneNumber;
    private final int imageNumber;
    private final String voiceNumber;
    private String wsUrl;

    public EmployeeInfoVO(long id, String name, String officeName, String positionName,
                          String interactSceneNumber, int imageNumber, String voiceNumber) {
        this.id = id;
        this.name = name;
        this.officeName = officeName;
        this.positionName = positionName;
        this.interactSceneNumber = interactSceneNumber;
        this.imageNumber = imageNumber;
        this.voiceNumber = voiceNumber;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getInteractSceneNumber() {
        return interactSceneNumber;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    public String getVoiceNumber() {
        return voiceNumber;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }
}
