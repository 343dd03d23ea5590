/*
 * RSA operations with a public key given as Base64 X.509 bytes, using a caller-chosen
 * transformation. encrypt returns the ciphertext as Base64, or null on failure. decrypt takes
 * Base64 input and uses the public key to recover data that was made with the matching private
 * key; on failure it returns an empty array, not null. Input to doFinal must fit the key's modulus
 * less the padding overhead.
 */
package com.evtanix.android.monitor.utils.encrypt;

import com.evtanix.android.monitor.utils.HXMonitorBase64Utils;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密相关
 */

public final class HXRESAEncryptUtils {

    private HXRESAEncryptUtils() {
    }

    private static final String RSA = "RSA";
    private static final String TAG = "Monitor.RSA";


    public static synchronized String encrypt(byte[] data, String pubKey, String rsaTransform) {
        try {
            KeyFactory factory;
            byte[] publicKeyBytes = HXMonitorBase64Utils.decode(pubKey);
            X509EncodedKeySpec x509 = new X509EncodedKeySpec(publicKeyBytes);
            factory = KeyFactory.getInstance(RSA);
            PublicKey key = factory.generatePublic(x509);
            Cipher cipher = Cipher.getInstance(rsaTransform);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] contentByte = cipher.doFinal(data);
            return HXMonitorBase64Utils.encode(contentByte);
        } catch (Exception error) {
            HXMonitorLogger.printErrStackTrace(TAG, error, error.getMessage());
        }
        return null;
    }

    /**
     * Because the result is an empty array on failure, callers must check its length rather than
     * test for null.
     */
    public static synchronized byte[] decrypt(String data, String pubKey, String rsaTransform) {
        try {
            byte[] decodeByte = HXMonitorBase64Utils.decode(data);
            byte[] decodePubKey = HXMonitorBase64Utils.decode(pubKey);
            X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodePubKey);
            KeyFactory factory = KeyFactory.getInstance(RSA);
            PublicKey key = factory.generatePublic(x509);
            Cipher cipher = Cipher.getInstance(rsaTransform);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(decodeByte);
        } catch (Exception error) {
            HXMonitorLogger.printErrStackTrace(TAG, error, error.getMessage());
        }
        return new byte[0];
    }
}
