/*
 * Mutable holder for a file's url, id, name, sizes and download state; url starts as an empty
 * string.
 */
package com.sellevik.commercialtravellerhelp.chattools;

public class AppFile {
	
	public String url;
	public int id;
	public String name;
	public long size;	
	public long downloadSize;
	public int downloadState;
	
	public AppFile( ){
		url = "";
	}
}
