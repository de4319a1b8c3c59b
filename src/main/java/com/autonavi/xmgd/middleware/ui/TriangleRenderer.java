/*
 * Implements GlRenderer by drawing one rotating triangle with OpenGL ES 1.0 through an EglHelper.
 * onSurfaceCreated2 builds the EGL context and window surface. onSurfaceChanged2 stores the size
 * and sets the viewport and projection. render draws and swaps only when the surface is ready and
 * both sizes are positive, and onSurfaceDestroyed tears EGL down.
 */
package com.autonavi.xmgd.middleware.ui;

import android.opengl.GLU;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

class TriangleRenderer implements GlRenderer {
	private MapViewBase surfaceView;
	private EglHelper egl;
	protected GL10 gl;

	private final boolean renderContinuously = true;
	private boolean surfaceReady;
	private int mWidth;
	private int mHeight;
	
	private Triangle triangle = new Triangle();

	public TriangleRenderer(MapViewBase view) {
		surfaceView = view;
	}

	public final void render() {
		// Keeps drawing from happening before surface creation, after destruction or before the
		// first size arrives; the buffers are swapped only when drawFrame returns true.
		if(surfaceReady && mWidth > 0 && mHeight > 0) {
			if(drawFrame(gl)) {
				egl.swapBuffers();
			}
		}
	}

	protected boolean drawFrame(GL10 gl) {
		gl.glDisable(GL10.GL_DITHER);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The camera sits at z = -5 looking at the origin, so the triangle is 5 units away, inside
		// the 3 to 7 depth range set in onSurfaceChanged2.
		GLU.gluLookAt(gl, 0, 0, -5, 0f, 0f, 0f, 0f, 1.0f, 0.0f);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// One full turn every 4000 ms at 0.09 degrees per ms: for example, 1000 ms into the cycle
		// gives 90 degrees and 3999 ms gives about 359.9.
		long time = SystemClock.uptimeMillis() % 4000L;
		float angle = 0.09f * ((int) time);
		gl.glRotatef(angle, 0, 0, 1.0f);

		triangle.draw(gl);

		return true;
	}

	
	class Triangle {
		private FloatBuffer vertexBuffer;
		private FloatBuffer texCoordBuffer;
		private ShortBuffer indexBuffer;

		public Triangle() {
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4*9);
			byteBuffer.order(ByteOrder.nativeOrder());
			vertexBuffer = byteBuffer.asFloatBuffer();

			byteBuffer = ByteBuffer.allocateDirect(4*6);
			byteBuffer.order(ByteOrder.nativeOrder());
			texCoordBuffer = byteBuffer.asFloatBuffer();

			byteBuffer = ByteBuffer.allocateDirect(2 * 3);
			byteBuffer.order(ByteOrder.nativeOrder());
			indexBuffer = byteBuffer.asShortBuffer();

			float vertexs[] = {
					-0.5f, -0.25f, 0.0f,
					0.5f, -0.25f, 0.0f,
					0.0f, 0.559016994f, 0.0f
			};

			// Each coordinate is doubled on the way in, so the base runs from x = -1 to 1 at y =
			// -0.5 and the apex sits at y of about 1.118.
			for(int i=0;i<3;i++) {
				for(int j = 0;j<3;j++) {
					vertexBuffer.put(2 * vertexs[i*3+j]);
				}
			}

			for(int i = 0;i<3;i++) {
				for(int j = 0;j<2;j++) {
					// Texture coordinates are 0.5 plus twice each x and y; for example, the right
					// base corner (0.5, -0.25) maps to (1.5, 0).
					texCoordBuffer.put(0.5f + 2 * vertexs[i*3+j]);
				}
			}

			short indexs[] = {0, 1, 2};
			for(int i = 0;i<3;i++) {
				indexBuffer.put(indexs[i]);
			}

			// Rewinding is needed because the GL pointer and draw calls read from each buffer's
			// current position, which the puts left at the end.
			vertexBuffer.position(0);
			texCoordBuffer.position(0);
			indexBuffer.position(0);
		}

		public void draw(GL10 gl) {
			gl.glFrontFace(GL10.GL_CW);

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 3, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		}
	}
	
	private void initGl(GL10 gl) {
		
	}
	
	private void releaseGl(GL10 gl) {

	}

	@Override
	public void onSurfaceCreated2() {
		egl = new EglHelper();
		egl.initEgl(new int[] {
				EGL10.EGL_DEPTH_SIZE, 16,
				EGL10.EGL_SURFACE_TYPE, 4,
				EGL10.EGL_NONE
		});

		gl = (GL10)egl.createSurface(surfaceView.getHolder());

		initGl(gl);

		surfaceReady = true;
	}

	@Override
	public void onSurfaceDestroyed() {
		if(gl != null) {
			releaseGl(gl);
		}

		egl.finish();
		surfaceReady = false;
	}

	@Override
	public void onSurfaceChanged2(int width, int height) {
		mWidth = width;
		mHeight = height;
		gl.glViewport(0, 0, width, height);

		// Aspect ratio for the frustum: for example, 800 by 480 gives about 1.667, so x spans
		// -1.667 to 1.667 at the near plane.
		float ratio = (float)width / height;

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustumf(-ratio, ratio, -1, 1, 3, 7);
	}
}
