/*
 * Encrypts a UTF-8 string with an RSA public key held in the class and returns the ciphertext as
 * single-line Base64.
 */
package com.dorrerex.pridenix.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 商城接口签名：用商城公钥RSA(PKCS#1)加密，Base64输出
 */
public class RsaUtil {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvrscMNGuYBR7I+WMZ2ewZdURy+/WI+ygAlvC2FrgyrPq9IKLcPJTPa3gsFPagm6xQ9zc7aM5ix+QK8F0fx+ZjsHUtDWVJW8aKEjOxTfzS8MOhdFTsWSlKMXp0xiqbw6NZsNUAi3d9htbHZKjnyrg50LeEOw816aLPkk698o2SGwIDAQAB";

    public static String getEncryptText(String text) throws Exception {
        // The key is rebuilt on every call from its Base64 X.509 encoding.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        // With PKCS#1 padding, the plaintext may be at most the key's byte length minus 11. Longer
        // text makes doFinal throw to the caller, and the random padding makes each output differ
        // for the same input.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
