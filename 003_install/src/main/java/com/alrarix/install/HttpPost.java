package com.alrarix.install;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/*
 * Posts form data to a server, as Register and Activate
 * send their messages.
 */
public class HttpPost {

	private final URL url;

	public HttpPost(URL url) {
		this.url = url;
	}

	/**
	 * Form encoding of a value; null, the value of an optional
	 * entry left empty, encodes as "".
	 * 
	 * @param value
	 * @return encoded value
	 */
	public static String urlEncode(String value) {
		if (value == null) {
			return "";
		}
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/**
	 * Post the data as a form body and read the answer
	 * 
	 * @param data
	 * @throws IOException when the server answers with an error status
	 */
	public void send(String data) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(data.getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
			
			int status = connection.getResponseCode();
			if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
				throw new IOException("Server answered " + status + " " + connection.getResponseMessage());
			}
			
			InputStream in = connection.getInputStream();
			try {
				in.readAllBytes();
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
