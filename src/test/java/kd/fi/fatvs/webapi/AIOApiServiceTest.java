/*
 * Tests the device config call against a store with one interaction scene bound to device AIO-01,
 * plus session s-1 from TestHost. A bound device should get the session's account values and the
 * scene's employee. The employee's socket URL should carry the scene number with a random 32-hex
 * suffix, the session id as token, and the interaction listener class. A blank device id and an
 * unbound one should each get their own error code.
 */
package kd.fi.fatvs.webapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.fi.fatvs.TestHost;
import kd.fi.fatvs.business.core.dto.aio.AccountInfoVO;
import kd.fi.fatvs.business.core.dto.aio.EmployeeInfoVO;

class AIOApiServiceTest {

    /**
     * Runs before every test, so each test starts from a freshly loaded store and a thread context
     * bound to s-1.
     */
    @BeforeEach
    void openSession() {
        TestHost.load("{fatvs_interactscene: [{id: 1, number: 'IS-001', deviceid: 'AIO-01', employee: {id: 11, name: 'emp',"
                + " imagenumber: 3, office: {name: 'office'}, position: {name: 'position'}, voice: {number: 'voice'}}}]}");
        TestHost.openSession("s-1");
    }

    @Test
    void boundDeviceGetsAccountAndEmployeeWithSocketUrl() {
        CustomApiResult<Map<String, Object>> result = new AIOApiService().getAIOConfigInfo("AIO-01");

        assertTrue(result.getStatus());
        AccountInfoVO account = (AccountInfoVO) result.getData().get("kd_accountInfo");
        assertEquals(1001L, account.getUserId());
        assertEquals("zhangsan", account.getUserName());
        assertEquals("acct-01", account.getAccountId());
        assertEquals("tenant-01", account.getTenantId());
        EmployeeInfoVO employee = (EmployeeInfoVO) result.getData().get("kd_employee");
        assertEquals(11L, employee.getId());
        assertEquals("emp", employee.getName());
        assertEquals("office", employee.getOfficeName());
        assertEquals("position", employee.getPositionName());
        assertEquals("IS-001", employee.getInteractSceneNumber());
        assertEquals(3, employee.getImageNumber());
        assertEquals("voice", employee.getVoiceNumber());
        // A regex is used because the suffix is random. The dots in the listener class name are
        // escaped, and the actual URL serves as the failure message.
        assertTrue(employee.getWsUrl().matches("ws://.+/msgwatch/\\?identifytype=IS-001-[0-9a-f]{32}&token=s-1"
                + "&listenerType=kd\\.fi\\.fatvs\\.websocket\\.DigitalEmpInteractWSHandler"), employee.getWsUrl());
    }

    @Test
    void blankOrUnboundDeviceFails() {
        // A single space is expected to count as blank and fail differently from AIO-02, which
        // simply has no scene bound.
        CustomApiResult<Map<String, Object>> blank = new AIOApiService().getAIOConfigInfo(" ");
        CustomApiResult<Map<String, Object>> unbound = new AIOApiService().getAIOConfigInfo("AIO-02");

        assertEquals("fatvs.100001", blank.getErrorCode());
        assertEquals("fatvs.100002", unbound.getErrorCode());
    }
}
