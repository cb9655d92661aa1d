/*
 * Response model for the activity extend-field call, mapped from JSON by field name. status and
 * msg describe the call, and data wraps the list of member entries. Each entry holds either text
 * in option or photos in photoList, depending on style.
 */
package com.sellevik.commercialtravellerhelp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 活动扩展字段接口的返回（由 Gson 解析）：每个成员填写的内容或照片。
 */
public class activityExtend implements Serializable {

	private int status;
	private String msg;
	private DataBean data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public DataBean getData() {
		return data;
	}

	/**
	 * Payload wrapper; activityExtendList stays null when the JSON has no such key.
	 */
	public static class DataBean implements Serializable {

		private List<ActivityExtendListBean> activityExtendList;

		public List<ActivityExtendListBean> getActivityExtendList() {
			return activityExtendList;
		}

		/** 一个成员填写的扩展字段 */
		public static class ActivityExtendListBean implements Serializable {
			private String title;
			/** "1" 负责人，其他为组员 */
			private String duty;
			private String realname;
			private String role_description;
			private String head_pic;
			private String update_date;
			/** "4" 为照片，其他为文字 */
			private String style;
			/** 文字内容 */
			private String option;
			/**
			 * Each photo pairs an image path with its description and file name.
			 */
			private List<PhotoListBean> photoList;

			public String getTitle() {
				return title;
			}

			public String getDuty() {
				return duty;
			}

			public String getRealname() {
				return realname;
			}

			public String getRole_description() {
				return role_description;
			}

			public String getHead_pic() {
				return head_pic;
			}

			public String getUpdate_date() {
				return update_date;
			}

			public String getStyle() {
				return style;
			}

			public String getOption() {
				return option;
			}

			public List<PhotoListBean> getPhotoList() {
				return photoList;
			}

			/**
			 * One uploaded photo, with all three values kept as the strings received.
			 */
			public static class PhotoListBean implements Serializable {
				private String imgPath;
				private String description;
				private String file_name;

				public String getImgPath() {
					return imgPath;
				}

				public String getDescription() {
					return description;
				}

				public String getFile_name() {
					return file_name;
				}
			}
		}
	}
}
