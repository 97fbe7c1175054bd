/*
 * Loads an RSA private key from a PKCS#8 PEM file, decrypts PKCS#1 v1.5 blocks with it, and
 * converts between bytes and lowercase hex. getRsaPriKeyByFile takes the Base64 body from
 * Util.getKeysFromFile, decodes it to DER and parses it; a file that is not a PKCS#8 RSA key
 * throws.
 */
package com.zenvatia.rsautils.util;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;

public class RSAUtil {

	private static final RSAUtil INSTANCE = new RSAUtil();

	public static RSAUtil instance() {
		return INSTANCE;
	}

	// 读取PKCS#8私钥PEM文件
	public RSAPrivateKey getRsaPriKeyByFile(String path) throws Exception {
		// The MIME decoder skips the newlines that getKeysFromFile adds to each line.
		byte[] der = Base64.getMimeDecoder().decode(Util.getKeysFromFile(path));
		return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
	}

	public byte[] decrypt(RSAPrivateKey key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	public static String bytesToHexString(byte[] bytes) {
		return HexFormat.of().formatHex(bytes);
	}

	public static byte[] hexStringToBytes(String hex) {
		return HexFormat.of().parseHex(hex);
	}
}
