/*
 * Receives the POST callback that delivers finished media. It first checks the request signature,
 * which it rebuilds from base and param using the offline app secret. A request that fails the
 * check is answered with code 000011. A request that passes queues a background task and is
 * answered with code 000000 straight away. The task finds the fatvs_filepath row with the
 * callback's task id, uploads the file from the given url against that row, and writes the stored
 * path back to the row.
 */
package kd.fi.fatvs.webapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.ext.fi.thread.TaskType;
import kd.bos.ext.fi.thread.ThreadService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.fatvs.business.core.helper.FATVSFileHelper;
import kd.fi.fatvs.business.core.helper.FATVSIFlyTekHelper;
import kd.fi.fatvs.common.https.IFlyTekSignUtil;

/**
 * 科大讯飞回调
 */
@ApiController(value = "fatvs", desc = "科大讯飞离线媒体回调")
public class IFlyTekCallbackApiService {

    private static final Log logger = LogFactory.getLog(IFlyTekCallbackApiService.class);

    @ApiPostMapping(value = "mediaCallback", desc = "科大讯飞离线媒体回调接口")
    public CustomApiResult<Map<String, Object>> mediaCallback(
            @ApiParam(value = "基础参数，含时间戳和签名", required = true) Map<String, Object> base,
            @ApiParam(value = "业务参数，含回调数据", required = true) Map<String, Object> param
    ) {
        logger.info("FATVS mediaCallback request param : base=" + JSON.toJSONString(base)
                + " ; param=" + JSON.toJSONString(param));

        Map<String, Object> resultMap = new HashMap<>(1);

        // 验签
        String reqSign = (String) base.get("sign");

        // Both maps are round-tripped through JSON into fastjson objects, so the signature is
        // computed over the same nested structure the caller sent.
        JSONObject req = new JSONObject();
        req.put("base", JSON.parseObject(JSON.toJSONString(base)));
        req.put("param", JSON.parseObject(JSON.toJSONString(param)));
        String appSecret = FATVSIFlyTekHelper.getIFlyTekOfflineAppSecret();
        logger.info("FATVS mediaCallback get appSecret.");
        String sign = IFlyTekSignUtil.buildSign(req, appSecret);
        // A missing sign makes reqSign null, so equals fails and the request is rejected rather
        // than throwing.
        if (!sign.equals(reqSign)) {
            logger.error("FATVS mediaCallback sign error. reqSign=" + reqSign + "; thisSign=" + sign);
            // A signature failure is still wrapped in CustomApiResult.success; the rejection is
            // carried only by the business code 000011.
            resultMap.put("code", "000011");
            return CustomApiResult.success(resultMap);
        }

        // String.valueOf turns an absent key into the text "null", so a callback without taskId
        // looks up the task id "null" and finds no row.
        String taskId = String.valueOf(param.get("taskId"));
        String url = String.valueOf(param.get("url"));

        // 回调不需要等待
        ThreadService.execute(() -> {
            logger.info("FATVS mediaCallback save media thread start.");
            QFilter qFilter = new QFilter("taskid", "=", taskId);
            // The business side may not have inserted the row yet when the callback arrives, so
            // the task waits once for 2000 ms and then checks again. If the row is still missing,
            // the task ends without uploading anything.
            if (!QueryServiceHelper.exists("fatvs_filepath", qFilter.toArray())) {
                // 业务侧的入库操作很快，这里不怕等不到，如果真等不到大不了就直接跳过吧
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ignore) {
                }
            }
            if (QueryServiceHelper.exists("fatvs_filepath", qFilter.toArray())) {
                // Only the first matching primary key is taken, and the upload is stored against
                // that row's id.
                List<Object> idList = QueryServiceHelper.queryPrimaryKeys("fatvs_filepath", qFilter.toArray(), null, 1);
                String path = FATVSFileHelper.upload(
                    EntityMetadataCache.getDataEntityType("fatvs_filepath"),
                    FATVSFileHelper.getFileNameByUrl(url), url, idList.get(0));
                // The row is loaded again after the upload because the upload can take time, and
                // the row may have been replaced by a newer request in the meantime.
                DynamicObject pathDyo = BusinessDataServiceHelper.loadSingle(
                    "fatvs_filepath", qFilter.toArray());
                // If the row is gone, the file just uploaded is deleted, so no stored file is left
                // without a row that points to it.
                if (pathDyo != null) {
                    pathDyo.set("path", path);
                    SaveServiceHelper.update(pathDyo);
                    logger.info("FATVS mediaCallback save media thread sucess.");
                } else {
                    // 这里做保护性处理，业务侧已经更新了最新的请求路径，那旧的文件就丢弃了
                    FATVSFileHelper.deleteFileByPath(path);
                    logger.info("FATVS mediaCallback save media thread fail because origin path data" +
                            " was updated by a new request. This old taskId is " + taskId
                            + ",url is " + url + ",path is " + path);
                }
            }
        }, TaskType.FATVS_IFLYTEK_CALLBACK_SAVE);

        // {"code": "000000"} 成功
        resultMap.put("code", "000000");

        // This reply is sent without waiting for the background task, so 000000 means only that
        // the request was accepted, not that the file was saved.
        return CustomApiResult.success(resultMap);
    }

}
