/*
 * Office record whose id, number and name are fixed at construction. Its skill count and total run
 * times start at zero, and each addSkill call adds one skill.
 */
package kd.fi.fatvs.business.office.dto;

/**
 * 办公室基本信息及其技能运行数据
 */
public class OfficeDTO {

    private final long id;
    private final String number;
    private final String name;
    private int skillCount;
    private long runTimes;

    public OfficeDTO(long id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    /**
     * 计入一个技能及其运行次数
     */
    public void addSkill(long skillRunTimes) {
        skillCount++;
        // Summed into a long. For example, skill rows with 3 and 4 runs give a skillCount of 2 and
        // runTimes of 7.
        runTimes += skillRunTimes;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getSkillCount() {
        return skillCount;
    }

    public long getRunTimes() {
        return runTimes;
    }
}
