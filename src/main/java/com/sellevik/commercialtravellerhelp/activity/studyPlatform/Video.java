/*
 * Read-only record of one device video: its file path, its album and its duration, all set once in
 * the constructor.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

/**
 * 本机的一个视频：文件路径、所在相册和时长（毫秒）
 */
public class Video {
	private String path;
	private String album;
	private long duration;

	public Video(String path, String album, long duration) {
		this.path = path;
		this.album = album;
		this.duration = duration;
	}

	public String getPath() {
		return path;
	}

	public String getAlbum() {
		return album;
	}

	public long getDuration() {
		return duration;
	}
}
