package com.common.internet;

/**
 * 一次请求的结果：状态和服务器回答的正文。
 */
public class ResponseEntity {

	/** 成功：服务器回答了 2xx */
	static final int SUCCESS = 0;
	/** 失败：服务器回答了，但不是 2xx（404、500 ...），正文是它的错误页 */
	static final int FAILURE = 1;
	/** 超时：在 InternetConfig 的 timeout 内没有连上或没有读完 */
	static final int TIMEOUT = 2;
	/** 无网络：连不上服务器（没有网络、拒绝连接、找不到主机 ...） */
	static final int NO_NETWORK = 3;

	private final int status;
	private final String content;

	ResponseEntity(int status, String content) {
		this.status = status;
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	/** 服务器回答的正文（UTF-8）；没有回答时为空串 */
	public String getContentAsString() {
		return content;
	}
}
