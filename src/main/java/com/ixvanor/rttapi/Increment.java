/*
 * Serializes the increment list as back-to-back 6-byte IncrementalData records in list order, so
 * three entries give 18 bytes and an empty list gives an empty array.
 */
package com.ixvanor.rttapi;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据包的增量数据
 */
class Increment{
	public List<IncrementalData>  incrementList;
	
	public Increment() {
		incrementList = new ArrayList<IncrementalData>();
	}
	
	public byte[] toBytes() {
		int size = incrementList.size();
		// 每条增量数据占6字节
		byte[] multi = new byte[size * 6];
		
		int index = 0;
		for (IncrementalData obj : incrementList) {
			byte[] bs = obj.toBytes();
			System.arraycopy(bs, 0, multi, index * 6, bs.length);
			
			index++;
		}
		
		return multi;
	}
}
