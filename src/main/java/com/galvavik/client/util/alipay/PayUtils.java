package com.galvavik.client.util.alipay;

import android.util.Base64;

import com.galvavik.clientlib.util.ConfigConst;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * Builds the order string for the mobile pay service (every value in double quotes, joined by
 * '&') and signs it with RSA over SHA-1, base64 encoded; the caller URL-encodes the signature.
 * The merchant's account ids and private key are not part of this source: PARTNER and SELLER are
 * left empty and a key made on the device the first time it is needed signs the order.
 */
public class PayUtils {
    private static final String PARTNER = "";
    private static final String SELLER = "";
    private static final String SIGN_ALGORITHM = "SHA1withRSA";

    private static KeyPair sKeyPair;

    public static String getOrderInfo(String subject, String body, String price, String outTradeNo) {
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + ConfigConst.NOTIFY_ALIPAY_URL + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    public static synchronized String sign(String content) {
        try {
            if (sKeyPair == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                sKeyPair = generator.generateKeyPair();
            }
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(sKeyPair.getPrivate());
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
