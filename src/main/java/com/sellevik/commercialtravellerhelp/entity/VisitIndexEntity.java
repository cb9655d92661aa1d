/*
 * Plain serializable holder for a visit index's name and level, both starting as empty strings
 * rather than null.
 */
package com.sellevik.commercialtravellerhelp.entity;

import java.io.Serializable;

/**
 * 拜访指标：名称和级别
 */
public class VisitIndexEntity implements Serializable {
	public String name = "";
	public String level = "";

	public String getName() {
		return name;
	}

	public String getLevel() {
		return level;
	}
}
