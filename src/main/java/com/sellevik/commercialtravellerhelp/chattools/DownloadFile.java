/*
 * Mutable holder for a download's url, id, total and downloaded sizes and state; url starts as an
 * empty string.
 */
package com.sellevik.commercialtravellerhelp.chattools;

public class DownloadFile {
	
	public String url;
	public int downloadID;
	public long totalSize;	
	public long downloadSize;
	public int downloadState;
	
	public DownloadFile(){
		url = "";
	}
}
