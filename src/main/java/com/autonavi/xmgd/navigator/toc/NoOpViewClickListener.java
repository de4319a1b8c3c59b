/*
 * View click handler that ignores the click.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class NoOpViewClickListener implements android.view.View.OnClickListener
{
	NoOpViewClickListener(Map map)
	{
	}

	public final void onClick(View view)
	{
	}
}
