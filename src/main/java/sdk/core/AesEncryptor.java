/*
 * Encrypts bytes with AES in CBC mode and PKCS5 padding under a fresh random IV on each call,
 * returning the IV followed by the ciphertext, so a reader takes the first 16 bytes as the IV.
 */
package sdk.core;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding; the random 16-byte IV leads the result.
 */
public final class AesEncryptor {
    public static final AesEncryptor INSTANCE = new AesEncryptor();

    private AesEncryptor() {
    }

    public byte[] encrypt(byte[] data, byte[] key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A key whose length is not a valid AES key length makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // Padding adds 1 to 16 bytes, so 20 bytes of data give 32 bytes of ciphertext and a result
        // of 48 bytes.
        byte[] encrypted = cipher.doFinal(data);
        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return result;
    }
}
