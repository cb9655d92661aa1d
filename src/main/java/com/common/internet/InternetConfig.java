package com.common.internet;

/**
 * 一次请求的设置。默认每个请求都带上当前用户的 user_id、role_id、company_id 和本机的 save_key（设备标识），
 * 调用方自己放了同名字段时用调用方的；登录前、选企业时、访问第三方接口时把相应的关掉。
 */
public class InternetConfig {

	int timeout = 30000;
	boolean needUserId = true;
	boolean needRoleId = true;
	boolean needCompany_id = true;
	boolean isNeedSaveKey = true;

	/** 连接和读取的超时，毫秒 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setNeedUserId(boolean needUserId) {
		this.needUserId = needUserId;
	}

	public void setNeedRoleId(boolean needRoleId) {
		this.needRoleId = needRoleId;
	}

	public void setNeedCompany_id(boolean needCompany_id) {
		this.needCompany_id = needCompany_id;
	}

	public void setIsNeedSaveKey(boolean isNeedSaveKey) {
		this.isNeedSaveKey = isNeedSaveKey;
	}
}
