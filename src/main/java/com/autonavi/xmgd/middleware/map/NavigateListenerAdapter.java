/*
 * Implements every BaseNavigate.INavigateListener callback as an empty method. A subclass
 * overrides only the events it needs and can reach the navigator through the stored field.
 */
package com.autonavi.xmgd.middleware.map;

class NavigateListenerAdapter implements BaseNavigate.INavigateListener {

	final BaseNavigate navigate;

	NavigateListenerAdapter(BaseNavigate navigate) {
		this.navigate = navigate;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRunning(BaseNavigate.NavigateInfo info) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onRepeat(int source) {
	}

	@Override
	public void onAdminChanged(int nOldAdminCode, int nNewAdminCode) {
	}
}
