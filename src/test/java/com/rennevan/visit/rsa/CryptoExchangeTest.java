/*
 * Pairs the app's RSATool and AESCipher with server.Crypto, in both directions, using key pairs
 * read from a Crypto instance. Each test uses one KeyPair for both sides. A pass therefore means
 * the key text and Base64 forms of the two sides agree, as well as the ciphers.
 */
package com.rennevan.visit.rsa;

import static org.junit.Assert.assertEquals;

import com.rennevan.visit.util.AESCipher;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Key;
import java.security.KeyPair;

/**
 * The app's RSA/AES against the other side of the exchange, the server stand-in's own crypto (server.Crypto,
 * package-private there, so reached by reflection): login encrypts, the server decrypts; the encrypted-data
 * exchange goes the other way.
 */
public class CryptoExchangeTest {

    /**
     * Finds the first declared method of server.Crypto with the given name and argument count,
     * then invokes it with a null receiver, so it must be static. Argument types are not compared.
     * A name with no match throws NoSuchMethodException.
     */
    private static Object crypto(String name, Object... args) throws Exception {
        for (Method m : Class.forName("server.Crypto").getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Creates a Crypto through its private no-arg constructor and reads the named instance field
     * as a KeyPair. Each call builds a new instance.
     */
    private static KeyPair serverPair(String field) throws Exception {
        Constructor<?> c = Class.forName("server.Crypto").getDeclaredConstructor();
        c.setAccessible(true);
        Field f = c.getDeclaringClass().getDeclaredField(field);
        f.setAccessible(true);
        return (KeyPair) f.get(c.newInstance());
    }

    /** LoginActivity: 公钥加密 {"pwd","sn"},Base64 后作为 pwd 提交;服务端以私钥解开 */
    @Test
    public void loginPayloadEncryptedByAppIsReadByServer() throws Exception {
        KeyPair login = serverPair("login");
        // The public key passes through Crypto's text form, so loadPublicKey parses exactly that
        // text.
        String pubkey = (String) crypto("text", login.getPublic());
        // The password holds non-ASCII characters, so the test also checks UTF-8 encoding on both
        // sides.
        String payload = String.format("{\"pwd\":\"%s\",\"sn\":\"%s\"}", "密码123456", "device-1");

        RSATool tool = RSAToolFactory.getRSATool();
        byte[] v = tool.encryptWithKey(payload.getBytes("UTF-8"), tool.loadPublicKey(pubkey));
        String encrypt = new String(Base64.encode(v));

        // rsaDecrypt takes the Base64 string as produced above and returns raw bytes, which are
        // compared after UTF-8 decoding.
        byte[] plain = (byte[]) crypto("rsaDecrypt", login.getPrivate(), encrypt);
        assertEquals(payload, new String(plain, "UTF-8"));
    }

    /** BaseEncryptActivity: data.encrpt(AES)、aeskey(公钥加密的 AES 密钥)、prikey(私钥)三步解出原数据 */
    @Test
    public void serverEncryptedDataIsReadByApp() throws Exception {
        KeyPair exchange = serverPair("exchange");
        String json = "[{\"uuid\":\"a001\",\"title\":\"春季养肝小常识\"}]";
        // The AES key travels as text. It is encrypted as UTF-8 bytes with the exchange public
        // key, and the app side rebuilds it with new String from the decrypted bytes.
        String aesKey = (String) crypto("random", 16);
        String encrypt = (String) crypto("aesEncrypt", json, aesKey);
        String aeskey = (String) crypto("rsaEncrypt", (Key) exchange.getPublic(), aesKey.getBytes("UTF-8"));
        String prikey = (String) crypto("text", (Key) exchange.getPrivate());

        // Before loadPrivateKey reads the key text, CRLF becomes LF and the two bracket markers
        // are replaced.
        String privateKey = prikey.replace("\r\n", "\n").replace("[a]", "z").replace("[A]", "Z");
        RSATool rsa = RSAToolFactory.getRSATool();
        RSAKey privateKeyRS = rsa.loadPrivateKey(privateKey);
        // decryptWithKeyBig takes raw bytes, so the Base64 aeskey is decoded first.
        byte[] deAesKey = rsa.decryptWithKeyBig(Base64.decode(aeskey.getBytes()), privateKeyRS);
        assertEquals(json, AESCipher.aesDecryptString(encrypt, new String(deAesKey)));
    }
}
