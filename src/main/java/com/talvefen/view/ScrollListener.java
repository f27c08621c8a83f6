/*
 * Callback that ReturnToTopTask invokes on its background thread once the header reaches the top.
 */
package com.talvefen.view;

public interface ScrollListener {
	public void onScrollToTop();
}
