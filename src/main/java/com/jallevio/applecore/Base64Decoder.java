/*
 * Turns base64 text, given as bytes, into the bytes it encodes, and reports text that is not
 * base64 as an IOException.
 */
package com.jallevio.applecore;

import android.util.Base64;

import java.io.IOException;

/** Decodes the base64 pictures that the team service sends. */
public class Base64Decoder {

	/** The bytes that the base64 text stands for; IOException when it is not base64. */
	public static byte[] decode(byte[] base64) throws IOException {
		try {
			return Base64.decode(base64, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			// Android's decoder reports bad input with IllegalArgumentException; rewrapping it
			// lets callers handle it with their other I/O failures.
			throw new IOException(e.getMessage());
		}
	}
}
