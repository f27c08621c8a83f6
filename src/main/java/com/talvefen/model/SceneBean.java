/*
 * Four-string holder that has two sets of setters writing the same fields.
 */
package com.talvefen.model;

public class SceneBean {
	private String title;
	private String content;
	private String time;
	private String remark;

	public SceneBean() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * These four setters write into title, content, time and remark in that order, so
	 * setDeviceId("d1") makes getTitle() return "d1", and it overwrites any earlier setTitle
	 * value.
	 */
	public void setDeviceId(String deviceId) {
		this.title = deviceId;
	}

	public void setUserId(String userId) {
		this.content = userId;
	}

	public void setAccount(String account) {
		this.time = account;
	}

	public void setCreateTime(String createTime) {
		this.remark = createTime;
	}
}
