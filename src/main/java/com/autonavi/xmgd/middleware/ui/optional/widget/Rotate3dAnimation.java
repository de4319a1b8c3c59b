/*
 * Animation that turns a view about its vertical axis from fromDegrees to toDegrees while shifting
 * it along the depth axis, pivoting on (centerX, centerY). initialize creates the Camera, so it
 * must run before applyTransformation.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depth;
	private final boolean reverse;
	private Camera camera;
	
	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
		
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
	}
	
	/**
	 * 初始化
	 */
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
	
	/**
	 * 应用变形效果
	 * interpolatedTime 时间因子 [0, 1.0]
	 * t 作用时得到的转换矩阵
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation; for example, 0 to 90 degrees at a time of 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        // The save/restore pair keeps each frame's camera moves from adding onto the previous
        // ones.
        camera.save();
        if (reverse) {
            // When reverse is set, depth grows from 0 to depth; otherwise it shrinks from depth to
            // 0.
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // The pre-translation moves the pivot to the origin and the post-translation moves it
        // back, so the turn happens about (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
	}
}
