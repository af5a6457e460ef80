/*
 * Decrypts Base64-encoded AES/CBC/PKCS7 ciphertext into UTF-8 text. It can use a key and IV read
 * from ApiConfig for Environment.P, or a key and IV passed in with each call. getInstance lazily
 * builds the shared instance, and its constructor fills the static arrays that decrypt reads, so
 * decrypt depends on that construction having run first. Both decrypt methods swallow every
 * exception and return an empty string on failure.
 */
package app.core;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import points.ApiConfig;
import points.Environment;

public class AesCrypto {
    /**
     * Static, so each construction overwrites the key and IV that all instances read.
     */
    public static byte[] keyBytes;
    public static byte[] ivBytes;

    public static AesCrypto instance;

    public AesCrypto() {
        try {
            Environment env = Environment.P;

            keyBytes = ApiConfig.instance.keysByEnv.get(env).getBytes("UTF8");
            keyBytes = ApiConfig.instance.keysByEnv.get(env).getBytes("UTF8");
            ivBytes = ApiConfig.instance.secretsByEnv.get(env).getBytes("UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AesCrypto getInstance() {
        if (instance == null) {
            instance = new AesCrypto();
        }
        return instance;
    }

    public String decrypt(String cipherText) {
        String decrypted = "";

        try {
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            // Base64 flag 0 is DEFAULT. doFinal strips the padding and throws on a wrong key,
            // wrong IV or damaged block, which lands in the catch and leaves the result empty.
            decrypted = new String(cipher.doFinal(Base64.decode(cipherText, 0)), "UTF8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypted;
    }

    public String decryptWithKey(String key, String iv, String cipherText) {
        String decrypted = "";

        try {
            // The key must be 16, 24 or 32 UTF-8 bytes and the IV exactly 16, otherwise init
            // throws and the method returns "".
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF8"), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF8"));

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            decrypted = new String(cipher.doFinal(Base64.decode(cipherText, 0)), "UTF8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypted;
    }

}
