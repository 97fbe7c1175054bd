// 密钥服务器的替身(stand-in)：java stubs/KeyServer.java
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class KeyServer {

	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(12222);
		while (true) {
			try (Socket socket = server.accept()) {
				InputStream in = socket.getInputStream();
				byte[] data = in.readNBytes(Integer.parseInt(new String(in.readNBytes(10), 1, 9)));
				Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"));
				// "8889" + 虚拟号 + "0000" + 公钥
				String msg = new String(cipher.doFinal(data));
				byte[] key = new byte[16];
				new SecureRandom().nextBytes(key);
				System.out.println(msg.substring(4, 16) + " " + HexFormat.of().formatHex(key));
				cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
						.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(msg.substring(20)))));
				String reply = HexFormat.of().formatHex(cipher.doFinal(key));
				socket.getOutputStream().write(String.format("G%09d%s", reply.length(), reply).getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
