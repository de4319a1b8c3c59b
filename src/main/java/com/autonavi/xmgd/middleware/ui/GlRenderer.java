package com.autonavi.xmgd.middleware.ui;

//opengl约定的坐标系：X轴 ->, Y轴 顶部 上     Z轴 屏幕向外
interface GlRenderer {
	void onSurfaceCreated2();
	void onSurfaceDestroyed();
	void onSurfaceChanged2(int width, int height);

    void render();
}
