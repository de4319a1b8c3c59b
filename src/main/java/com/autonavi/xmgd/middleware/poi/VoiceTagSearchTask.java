/*
 * Runs the favorite voice-tag search as a LongTimeTask job, passing its result to the controller's
 * doFinish and its progress to doProgressUpdate; cancel and pre-execute do nothing.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.utility.LongTimeTask;

class VoiceTagSearchTask implements LongTimeTask.ILongTimeTask {
	final PoiController controller;
	private final String voiceTag;

	VoiceTagSearchTask(PoiController controller, String strVoiceTag) {
		this.controller = controller;
		voiceTag = strVoiceTag;
	}
	
	@Override
	public Object doLongTimeTask() {
		return this.controller.searchFavoriteByVoiceTag(voiceTag);
	}

	@Override
	public void onFinish(Object result) {
		this.controller.doFinish(result);
	}

	@Override
	public void onProgressUpdate(int progress, int total) {
		// The total is dropped; only progress reaches the controller.
		this.controller.doProgressUpdate(progress);
	}

	@Override
	public void onCancelled() {
	}

	@Override
	public void onPreExecute() {
	}
}
