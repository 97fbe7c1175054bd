/*
 * Holds one read outcome: a success flag, the 10-character header text and the payload text.
 */
package com.zenvatia.rsautils.model;

public record SocketModel(boolean readSuccess, String firstStr, String message) {

	public boolean isReadSuccess() {
		return readSuccess;
	}

	public String getFirstStr() {
		return firstStr;
	}

	public String getMessage() {
		return message;
	}
}
