/*
 * Static pass-through to ForgotPasswordApi.requestPasswordReset that returns its result and
 * exceptions unchanged.
 */
package com.talvefen.sdk.api.request;

public class PasswordRecoveryFacade {
	
	public static String requestPasswordReset(String email, boolean logs) {
		return ForgotPasswordApi.requestPasswordReset(email, logs);
	}
	
}
