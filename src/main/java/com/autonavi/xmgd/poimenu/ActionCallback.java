/*
 * Receives a state value from an action whose work finishes asynchronously.
 */
package com.autonavi.xmgd.poimenu;

public interface ActionCallback {
	public abstract void setState(int state);
}
