/*
 * Plain enum of notify modes; it holds no fields or behavior.
 */
package com.meltadex.acra;

enum NotifyMode {
	SILENT, NOTIFICATION, TOAST
}
