/*
 * Serializable wrapper that pairs an ASEUSERPOI record with an arbitrary attached object; isSame
 * compares only the wrapped records and ignores obj.
 */
package com.autonavi.xmgd.controls;

import com.meltadex.dog50.ASEUSERPOI;

import java.io.Serializable;

public class ASEUSERPOIEx implements Serializable {

	private static final long serialVersionUID = -5298397740176409335L;
	
	public ASEUSERPOI mASEUserPoi = new ASEUSERPOI();
	
	public Object obj;

	public void copyObject(Object obj){

		this.obj = obj;
	}
	public boolean isSame(ASEUSERPOIEx that) {
		return mASEUserPoi.isSame(that.mASEUserPoi);
	}
	
}
