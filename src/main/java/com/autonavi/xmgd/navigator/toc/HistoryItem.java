/*
 * Holds four strings fixed at construction. It is Serializable with a fixed version id, so stored
 * instances match this class.
 */
package com.autonavi.xmgd.navigator.toc;

import java.io.Serializable;

/**
 * 一条反馈历史: 名称(显示的标题)、编号、数据类型和反馈类型.
 */
final class HistoryItem implements Serializable {
	private static final long serialVersionUID = 1L;

	final String title;
	final String id;
	final String dataType;
	final String type;

	HistoryItem(FeedbackHistory history, String name, String id, String dataType, String type) {
		this.title = name;
		this.id = id;
		this.dataType = dataType;
		this.type = type;
	}
}
