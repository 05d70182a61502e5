package org.slf4j.impl;

import java.nio.charset.StandardCharsets;

/**
 * Turns the licence text into one line of Base64 text and back. With a key, the text's bytes are
 * mixed with the key's bytes before encoding, so only the same key reads them back.
 */
public class Base64 {

	private final byte[] key;

	public Base64() {
		this.key = new byte[0];
	}

	public Base64(String key) {
		this.key = key.getBytes(StandardCharsets.UTF_8);
	}

	public String encrypt(String text) {
		return java.util.Base64.getEncoder().encodeToString(mix(text.getBytes(StandardCharsets.UTF_8)));
	}

	public String decrypt(String text) {
		return new String(mix(java.util.Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
	}

	private byte[] mix(byte[] data) {
		for (int i = 0; key.length > 0 && i < data.length; i++) {
			data[i] ^= key[i % key.length];
		}
		return data;
	}
}
