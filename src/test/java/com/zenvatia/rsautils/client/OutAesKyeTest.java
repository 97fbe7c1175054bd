/*
 * Drives OutAesKye.getOutAesKey against a one-shot local server: each fetch listens on a free
 * port, a thread reads one framed request and sends a fixed reply, and the client gets temp PEM
 * files of a fresh RSA pair. Expected results: a hex reply decrypts to the key as hex, a
 * zero-length or empty reply gives null, and captured stdout lacks "：0102".
 */
package com.zenvatia.rsautils.client;

import static org.junit.Assert.*;

import com.zenvatia.rsautils.util.SocketTools;

import java.io.*;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;

import org.junit.Test;

public class OutAesKyeTest {

	private String pub, pri, no = "11122233344"; // 报文恰为16倍数

	@Test
	public void getOutAesKey() throws Exception {
		var pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		pub = pem("PUBLIC", pair.getPublic());
		pri = pem("PRIVATE", pair.getPrivate());
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
		var out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		// 512 is the hex length of a 256-byte RSA ciphertext; the client should decrypt it back to
		// {1, 2} and return "0102".
		assertEquals("0102", fetch("G000000512" + HexFormat.of().formatHex(cipher.doFinal(new byte[] {1, 2}))));
		assertFalse(out.toString().contains("：0102"));
		no = "111222333444";
		assertNull(fetch("G000000000"));
		assertNull(fetch(""));
		assertEquals("test", new OutAesKye().outData("test"));
	}

	// 服务端读一个请求后回复reply
	private String fetch(String reply) throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					new SocketTools().readSub(socket);
					new SocketTools().writeIn(socket, reply.getBytes());
				} catch (Exception e) {
				}
			}).start();
			return new OutAesKye().getOutAesKey("127.0.0.1", server.getLocalPort(), no, pub, pri);
		}
	}

	private String pem(String type, Key key) throws Exception {
		// Private keys encode as PKCS#8, which RSAUtil.getRsaPriKeyByFile parses; lines starting
		// with '-' are stripped on reading.
		return Files.writeString(Files.createTempFile(type, ".pem"), "-----BEGIN " + type + " KEY-----\n"
				+ Base64.getMimeEncoder().encodeToString(key.getEncoded()) + "\n-----END " + type + " KEY-----\n").toString();
	}
}
