/*
 * Handles an AI command that asks which large-screen page to show for the current interaction
 * scene. The smartscreenpage open API service configuration lists, in its aicommand rows, which
 * command parameters to read, and their non-blank values form a set of codes. The scene number
 * comes from a distributed cache keyed by the caller's global session id. The scene's page entries
 * are then scanned for one whose semicolon-separated config number equals that set. A match is
 * returned as a URL response. Each failed step instead sets an error result coded 209, 210, 211,
 * 212 or 213.
 */
package kd.fi.fatvs.webapi;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.ai.model.ResponseModel;
import kd.bos.ai.model.UrlModel;
import kd.bos.bill.AbstractBillWebApiPlugin;
import kd.bos.bill.events.AICommandEvent;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.api.AICommand;
import kd.bos.entity.api.ApiResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.fatvs.common.cache.FatvsDistributeCache;

public class InteractSceneApiService extends AbstractBillWebApiPlugin {

    private static final Log logger = LogFactory.getLog(InteractSceneApiService.class);

    /**
     * @desc: aicommand重写
     */
    @Override
    public void doAICommand(AICommandEvent e) {
        // Every branch below calls e.setResult, so the outcome is decided here, after the base
        // class has run.
        super.doAICommand(e);
        // 获取交互场景编号
        AICommand cmd = e.getCommand();
        logger.info("交互场景编码从入参获得：{}", JSON.toJSONString(cmd));
        Map<String, Object> parameter = cmd.getParameter();
        // The service configuration is read through the cache-backed loader rather than queried on
        // every command.
        DynamicObject openapiDyo = BusinessDataServiceHelper.loadSingleFromCache("open_apiservice", new QFilter("number", "=", "smartscreenpage").toArray());
        DynamicObjectCollection aiCommandCol;
        // A missing service, a missing aicommand collection or an empty one all lead to error 212.
        if (openapiDyo != null && (aiCommandCol = openapiDyo.getDynamicObjectCollection("aicommand")) != null && !aiCommandCol.isEmpty()) {
            Set<String> aiComSet = new HashSet<>(aiCommandCol.size());
            for (DynamicObject dyo : aiCommandCol) {
                // Each aicommand row holds a parameter key rather than a value. With rows p1 and
                // p2 and parameters {p1:"A", p2:""}, the set becomes {"A"}, because blank values
                // are skipped.
                String aiNumber = (String) parameter.get(dyo.getString("ainumber"));
                if (StringUtils.isNotBlank(aiNumber)) {
                    aiComSet.add(aiNumber);
                }
            }
            // Error 209 is returned when none of the configured parameters has a value.
            if (aiComSet.isEmpty()) {
                ApiResult errorResult = getErrorResult("209", ResManager.loadKDString("交互场景切换大屏页缺少入参参数", "InteractSceneApiService_1", "fi-fatvs-webapi", new Object[0]));
                e.setResult(errorResult);
                return;
            }
            // The key is the fixed prefix plus the global session id; for session abc it is
            // fatvs_interactscene_abc. Without a cached entry the scene is unknown, and error 210
            // is returned.
            String interactSceneNumber = FatvsDistributeCache.get("fatvs_interactscene_" + RequestContext.get().getGlobalSessionId());
            if (interactSceneNumber == null) {
                ApiResult errorResult = getErrorResult("210", ResManager.loadKDString("缓存中不存在交互场景编码。", "InteractSceneApiService_2", "fi-fatvs-webapi", new Object[0]));
                e.setResult(errorResult);
                return;
            }
            logger.info("交互场景编码：{}", interactSceneNumber);
            QFilter qFilter = new QFilter("number", "=", interactSceneNumber);
            // Selecting page entry fields flattens the scene into one row per page entry, and
            // every row repeats the scene number.
            DynamicObjectCollection dyoCol = QueryServiceHelper.query("fatvs_interactscene",
                    "number,pageentry.confignumber as pagenumber,pageentry.pagetype as pagetype,pageentry.pagename as pagename," +
                    "pageentry.pageaddress as pageaddress,pageentry.broadcast as broadcast,pageentry.pixel as pixel," +
                    "pageentry.isadaption as isadaption,pageentry.pageremark as pageremark",
                    qFilter.toArray());
            // No rows means the scene has no page configuration, which leads to error 211 in the
            // else branch.
            if (dyoCol != null && !dyoCol.isEmpty()) {
                DynamicObject dynamicObject = null;
                for (DynamicObject dyo : dyoCol) {
                    String pageNumber = dyo.getString("pagenumber");
                    // Entries without a config number are skipped, so they can never match.
                    if (pageNumber == null) {
                        continue;
                    }
                    // The config number is split on semicolons and blanks are dropped, so "A;B;"
                    // gives {"A","B"} and "A;A" gives {"A"}.
                    Set<String> pageNumSet = new HashSet<>(Arrays.asList(pageNumber.split(";")));
                    pageNumSet.removeIf(StringUtils::isBlank);
                    // The two sets must be equal, and order does not matter. For codes {A,B},
                    // "B;A" matches, while "A" and "A;B;C" do not. The first matching entry wins.
                    if (aiComSet.size() == pageNumSet.size() && aiComSet.containsAll(pageNumSet)) {
                        dynamicObject = dyo;
                        break;
                    }
                }
                if (dynamicObject == null) {
                    // Error 213 lists the extracted codes joined by semicolons together with the
                    // scene number, so the log shows what was looked for.
                    String format = String.format(ResManager.loadKDString("交互场景对话提取编码集=【%1$s】，交互场景编码=%2$s，未找到相关的页面配置", "InteractSceneApiService_4", "fi-fatvs-webapi", new Object[0]), String.join(";", aiComSet), interactSceneNumber);
                    ApiResult errorResult = getErrorResult("213", format);
                    e.setResult(errorResult);
                    return;
                }
                String number = dynamicObject.getString("number");// 配置编码
                String pagenumber = dynamicObject.getString("pagenumber");// 页面编码
                String pagetype = dynamicObject.getString("pagetype");// 页面类型
                String pagename = dynamicObject.getString("pagename");// 页面名称
                String pageaddress = dynamicObject.getString("pageaddress");// 页面地址
                String broadcast = dynamicObject.getString("broadcast");// 页面播报
                String pixel = dynamicObject.getString("pixel");// 像素比例
                String pageremark = dynamicObject.getString("pageremark");// 页面备注
                boolean isadaption = dynamicObject.getBoolean("isadaption");// 是否自适应
                // The page address becomes the URL and the broadcast text the title; the
                // constructor sets both.
                returnData returnData = new returnData(number, pagenumber, pagetype, pagename, pageaddress,
                        broadcast, pixel, pageremark, isadaption);
                // The content holds a JSON snapshot of the object, taken before content itself was
                // assigned.
                returnData.setContent(JSON.toJSONString(returnData));
                // This second serialization is used only for logging, and it now includes the
                // content set above.
                String returnStr = JSON.toJSONString(returnData);
                logger.info("返回值:{}", returnStr);
                ResponseModel responseModel = ResponseModel.createUrlResponse(returnData);
                ApiResult result = new ApiResult();
                result.setData(responseModel);
                result.setSuccess(true);
                e.setResult(result);
            } else {
                String format = String.format(ResManager.loadKDString("交互场景编码=%s，未找到相关的页面配置", "InteractSceneApiService_3", "fi-fatvs-webapi", new Object[0]), interactSceneNumber);
                ApiResult errorResult = getErrorResult("211", format);
                e.setResult(errorResult);
            }
        } else {
            ApiResult errorResult = getErrorResult("212", ResManager.loadKDString("未配置智慧大屏API服务接口：smartscreenpage", "InteractSceneApiService_0", "fi-fatvs-webapi", new Object[0]));
            e.setResult(errorResult);
        }
    }

    /**
     * @desc 错误信息默认
     * @param errorCode 错误标识
     */
    private ApiResult getErrorResult(String errorCode, String errorMsg) {
        // Every error message is logged at error level before it is returned.
        logger.error(errorMsg);
        ApiResult result = new ApiResult();
        result.setErrorCode(errorCode);
        result.setMessage(errorMsg);
        // The message is placed in both the message field and the data field of the result.
        result.setData(errorMsg);
        result.setSuccess(true);
        return result;
    }

    /**
     * 自定义返回数据，说明参数
     */
    private static class returnData extends UrlModel {

        /**
         * These page fields are copied from the matched entry and reach the JSON through the
         * public getters below.
         */
        String number;
        String pagenumber;
        String pagetype;
        String pagename;
        String pageaddress;
        String broadcast;
        String pixel;
        String pageremark;
        boolean isadaption;

        /**
         * iframe is fixed to false for every page built here.
         */
        public returnData(String number, String pagenumber, String pagetype, String pagename, String pageaddress, String broadcast,String pixel,String pageremark,boolean isadaption) {
            this.number = number;
            this.pagenumber = pagenumber;
            this.pagename = pagename;
            this.pageaddress = pageaddress;
            this.broadcast = broadcast;
            this.pixel = pixel;
            this.pageremark = pageremark;
            this.pagetype = pagetype;
            this.isadaption = isadaption;
            this.setUrl(pageaddress);
            this.setTitle(broadcast);
            this.setIframe(false);
        }

        public String getPagenumber() {
            return pagenumber;
        }

        public String getPagetype() {
            return pagetype;
        }

        public void setPagetype(String pagetype) {
            this.pagetype = pagetype;
        }

        public void setPagenumber(String pagenumber) {
            this.pagenumber = pagenumber;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPagename() {
            return pagename;
        }

        public void setPagename(String pagename) {
            this.pagename = pagename;
        }

        public String getPageaddress() {
            return pageaddress;
        }

        public void setPageaddress(String pageaddress) {
            this.pageaddress = pageaddress;
        }

        public String getBroadcast() {
            return broadcast;
        }

        public void setBroadcast(String broadcast) {
            this.broadcast = broadcast;
        }

        public String getPixel() {
            return pixel;
        }

        public void setPixel(String pixel) {
            this.pixel = pixel;
        }

        public String getPageremark() {
            return pageremark;
        }

        public void setPageremark(String pageremark) {
            this.pageremark = pageremark;
        }

        /**
         * fastjson drops the "is" prefix of this boolean getter, so the property is serialized as
         * isadaption.
         */
        public boolean isIsadaption() {
            return isadaption;
        }

        public void setIsadaption(boolean isadaption) {
            this.isadaption = isadaption;
        }
    }
}
