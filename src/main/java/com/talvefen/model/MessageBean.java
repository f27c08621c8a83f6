/*
 * Mutable holder for a message title, an integer type and content text.
 */
package com.talvefen.model;

public class MessageBean {
	private String title;
	private int type;

	private String content;

	public String getTitle() {
		return title;
	}

	public void setType(int type) {
		this.type = type;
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

}
