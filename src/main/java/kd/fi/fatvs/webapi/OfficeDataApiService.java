/*
 * Exposes one GET endpoint that returns office information and the running data of office skills.
 * The list built by OfficeDataHelper.queryOfficeData is wrapped unchanged under the key "office"
 * in a success result.
 */
package kd.fi.fatvs.webapi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.fi.fatvs.business.office.dto.OfficeDTO;
import kd.fi.fatvs.business.office.helper.OfficeDataHelper;

/**
 * 虚拟办公室数据服务类
 */
@ApiController(value = "fatvs", desc = "虚拟办公室数据服务类")
public class OfficeDataApiService {

    /**
     * 查询办公室基本信息及其技能运行数据
     */
    @ApiGetMapping(value = "queryOfficeData", desc = "查询办公室基本信息及其技能运行数据")
    public CustomApiResult<Map<String, Object>> queryOfficeData() {
        // The endpoint takes no parameters, so which offices are returned is decided entirely by
        // the helper.
        List<OfficeDTO> officeDTOs = OfficeDataHelper.queryOfficeData();
        Map<String, Object> resultMap = new HashMap<>(1);
        resultMap.put("office", officeDTOs);
        return CustomApiResult.success(resultMap);
    }
}
