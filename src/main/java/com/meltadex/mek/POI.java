/*
 * Holds a point of interest with fixed-size text buffers, copy helpers that fill those buffers in
 * place, and ordering by lDistance. myClone and copyPoi both go through copyFields. The buffers
 * are final, so a copy never shares arrays with its source.
 */
package com.meltadex.mek;

import java.io.Serializable;

public class POI implements Serializable,Comparable {

   public  int   lPoiId;

   public final byte  szName[] = new byte[120];

   public  int   lLon;

   public  int   lLat;

   public  short nPOIType;

    public  short nRoadNo;

   public  int   lDistance;

   public  int lAdminCode;

   public  int   lOrigenType;

   public  short siELonOff;

   public  short siELatOff;

   public  int   lPoiIndex;

   public final byte  szAddr[] = new byte[120];

    public final byte  szTel[] = new byte[64];

   public  short ucProCood;

   public  short ucNodeType;

   public  int   usNodeId;

    public final byte  szTown[] = new byte[64];

    /**
     * Casts and delegates to compareTo(POI), so comparing with a non-POI throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
         return compareTo((POI)o);
    }

    private void clearBytes(byte[] bytes){
        for (int i = 0, len = bytes.length; i < len; i++) {
            bytes[i] = 0;
        }
    }

    /**
     * Does nothing on null. Otherwise it clears the buffer and copies at most 120 bytes, so a
     * 5-byte name leaves bytes 5 to 119 zero and a 150-byte name is cut to 120.
     */
    public void copyName(byte[] name){
        if(name != null){
            clearBytes(szName);
            int len = Math.min(szName.length, name.length);
            for(int i = 0; i< len; i++){
                szName[i] = name[i];
            }
        }
    }

    /**
     * Follows the same rule as copyName for the 120-byte address buffer.
     */
    public void copyAddr(byte[] addr){
        if(addr != null){
            clearBytes(szAddr);
            int len = Math.min(szAddr.length, addr.length);
            for(int i = 0; i< len; i++){
                szAddr[i] = addr[i];
            }
        }
    }

    /**
     * Follows the same rule for the 64-byte telephone buffer, so longer input is cut at 64 bytes.
     */
    public void copyTel(byte[] tel){
        if(tel != null){
            clearBytes(szTel);
            int len = Math.min(szTel.length, tel.length);
            for(int i = 0; i< len; i++){
                szTel[i] = tel[i];
            }
        }
    }

    /**
     * Follows the same rule for the 64-byte town buffer.
     */
    public void copyTown(byte[] town){
        if(town != null){
            clearBytes(szTown);
            int len = Math.min(szTown.length, town.length);
            for(int i = 0; i< len; i++){
                szTown[i] = town[i];
            }
        }
    }

    public void copyPoi(POI poi){
        copyFields(this, poi);
    }

    /**
     * Numeric fields are assigned directly; the text buffers match in length, so each is copied
     * whole.
     */
    private static void copyFields(POI copy, POI orig){
        copy.lLon = orig.lLon;
        copy.lLat = orig.lLat;
        copy.nPOIType = orig.nPOIType;
        copy.nRoadNo = orig.nRoadNo;
        copy.lDistance = orig.lDistance;
        copy.lAdminCode = orig.lAdminCode;
        copy.lPoiId = orig.lPoiId;
        copy.siELonOff = orig.siELonOff;
        copy.siELatOff = orig.siELatOff;
        copy.lPoiIndex = orig.lPoiIndex;
        copy.lOrigenType = orig.lOrigenType;
        copy.ucProCood = orig.ucProCood;
        copy.ucNodeType = orig.ucNodeType;
        copy.usNodeId = orig.usNodeId;

        copy.copyName(orig.szName);
        copy.copyAddr(orig.szAddr);
        copy.copyTel(orig.szTel);
        copy.copyTown(orig.szTown);
    }

    /**
     * Builds a new POI and fills it from src; a null src throws NullPointerException.
     */
    public static POI myClone(POI src){
        POI copy = new POI();
        copyFields(copy, src);
        return copy;
    }

    /**
     * Orders by ascending lDistance, comparing instead of subtracting so int overflow cannot flip
     * the sign: 5 against 3 gives 1, and equal distances give 0.
     */
    public int compareTo(POI poi) {
        return lDistance > poi.lDistance ? 1 : lDistance < poi.lDistance ? -1 : 0;
    }
}
