/*
 * Mutable holder of public string fields for a task id, operation, coordinates, distance,
 * deviation radius and position.
 */
package com.sellevik.commercialtravellerhelp.utils;

public class AbandonBean {

	public String taskId;
	public String operation;
	public String lat;
	public String lng;
	public String distance;
	public String deviation_radius;
	public String position;
}
