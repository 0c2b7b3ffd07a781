/*
 * Encodes byte arrays into standard Base64 text with '=' padding, using the 64-character alphabet
 * below; a reverse lookup table is also built when the class loads.
 */
package com.ralvalor.transliteration_offline;

class Base64 {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();
	private static final int[] DECODE_TABLE = new int[256];

	static {
		// Every byte value starts at -1, and then each alphabet character is set to its position,
		// so 'A' maps to 0 and '/' to 63.
		for (int index = 0; index < 256; ++index) {
			DECODE_TABLE[index] = -1;
		}

		int alphabetLength = ALPHABET.length;
		for (int index = 0; index < alphabetLength; ++index) {
			DECODE_TABLE[ALPHABET[index]] = index;
		}

		// 61 is the '=' character
		DECODE_TABLE[61] = 0;
	}

	private static char[] encodeToChars(byte[] msg) {
		int msgLen;
		// Null or empty input yields an empty array, so encode returns an empty string.
		if ((msgLen = msg != null ? msg.length : 0) == 0)
			return new char[0];
		int encLen = msgLen / 3 * 3;
		// The output holds four characters for each started group of three bytes, so 5 input bytes
		// give ((5-1)/3+1)*4 = 8 characters.
		char[] encMsg = new char[((msgLen - 1) / 3 + 1) << 2];
		int index = 0;
		int outLen = encMsg.length;
		int bits = 0;

		for (int msgIndex = 0; msgIndex < encLen;) {
			bits = (msg[msgIndex++] & 0xff) << 16 | (msg[msgIndex++] & 0xff) << 8
					| msg[msgIndex++] & 0xff;
			encMsg[index++] = ALPHABET[bits >>> 18 & 0x3f];
			encMsg[index++] = ALPHABET[bits >>> 12 & 0x3f];
			encMsg[index++] = ALPHABET[bits >>> 6 & 0x3f];
			encMsg[index++] = ALPHABET[bits & 0x3f];
		}

		// remaining 1 or 2 bytes are padded with '='
		int leftover;
		if ((leftover = msgLen - encLen) > 0) {
			// The 1 or 2 tail bytes are packed into 18 bits and split into three 6-bit indices.
			// For "Ma" (77, 97) bits is 79236, which gives 19, 22 and 4 and the output "TWE=".
			bits = (msg[encLen] & 0xff) << 10
					| (leftover == 2 ? (msg[msgLen - 1] & 0xff) << 2 : 0);
			encMsg[outLen - 4] = ALPHABET[bits >> 12];
			encMsg[outLen - 3] = ALPHABET[bits >>> 6 & 0x3f];
			encMsg[outLen - 2] = leftover == 2 ? ALPHABET[bits & 0x3f] : '=';
			encMsg[outLen - 1] = '=';
		}
		return encMsg;
	}

	public static final String encode(byte data[]) {
		return new String(encodeToChars(data));
	}

}
