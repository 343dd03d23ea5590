/*
 * AES encryption and decryption with a caller-given transformation string, with the ciphertext
 * carried as Base64 text. The key string's bytes serve as the AES key and, where an IV is used, as
 * the IV too. The key length must be a valid AES key size, and an IV must match the 16-byte block.
 * Any failure is logged and gives null.
 */
package com.evtanix.android.monitor.utils.encrypt;

import android.util.Base64;

import com.evtanix.android.monitor.utils.HXMonitorBase64Utils;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 *  AES对称加密相关
 */
public final class HXAESEncryptUtils {

    private HXAESEncryptUtils() {
    }


    private static final String AES = "AES";
    private static final String TAG = "Monitor.AES";


    public static synchronized String encrypt(byte[] data, String key, String aesTransform) {
        try {
            byte[] keyValue = key.getBytes();
            SecretKeySpec spec = new SecretKeySpec(keyValue, AES);
            Cipher cipher = Cipher.getInstance(aesTransform);
            // Every transformation is given an IV here, so a transformation that rejects IV
            // parameters fails in init and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(key.getBytes()));
            byte[] contentByte = cipher.doFinal(data);
            String content =  HXMonitorBase64Utils.encode(contentByte);
            return content;
        } catch (Exception error) {
            HXMonitorLogger.printErrStackTrace(TAG, error, error.getMessage());
        }
        return null;
    }

    public static synchronized String decrypt(String data, String key, String aesTransform) {
        try {
            byte[] keyValue = key.getBytes(StandardCharsets.US_ASCII);
            SecretKeySpec spec = new SecretKeySpec(keyValue, AES);
            Cipher cipher = Cipher.getInstance(aesTransform);
            // A bare "AES" or an ECB mode takes no IV, and init would reject one; other modes
            // reuse the key bytes as the IV.
            if (AES.equalsIgnoreCase(aesTransform) || aesTransform.toUpperCase().contains("/ECB/")) {
                cipher.init(Cipher.DECRYPT_MODE, spec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(key.getBytes()));
            }
            byte[] contentByte = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(contentByte);
        } catch (Exception error) {
            HXMonitorLogger.printErrStackTrace(TAG, error, error.getMessage());
        }
        return null;
    }
}
