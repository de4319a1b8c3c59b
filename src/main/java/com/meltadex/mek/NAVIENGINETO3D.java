/*
 * Holds a 3D view's state in public fields: camera, transform and result matrices in two matrix
 * types, a zero point of each point type, a multi-rectangle and a viewport.
 */
package com.meltadex.mek;

public final class NAVIENGINETO3D {

    public final MATRIX M_Camera = new MATRIX();
    public final MATRIX M_Transf = new MATRIX();
    public final MATRIX M_Result = new MATRIX();
    public final MATRIX_f M_Camera_f = new MATRIX_f();
    public final MATRIX_f M_Transf_f = new MATRIX_f();
    public final MATRIX_f M_Result_f = new MATRIX_f();
    public final FIXEDPOINT zeroPoint = new FIXEDPOINT();
    public final FPOINT zeroPoint_f = new FPOINT();

    public final MULTIRECT_F MultiRect = new MULTIRECT_F();
    public final MAPRECT ViewPort = new MAPRECT();

    /**
     * Each angle exists as both an int and a double, and nothing here keeps the two in step.
     */
    public int fixedXAngle;
    public int fixedYAngle;
    public double fXAngle;
    public double fYAngle;
    public int lHeightRate;

}
