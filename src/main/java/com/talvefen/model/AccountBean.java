/*
 * Plain mutable holder for a key, a value and a remark string, with a getter and a setter for each
 * field.
 */
package com.talvefen.model;

public class AccountBean {
	private String key;
	private String value;
	private String remark;

	/**
	 * Leaves all three fields null until their setters are called.
	 */
	public AccountBean() {
		super();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
