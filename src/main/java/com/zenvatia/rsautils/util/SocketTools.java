/*
 * Writes raw bytes to a socket and reads one frame: a 10-byte header whose characters 1 to 9 give
 * the decimal payload length ("G000000512" means 512), then exactly that many bytes.
 */
package com.zenvatia.rsautils.util;

import com.zenvatia.rsautils.model.SocketModel;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

public class SocketTools {

	public void writeIn(Socket socket, byte[] bytes) throws IOException {
		socket.getOutputStream().write(bytes);
		socket.getOutputStream().flush();
	}

	// 读一个报文：10位报文头，再读其长度的数据
	public SocketModel readSub(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[10];
			in.readFully(head);
			byte[] data = new byte[Integer.parseInt(new String(head, 1, 9))];
			in.readFully(data);
			return new SocketModel(true, new String(head), new String(data));
		} catch (Exception e) {
			// Early end of stream or a non-numeric length gives false and nulls.
			return new SocketModel(false, null, null);
		}
	}
}
