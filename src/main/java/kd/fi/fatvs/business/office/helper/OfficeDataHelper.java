/*
 * Builds one OfficeDTO per fatvs_office record from two queries. The first query creates every
 * office, keyed by id. The second query returns one row per skill entry, and each row adds its run
 * times to the office with the same id.
 */
package kd.fi.fatvs.business.office.helper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.fatvs.business.office.dto.OfficeDTO;

/**
 * 虚拟办公室数据
 */
public class OfficeDataHelper {

    /**
     * 每个办公室一条，技能数及运行总次数取自技能分录 skillentry
     */
    public static List<OfficeDTO> queryOfficeData() {
        // LinkedHashMap makes the returned list follow the first query's order, while still giving
        // the second loop lookup by id.
        Map<Long, OfficeDTO> officeMap = new LinkedHashMap<>();
        for (DynamicObject dyo : QueryServiceHelper.query("fatvs_office", "id,number,name", null)) {
            officeMap.put(dyo.getLong("id"), new OfficeDTO(dyo.getLong("id"), dyo.getString("number"), dyo.getString("name")));
        }
        // 没有技能的办公室不出现在分录查询结果中，保持 0 和 0
        for (DynamicObject dyo : QueryServiceHelper.query("fatvs_office", "id,skillentry.runtimes as runtimes", null)) {
            officeMap.get(dyo.getLong("id")).addSkill(dyo.getLong("runtimes"));
        }
        return new ArrayList<>(officeMap.values());
    }
}
