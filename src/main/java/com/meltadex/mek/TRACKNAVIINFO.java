/*
 * Holds status, direction, distances and positions for the turn and the goal, plus a sound byte
 * array that starts null.
 */
package com.meltadex.mek;

public final class TRACKNAVIINFO {


   public short siNaviStatus;


    public int iNaviDir;


   public short siTurnDir;


    public int lToTurn;


   public final MAPPOINT stTurnPos = new MAPPOINT();


    public int lToGoal;


   public final MAPPOINT stGoalPos = new MAPPOINT();


    public byte[] cSound;
}
