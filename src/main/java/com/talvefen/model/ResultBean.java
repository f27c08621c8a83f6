/*
 * Holds a server reply's result, code and message strings; DeviceAddRemoveThread treats result
 * "true" as success.
 */
package com.talvefen.model;

public class ResultBean {
	private String result;
	private String code;
	private String message;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
