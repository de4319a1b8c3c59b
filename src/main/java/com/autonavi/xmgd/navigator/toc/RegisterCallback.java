package com.autonavi.xmgd.navigator.toc;

/**
 * Receives the progress and result states of the registration.
 */
public interface RegisterCallback {
	/**
	 * @param state progress state
	 */
	public void setProgressState(int state);

	/**
	 * @param state result state
	 */
	public String getUdid();

	/**
	 * @param state result state
	 */
	public void setResultState(int state);
}
