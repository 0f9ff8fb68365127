/*
 * Signs media callback requests. A JSON copy of the request, without base.sign, is serialized with
 * keys sorted at every level. That text is hashed with HMAC-SHA256 under the app secret and
 * returned as hex. Because keys are sorted, field order does not change the result. Because
 * base.sign is dropped, one routine can both produce a signature and recompute it for a request
 * that already carries one.
 */
package kd.fi.fatvs.common.https;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 科大讯飞请求签名
 */
public class IFlyTekSignUtil {

    private static final String HMAC_SHA256 = "HmacSHA256";

    /**
     * 签名：以 appSecret 为密钥，对去掉 base.sign、各层键排序后的请求 JSON 做 HMAC-SHA256，转小写十六进制。
     * req 本身不变。
     */
    public static String buildSign(JSONObject req, String appSecret) {
        // Serializing and reparsing makes a deep copy. Removing sign from the copy therefore
        // leaves the caller's request untouched, as the test checks.
        JSONObject signed = JSON.parseObject(req.toJSONString());
        JSONObject base = signed.getJSONObject("base");
        if (base != null) {
            base.remove("sign");
        }
        String text = JSON.toJSONString(signed, SerializerFeature.MapSortField);
        try {
            Mac mac = Mac.getInstance(HMAC_SHA256);
            mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), HMAC_SHA256));
            StringBuilder sign = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x writes each byte as two lowercase hex digits, so the 32-byte MAC yields 64
                // characters.
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
