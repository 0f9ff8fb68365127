/*
 * Tests the media callback and the signature routine. Setup fixes the app secret and a temporary
 * file root through system properties. It also loads one fatvs_filepath row for task-1 with an
 * empty path. A correctly signed callback should answer 000000 and then, in the background, copy
 * the file at the URL into storage and write its relative path to that row. A wrong signature
 * should answer 000011 and leave the path empty. The last test pins the signature's value, its
 * independence from key order and its handling of base.sign.
 */
package kd.fi.fatvs.webapi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fatvs.TestHost;
import kd.fi.fatvs.common.https.IFlyTekSignUtil;

class IFlyTekCallbackApiServiceTest {

    private static final String SECRET = "test-secret";

    @TempDir
    static Path dir;

    /**
     * Uses BeforeAll so the properties exist before any callback reads them. dir is static, so
     * JUnit has already created it here.
     */
    @BeforeAll
    static void configure() {
        System.setProperty("fatvs.iflytek.offlineAppSecret", SECRET);
        System.setProperty("host.fileDir", dir.resolve("files").toString());
    }

    @BeforeEach
    void openSession() {
        TestHost.load("{fatvs_filepath: [{id: 61, taskid: 'task-1', path: ''}]}");
        TestHost.openSession("s-1");
    }

    /**
     * Reloads the row on every call, so polling can see a path written by another thread.
     */
    private static String storedPath() {
        return BusinessDataServiceHelper.loadSingle("fatvs_filepath", new QFilter("taskid", "=", "task-1").toArray()).getString("path");
    }

    private static String callback(JSONObject base, JSONObject param) {
        return (String) new IFlyTekCallbackApiService().mediaCallback(base, param).getData().get("code");
    }

    @Test
    void signedCallbackStoresTheFileForItsTask() throws Exception {
        Path media = Files.write(dir.resolve("media.mp4"), new byte[]{1, 2, 3});
        JSONObject base = JSON.parseObject("{appId: 'fatvs', timestamp: '1796000000000'}");
        JSONObject param = JSON.parseObject("{taskId: 'task-1'}");
        // The ?v=1 query shows that the stored file name drops the query string.
        param.put("url", media.toUri().toString() + "?v=1");
        JSONObject req = new JSONObject();
        req.put("base", base);
        req.put("param", param);
        // The signature is added to the same base object that goes to the callback. buildSign
        // skips base.sign, so adding it does not change the signed text.
        base.put("sign", IFlyTekSignUtil.buildSign(req, SECRET));

        assertEquals("000000", callback(base, param));
        // Storing happens asynchronously, so the test polls up to 50 times at 100 ms, about five
        // seconds, until the path is no longer empty.
        for (int i = 0; i < 50 && storedPath().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The stored path is the entity name, then the row id 61, then the file name taken from
        // the URL.
        assertEquals("fatvs_filepath/61/media.mp4", storedPath());
        // The relative path resolves under host.fileDir, set in configure, and the copied bytes
        // must equal the source file's bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(dir.resolve("files").resolve(storedPath())));
    }

    @Test
    void wrongSignStoresNothing() {
        JSONObject base = JSON.parseObject("{timestamp: '1796000000000', sign: 'bad'}");
        // The url is never fetched here, because the bad signature is expected to stop the call
        // first.
        JSONObject param = JSON.parseObject("{taskId: 'task-1', url: 'file:none'}");

        assertEquals("000011", callback(base, param));
        assertEquals("", storedPath());
    }

    @Test
    void signCoversSortedRequestWithoutBaseSign() {
        JSONObject req = JSON.parseObject("{base: {sign: 'x', appId: 'fatvs', ts: 1}, param: {taskId: 't', data: {b: 1, a: 2}}}");
        // OrderedField keeps this reversed key order in the parsed object. An equal signature
        // therefore shows that sorting, not input order, fixes the signed text.
        JSONObject reordered = JSON.parseObject("{param: {data: {a: 2, b: 1}, taskId: 't'}, base: {ts: 1, appId: 'fatvs'}}", Feature.OrderedField);
        JSONObject changed = JSON.parseObject("{base: {appId: 'fatvs', ts: 1}, param: {taskId: 'u', data: {b: 1, a: 2}}}");

        String sign = IFlyTekSignUtil.buildSign(req, SECRET);

        // HMAC-SHA256 of {"base":{"appId":"fatvs","ts":1},"param":{"data":{"a":2,"b":1},"taskId":"t"}}
        assertEquals("048390ff0c23dca0a84e983c64b64577d0c8ab236eb33a04adfe7709d4c7608e", sign);
        assertEquals(sign, IFlyTekSignUtil.buildSign(reordered, SECRET));
        // The caller's own sign must survive signing.
        assertEquals("x", req.getJSONObject("base").getString("sign"));
        // Changing only param.taskId must change the signature, so param values are covered as
        // well as base.
        assertNotEquals(sign, IFlyTekSignUtil.buildSign(changed, SECRET));
    }
}
