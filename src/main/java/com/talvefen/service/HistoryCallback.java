package com.talvefen.service;

import java.util.List;

/**
 * Receives history results on the handler's thread.
 */
public interface HistoryCallback {
	/**
	 * 数据加载完毕时调用
	 * 
	 * @param list
	 *            数据列表
	 */
	void onDataLoaded(List list);

	/**
	 * 发生错误时调用
	 */
	void onError();
}
