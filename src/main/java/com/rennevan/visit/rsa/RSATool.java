/*
 * Generates 2048-bit RSA key pairs into PEM files, loads PEM or bare Base64 keys into opaque
 * handles, and encrypts or decrypts with PKCS#1 v1.5 padding. Both loaders wrap the JDK key in the
 * private KeyHolder, and the cipher methods cast the handle back to KeyHolder, so a key passed to
 * them must come from loadPublicKey or loadPrivateKey. Encryption takes one block; decryption
 * walks the input block by block.
 */
package com.rennevan.visit.rsa;

import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加解密工具。
 * 密钥为PEM文本（或去掉首尾行的Base64）：公钥X.509，私钥PKCS#8；填充方式RSA/ECB/PKCS1Padding。
 */
public class RSATool {
	private static final String ALGORITHM = "RSA";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final int KEY_SIZE = 2048;

	/**
	 * 生成一对密钥，以PEM格式分别写入两个文件
	 */
	public void generateKeyPair(File publicKeyFile, File privateKeyFile) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
		generator.initialize(KEY_SIZE);
		KeyPair keyPair = generator.generateKeyPair();
		// The public key is written in its X.509 encoding and the private key in PKCS#8, the same
		// forms the two loaders parse back.
		writePem(publicKeyFile, "PUBLIC KEY", keyPair.getPublic().getEncoded());
		writePem(privateKeyFile, "PRIVATE KEY", keyPair.getPrivate().getEncoded());
	}

	/**
	 * 载入公钥
	 */
	public com.rennevan.visit.rsa.RSAKey loadPublicKey(String publicKey) throws Exception {
		// decodePem drops the armour lines, so the key text may be a full PEM or just the Base64
		// body.
		X509EncodedKeySpec spec = new X509EncodedKeySpec(decodePem(publicKey));
		return new KeyHolder(KeyFactory.getInstance(ALGORITHM).generatePublic(spec));
	}

	/**
	 * 载入私钥
	 */
	public com.rennevan.visit.rsa.RSAKey loadPrivateKey(String privateKey) throws Exception {
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(decodePem(privateKey));
		return new KeyHolder(KeyFactory.getInstance(ALGORITHM).generatePrivate(spec));
	}

	/**
	 * 用密钥加密（数据不超过一个分组）
	 */
	public byte[] encryptWithKey(byte[] data, com.rennevan.visit.rsa.RSAKey key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// With PKCS#1 v1.5 padding one call takes at most the modulus length minus 11 bytes, so
		// 245 bytes for a 2048-bit key; longer data makes doFinal throw.
		cipher.init(Cipher.ENCRYPT_MODE, ((KeyHolder) key).key);
		return cipher.doFinal(data);
	}

	/**
	 * 用密钥分段解密，密文按密钥长度分组
	 */
	public byte[] decryptWithKeyBig(byte[] data, com.rennevan.visit.rsa.RSAKey key) throws Exception {
		Key k = ((KeyHolder) key).key;
		// Ciphertext block length in bytes, rounded up: a 2048-bit modulus gives (2048 + 7) / 8 =
		// 256, so a 512-byte input is decrypted as two 256-byte blocks and the plaintexts are
		// joined.
		int blockSize = (((RSAKey) k).getModulus().bitLength() + 7) / 8;
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, k);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += blockSize) {
			// doFinal resets the cipher after each block, so one cipher serves every block; the
			// input has to be whole blocks, as a short trailing chunk makes doFinal throw.
			out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
		}
		return out.toByteArray();
	}

	private static byte[] decodePem(String pem) {
		StringBuilder sb = new StringBuilder();
		// Splitting on \n and trimming each line also strips a trailing \r, so CRLF text decodes
		// too; any line starting with five dashes is skipped.
		for (String line : pem.split("\n")) {
			if (!line.startsWith("-----")) {
				sb.append(line.trim());
			}
		}
		return Base64.decode(sb.toString());
	}

	private static void writePem(File file, String type, byte[] der) throws Exception {
		StringBuilder sb = new StringBuilder("-----BEGIN ").append(type).append("-----\n");
		String base64 = new String(Base64.encode(der));
		// The Base64 body is wrapped at 64 characters per line, the usual PEM line width.
		for (int i = 0; i < base64.length(); i += 64) {
			sb.append(base64, i, Math.min(i + 64, base64.length())).append('\n');
		}
		sb.append("-----END ").append(type).append("-----\n");
		// Parent directories are created first so a path in a new folder can be opened; the
		// absolute form is used because a bare file name has no parent.
		file.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(sb.toString().getBytes("US-ASCII"));
		} finally {
			out.close();
		}
	}

	/**
	 * Opaque handle given to callers; it keeps the JDK key that the cipher methods read back
	 * through a cast.
	 */
	private static class KeyHolder implements com.rennevan.visit.rsa.RSAKey {
		final Key key;

		KeyHolder(Key key) {
			this.key = key;
		}
	}
}
