/*
 * Target and callbacks for AsyncHttpClient.download: it names the file to write, carries the stop
 * flag that the copy loop polls, and provides empty progress, failure and success callbacks for
 * subclasses to override.
 */
package com.sellevik.commercialtravellerhelp.chattools;

import java.io.File;

/**
 * 文件下载的回调：下载到 dir/fileName，报告进度、成功与失败
 */
public class FileHttpResponseHandler {
	private final File file;
	/**
	 * Read before every buffer in AsyncHttpClient.download; true stops the copy and turns the
	 * outcome into onFailure.
	 */
	private boolean interrupt;

	public FileHttpResponseHandler(String url, String dir, String fileName) {
		this.file = new File(dir, fileName);
	}

	public File getFile() {
		return file;
	}

	/** 为true时下载中途停止 */
	public void setInterrupt(boolean interrupt) {
		this.interrupt = interrupt;
	}

	public boolean isInterrupt() {
		return interrupt;
	}

	/**
	 * @param totalSize    文件总大小
	 * @param bytesWritten 已写入的字节数
	 * @param speed        速度(字节/秒)
	 */
	public void onProgress(long totalSize, long bytesWritten, long speed) {
	}

	/**
	 * Receives the IOException from connecting or copying, or an "interrupted" IOException after
	 * setInterrupt(true).
	 */
	public void onFailure(Throwable error) {
	}

	/** 下载完成；文件已写到本地，binaryData 为 null */
	public void onSuccess(byte[] binaryData) {
	}
}
