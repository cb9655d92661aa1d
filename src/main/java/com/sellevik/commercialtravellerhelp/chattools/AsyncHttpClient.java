/*
 * Downloads a URL synchronously on the calling thread into the handler's file, reporting progress
 * after every buffer and then calling onSuccess or onFailure.
 */
package com.sellevik.commercialtravellerhelp.chattools;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http下载：在调用的线程里把地址的内容写到 handler 的文件，并回调进度
 */
public class AsyncHttpClient {

	public void download(String url, FileHttpResponseHandler handler) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// -1 when the server sends no length, in which case progress reports the bytes written
			// so far as the total.
			long total = conn.getContentLengthLong();
			handler.getFile().getParentFile().mkdirs();
			long start = System.currentTimeMillis();
			long written = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(handler.getFile());
			try {
				byte[] buf = new byte[8192];
				int n;
				// The interrupt flag is checked before each read, so setInterrupt(true) stops the
				// copy within one 8 KB buffer and leaves the partial file on disk.
				while (!handler.isInterrupt() && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					written += n;
					// At least 1 ms avoids division by zero; for example 16384 bytes after 500 ms
					// gives 16384 * 1000 / 500 = 32768 bytes per second.
					long ms = Math.max(1, System.currentTimeMillis() - start);
					handler.onProgress(total > 0 ? total : written, written, written * 1000 / ms);
				}
			} finally {
				out.close();
				in.close();
			}
			if (handler.isInterrupt()) {
				handler.onFailure(new IOException("interrupted"));
			} else {
				handler.onSuccess(null);
			}
		} catch (IOException e) {
			handler.onFailure(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
