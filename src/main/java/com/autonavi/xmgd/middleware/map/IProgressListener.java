/*
 * Callbacks for a task's start, percent progress and finish with a result.
 */
package com.autonavi.xmgd.middleware.map;

public interface IProgressListener {
	void onWillStart();

	void onProgressUpdate(int percentDone);

	void onFinish(Object obj);
}
