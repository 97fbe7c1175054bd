/*
 * String padding, byte concatenation and PEM line reading helpers.
 */
package com.zenvatia.rsautils.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

public class Util {

	// PEM文件的base64行，每行接换行
	public static String getKeysFromFile(String path) throws IOException {
		// Keeps only lines not starting with '-', which drops the BEGIN/END armour, and ends each
		// kept line with a newline.
		return Files.readAllLines(Path.of(path)).stream().filter(line -> !line.startsWith("-"))
				.map(line -> line + "\n").collect(Collectors.joining());
	}

	// 右补空格至len
	public static String getFixedLenBlank(String str, int len) {
		// If str is longer than len, the count is negative and repeat throws; ("ab", 4) gives "ab
		// ".
		return str + " ".repeat(len - str.length());
	}

	// 左补fill至len
	public static String getFixedLenZero(String str, String fill, int len) {
		// ("7", "0", 3) gives "007".
		return fill.repeat(len - str.length()) + str;
	}

	public static byte[] combineTwoBytes(byte[] a, byte[] b) {
		return ByteBuffer.allocate(a.length + b.length).put(a).put(b).array();
	}
}
