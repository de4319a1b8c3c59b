/*
 * Owns one EGL display, config, context and window surface used to render into a SurfaceHolder.
 * Callers run initEgl first to set up the display and context, then createSurface (which can be
 * called again to replace the surface), then swapBuffers after each frame. finish releases the
 * surface, context and display in that order.
 */
package com.autonavi.xmgd.middleware.ui;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

class EglHelper {
	private EGL10 egl;
	private EGLDisplay display;
	private EGLSurface surface;
	private EGLConfig config;
	private EGLContext context;

	public EglHelper() {
	}

	public void initEgl(int[] configSpec) {
		egl = (EGL10)EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		int[] version = new int[2];
		egl.eglInitialize(display, version);

		EGLConfig[] configs = new EGLConfig[1];
		int[] num_config = new int[1];
		// Requests at most one matching config and uses the first slot of the result.
		egl.eglChooseConfig(display, configSpec, configs, 1, num_config);
		config = configs[0];

		context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);

		// No surface exists until createSurface, which decides on teardown by checking this for
		// null.
		surface = null;
	}
	
	public GL createSurface(SurfaceHolder holder) {
		// An older surface is first unbound from the context and then destroyed, so a repeat call
		// replaces it rather than leaving two.
		if(surface != null) {
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
		}

		surface = egl.eglCreateWindowSurface(display, config, holder, null);
        //wait briefly before making the surface current
		try {
			// An interrupt only prints the stack trace; the new surface is still made current.
			Thread.sleep(100);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
        egl.eglMakeCurrent(display, surface, surface, context);

        return context.getGL();
	}

	public boolean swapBuffers() {
		egl.eglSwapBuffers(display, surface);

		// Returns false only when the error right after the swap is EGL_CONTEXT_LOST; any other
		// error still counts as success.
		return egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
	}

	public void finish() {
		// Each resource is set to null once it is released, so a second finish skips the parts
		// already gone.
		if(surface != null) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            surface = null;
		}

		if(context != null) {
			egl.eglDestroyContext(display, context);
			context = null;
		}

		if(display != null) {
            egl.eglTerminate(display);
            display = null;
		}
	}
}
