/*
 * Serializable type whose constructor takes a state holder but keeps none of its data.
 */
package com.autonavi.xmgd.navigator.toc;

import java.io.Serializable;

final class NavigateSnapshot implements Serializable {
	NavigateSnapshot(NavigateStateHolder holder) {
	}

}
