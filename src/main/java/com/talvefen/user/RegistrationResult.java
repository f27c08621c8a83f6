/*
 * Carries a registration outcome as four strings. Only digit has a getter, and the tests treat a
 * null digit as a failed registration.
 */
package com.talvefen.user;

/**
 * 注册结果：成功时带用户编号，失败时带错误信息
 */
public class RegistrationResult {
	private String digit;
	private String error;
	private String errorCode;
	private String errorDescription;

	public String getDigit() {
		return digit;
	}

	public void setDigit(String digit) {
		this.digit = digit;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
}
