/*
 * Block placement with both positions allocated up front, plus an angle and a module id.
 */
package com.meltadex.mek;

public final class BlockATTR {
	public final MAPPOINT stModulePos = new MAPPOINT();
	public final FPOINT stWorldPos = new FPOINT();
	public int lAngle;
	public int lModuleId;
}
