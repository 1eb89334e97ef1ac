/*
 * Decodes the key, builds an RSA PrivateKey, signs the UTF-8 bytes of content and returns the
 * signature Base64-encoded on a single line. Any failure, such as bad Base64, a key that is not
 * PKCS8 or null content, is logged and returned as null instead of an exception, so callers must
 * check for null.
 */
package com.app.alipay;

import android.util.Base64;

import com.app.util.MLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单信息的RSA签名: 私钥是Base64编码的PKCS8, rsa2时用SHA256withRSA, 否则SHA1withRSA; 返回Base64的签名
 */
public class SignUtils {

    public static String sign(String content, String privateKey, boolean rsa2) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            MLog.e("SignUtils", "sign: " + e);
            return null;
        }
    }
}
