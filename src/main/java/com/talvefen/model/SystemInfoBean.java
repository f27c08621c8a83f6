/*
 * Mutable record of a system message with an id and a creation time string.
 */
package com.talvefen.model;

public class SystemInfoBean {

	private int id;

	private String message;

	private String createTime;

	public String getMessage() {
		return message;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	@Override
	public String toString() {
		// The id appears only here, because the class has a setter for it but no getter.
		return "SystemInfoBean [id=" + id + ", message=" + message
				+ ", createTime=" + createTime + "]";
	}

}
