/*
 * Builds the body as the 11-byte FullVolume record followed by the increment records, so n
 * increments give 11 + 6n bytes, or 29 for three.
 */
package com.ixvanor.rttapi;

/**
 * 请求服务器URI中的Body数据.包含全量数据和增量数据.
 */
class SampleData{
	public FullVolume fullVolume;
	public Increment  increment;
	
	public SampleData() {
		fullVolume = new FullVolume();
		increment  = new Increment();
	}
	
	public byte[] toBytes() {
		byte[] fv = fullVolume.toBytes();
		byte[] i = increment.toBytes();
		
		byte[] multi = new byte[fv.length + i.length];
		System.arraycopy(fv, 0, multi, 0, fv.length);
		System.arraycopy(i, 0, multi, fv.length, i.length);
		
		return multi;
	}
}
