/*
 * Obtains an AES key from a remote server over a plain socket. getOutAesKey reads a public key
 * file, builds a request, pads it to a multiple of 16 characters, AES-encrypts it with
 * AESCrypt.encryptTwo and prefixes a length header before sending it. The reply is parsed by
 * SocketTools.readSub into a SocketModel. The key is then taken either directly from its first
 * string or by RSA-decrypting its hex message with a private key file. Every failure yields null
 * rather than an exception.
 */
package com.zenvatia.rsautils.client;

import com.zenvatia.rsautils.model.SocketModel;
import com.zenvatia.rsautils.util.AESCrypt;
import com.zenvatia.rsautils.util.RSAUtil;
import com.zenvatia.rsautils.util.SocketTools;
import com.zenvatia.rsautils.util.Util;

import java.io.IOException;
import java.net.Socket;
import java.security.interfaces.RSAPrivateKey;

import org.apache.log4j.Logger;

public class OutAesKye {
	
	private Logger log = Logger.getLogger(OutAesKye.class);

	/**
	 * 获取AES秘钥
	 * 
	 * @param ip 服务器端IP
	 * @param port	服务器端psw协议端口
	 * @param virtualNo	硬加密的唯一标识
	 * @param inputPubFile 公钥文件路径
	 * @param inputPriFile 私钥文件路径
	 * @throws Exception
	 */
	public String getOutAesKey(String ip,int port,String virtualNo,String inputPubFile,String inputPriFile) throws Exception,IllegalAccessError {
		String outAesKey = null;
		Socket socket = null;
		// 客户端去起请求
		try {
			socket = new Socket(ip, port);
			SocketTools socketTools = new SocketTools();
			
			// 组成消息体
			String pubKey = Util.getKeysFromFile(inputPubFile); // 公钥
			// Drops the last character of the key text read from the file before it goes into the
			// message.
			pubKey = pubKey.substring(0, pubKey.length()-1);
			String msg = "8889" + virtualNo + "0000" + pubKey;
			
			// 补齐为16倍数长度的字符串
			int len = msg.length()/16;
			// Pads only when the length is not already a multiple of 16: a 50-character message
			// gives len 3 and remainder 2, so it is padded to 64; a 48-character message is sent
			// unchanged.
			int remainder = msg.length()%16;
			if(remainder != 0){
				msg = Util.getFixedLenBlank(msg, 16*(len+1));
			}
			byte[] msgBytes = msg.getBytes();
			
			System.out.println("组成的16倍数字符串" + new String(msgBytes));
			byte[] bytes = AESCrypt.encryptTwo(msgBytes, "0123456789abcdef".getBytes());
			
			// 组成总报文长度
			String msgLen = "G" + Util.getFixedLenZero(Integer.toString(msgBytes.length), "0", 9);
			// 合成最终报文
			bytes = Util.combineTwoBytes(msgLen.getBytes(), bytes);
			System.out.println("16进制：" + RSAUtil.bytesToHexString(bytes));
			
			// 将字节码整体丢到服务器端
			socketTools.writeIn(socket, bytes);
			
			// The SocketModel may be null or unsuccessful; both cases log an error and return
			// null.
			SocketModel serverToModel = socketTools.readSub(socket);
			String errStr = "";
			if(serverToModel != null && serverToModel.isReadSuccess()){
				errStr = serverToModel.getFirstStr();
				String msgStr = serverToModel.getMessage(); // 返回数据
				System.out.println("获得服务器端返回的pwd："+ msgStr);
				if(msgStr ==null || "".equals(msgStr)) {
					log.info("数据接收失败！");
					return outAesKey;
				}
				// A first string of exactly 44 characters is returned as the key as it is.
				// Otherwise a message longer than 44 characters is hex-decoded and RSA-decrypted,
				// and the result is hex-encoded. Any other reply leaves the result null.
				if(errStr.length() == 44){
					outAesKey = errStr;
					System.out.println("客户端读入返回的error数据: " + serverToModel.getFirstStr());		
				}else if(msgStr.length() > 44){
					// 解密
					RSAUtil rsaUtil = RSAUtil.instance();
					RSAPrivateKey rsaPriKey = rsaUtil.getRsaPriKeyByFile(inputPriFile);
					byte[] unDecryptByte = RSAUtil.hexStringToBytes(msgStr);
					byte[] decBytes = rsaUtil.decrypt(rsaPriKey, unDecryptByte);
					System.out.println("解密后的pwd长度：" + decBytes.length);
					outAesKey = RSAUtil.bytesToHexString(decBytes);
					System.out.println("成功获得秘钥");
				}
				
			}else {
				log.error("数据读取失败！");
				return outAesKey;
			}
			
		} catch (Exception e) {
			log.error("通讯异常！");
			e.printStackTrace();
		}finally {
			// Closes the socket on every path, including the early returns above.
			if(socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					log.error("socket关闭异常："+ e);
					e.printStackTrace();
				}
			}
		}
		
		return outAesKey;
	}
	
	/**
	 * Returns its argument unchanged.
	 */
	public String outData(String inData) {
		
		return inData;
	}
	
	/**
	 * 测试客户端
	 * @param args
	 */
	public static void main(String[] args) {
		// Target IP comes from the "ip" system property when set; the key file paths below are
		// fixed.
		String ip = System.getProperty("ip", "192.168.8.5");
		// 网络端口号
		int port = 12222;
		// 硬加密虚拟号
		String virtualNo = "111222333444";
		try {
			OutAesKye createSessionKey = new OutAesKye();
			String str = createSessionKey.outData("test success!!!");
			System.out.println(str);
			String str1 = createSessionKey.getOutAesKey(ip, port, virtualNo, "G:/keys/rsa_public_key.pem", "G:/keys/pkcs8_rsa_private_key.pem");
			System.out.println(str1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
