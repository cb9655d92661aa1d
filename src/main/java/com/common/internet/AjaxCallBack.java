package com.common.internet;

/**
 * FastHttp 的回调，两个方法都在主线程里调用。
 */
public interface AjaxCallBack {

	/**
	 * 请求结束时调用：getStatus() 为 0 时 getContentAsString() 是服务器的回答，不为 0 是失败
	 * （见 ResponseEntity）。
	 */
	void callBack(ResponseEntity responseEntity);

	/**
	 * 请求途中的状态码：888 连上了服务器、正在读取回答；999 服务器出错（回答不是 2xx）；1111 连不上服务器或超时
	 * （无网络）。返回 true 时请求就此停下，之后不再回调；返回 false 请求照常走到 callBack。
	 */
	boolean stop(int code);
}
