// Stands in for the app's server (the backend cannot be had): its keys and ciphers, in the formats the app's
// com.rennevan.visit.rsa.RSATool and com.rennevan.visit.util.AESCipher read (RSA/ECB/PKCS1Padding with X.509 and
// PKCS#8 keys in Base64, AES/ECB/PKCS5Padding in Base64 with a 16-character key).
package server;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    /** 登录、注册、短信用的密钥对:公钥发给客户端加密,私钥只在服务端解密 */
    final KeyPair login = newPair();
    /** 加密数据交换用的密钥对:私钥由 prikey 接口交给客户端 */
    final KeyPair exchange = newPair();

    private static KeyPair newPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, RANDOM);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 公钥为 X.509、私钥为 PKCS#8 的 Base64 文本 */
    static String text(Key key) {
        return Base64.getEncoder().encodeToString(key.getEncoded());
    }

    /** 按密钥长度分组解密 Base64 密文(允许其中有换行) */
    static byte[] rsaDecrypt(Key key, String base64) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(base64);
        int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    static String rsaEncrypt(Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(data));
    }

    static String aesEncrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }

    /** 32位小写十六进制,与 com.rennevan.visit.util.MD5 相同 */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 由字母和数字组成的随机串(AES 密钥、令牌) */
    static String random(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String digits(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
