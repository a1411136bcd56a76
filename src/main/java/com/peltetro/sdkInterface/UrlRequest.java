package com.peltetro.sdkInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlRequest {

	/**
	 * Sends an HTTP GET to url and reads the answer through; returns the response code.
	 */
	public static int request(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			int code = conn.getResponseCode();
			// A code of 400 or more carries its body on the error stream, where getInputStream
			// would throw. The error stream can also be null.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				byte[] buffer = new byte[1024];
				// The body is read through and dropped; only the code is returned.
				while (in.read(buffer) != -1) {
				}
				in.close();
			}
			return code;
		} finally {
			conn.disconnect();
		}
	}
}
