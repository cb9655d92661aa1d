package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import java.util.List;

/**
 * 列表数据提供者接口
 */
public interface AbstructProvider {

	/**
	 * 获取列表集合
	 */
	public List<?> getList();
}
