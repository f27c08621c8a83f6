/*
 * Returned by LocalLanService.onBind so that clients in the same process can reach the service
 * object directly.
 */
package com.talvefen.service;

import android.os.Binder;

public final class LocalBinder extends Binder {
	final LocalLanService service;

	public LocalBinder(LocalLanService service) {
		this.service = service;
	}

	public LocalLanService getService() {
		return service;
	}
}
