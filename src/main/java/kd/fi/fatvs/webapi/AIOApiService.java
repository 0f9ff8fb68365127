/*
 * Exposes a GET endpoint that hands a kiosk device its interaction setup. The caller passes a
 * device id, and the endpoint looks up the interaction scene bound to that id and reads the
 * employee linked to that scene. It answers with two entries: kd_accountInfo, taken from the
 * current request context, and kd_employee. The employee entry carries a WebSocket URL that the
 * device uses to open its interaction channel.
 */
package kd.fi.fatvs.webapi;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiErrorCode;
import kd.bos.openapi.common.custom.annotation.ApiErrorCodes;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.url.UrlService;
import kd.fi.fatvs.business.core.dto.aio.AccountInfoVO;
import kd.fi.fatvs.business.core.dto.aio.EmployeeInfoVO;
import kd.fi.fatvs.websocket.DigitalEmpInteractWSHandler;

/**
 * 一体机数字人获取配置信息
 */
@ApiController(value = "fatvs", desc = "一体机接口")
public class AIOApiService {

    private static final Log logger = LogFactory.getLog(AIOApiService.class);

    /**
     * fatvs.100001 is returned for a blank device id and fatvs.100002 when no interaction scene
     * row matches it; both come back through CustomApiResult.fail and carry no data map.
     */
    @ApiGetMapping(value = "getAIOConfigInfo", desc = "获取一体机交互配置信息")
    @ApiErrorCodes({
        @ApiErrorCode(code = "fatvs.100001", desc = "设备标识为空"),
        @ApiErrorCode(code = "fatvs.100002", desc = "该设备标识未绑定交互场景")
    })
    public CustomApiResult<Map<String, Object>> getAIOConfigInfo(
        @ApiParam(value = "设备标识", required = true) String deviceId
    ) {
        logger.info("FATVS getAIOConfigInfo deviceId = " + deviceId);

        Map<String, Object> resultMap = new HashMap<>(2);

        // 前端需要的通用数据
        RequestContext ctx = RequestContext.get();
        // The account info is built from the request context before the device id is validated, so
        // it is filled whichever way the call ends, though only the success path returns the map.
        resultMap.put("kd_accountInfo",
            new AccountInfoVO(ctx.getCurrUserId(), ctx.getUserName(),
                ctx.getAccountId(), ctx.getTenantId()));

        // A blank id stops the call here, before any database query.
        if (StringUtils.isBlank(deviceId)) {
            logger.error("FATVS getAIOConfigInfo deviceId isBlank.");
            return CustomApiResult.fail("fatvs.100001",
                ResManager.loadKDString("设备标识为空", "AIOApiService_0", "fi-fatvs-webapi", new Object[0]));
        }

        // The scene is fetched by matching its device id field, which makes the device id the
        // lookup key between a kiosk and its scene.
        DynamicObject interactDyo = BusinessDataServiceHelper.loadSingle(
            "fatvs_interactscene",
            "id,number,deviceid,employee",
            new QFilter("deviceId", "=", deviceId).toArray());
        if (interactDyo == null) {
            return CustomApiResult.fail("fatvs.100002",
                ResManager.loadKDString("该设备标识未绑定交互场景", "AIOApiService_1", "fi-fatvs-webapi", new Object[0]));
        }

        DynamicObject empDyo = interactDyo.getDynamicObject("employee");
        // The scene's own number is stored in the employee VO next to the employee's id, name,
        // office name, position name, image number and voice number.
        EmployeeInfoVO employeeInfoVO = new EmployeeInfoVO(
            empDyo.getLong("id"), empDyo.getString("name"),
            empDyo.getDynamicObject("office").getString("name"),
            empDyo.getDynamicObject("position").getString("name"),
            interactDyo.getString("number"),
            empDyo.getInt("imagenumber"),
            empDyo.getDynamicObject("voice").getString("number"));

        // ws地址
        String webUrl = UrlService.getDomainContextUrlByTenantCode(RequestContext.get().getTenantCode());
        webUrl = webUrl.replaceFirst("https:", "wss:").replaceFirst("http:", "ws:");
        // identifytype格式为：{交互场景编码}-{随机32位串}
        webUrl = webUrl + "/msgwatch/?identifytype=" + interactDyo.getString("number") + '-'
                + UUID.randomUUID().toString().replace("-", "")
                + "&token=" + RequestContext.get().getGlobalSessionId()
                + "&listenerType=" + DigitalEmpInteractWSHandler.class.getName();
        // The query string carries identifytype, made from the scene number, a dash and a UUID
        // with its dashes removed (32 hex chars, for example S001-<32 hex>). It also carries the
        // caller's global session id as the token and the handler class name as listenerType.
        employeeInfoVO.setWsUrl(webUrl);

        resultMap.put("kd_employee", employeeInfoVO);
        return CustomApiResult.success(resultMap);
    }

}
