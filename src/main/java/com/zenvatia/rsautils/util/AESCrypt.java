/*
 * Encrypts bytes with AES in ECB mode without padding, keeping no state between calls.
 */
package com.zenvatia.rsautils.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {

	public static byte[] encryptTwo(byte[] data, byte[] key) throws Exception {
		// Without padding, data must be a multiple of 16 bytes or doFinal throws.
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
