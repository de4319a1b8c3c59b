/*
 * Full-screen camera activity: onCreate stacks a PreviewSurface and a shot button in a
 * RelativeLayout, and the surface's holder callbacks open the camera, configure it and start the
 * preview. The package-private fields camera, canShoot and cameraParameters are state written by
 * PreviewSurface and read by CaptureClickListener, whose JPEG callback saves the photo and then
 * finishes this activity. The back key leaves for the activity whose class name HistoryStack
 * supplies.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;

/** 照相机预览视图 */
public class CameraPreview extends GDActivity {

    /**
     * PreviewSurface.surfaceChanged resizes this view to the chosen preview size and centres it.
     */
    PreviewSurface previewView;
    private RelativeLayout container;

    private Button shotButton;

    Camera camera;
    /**
     * True only from the moment PreviewSurface.surfaceChanged starts the preview until the next
     * shot button press.
     */
    boolean canShoot = false;
    Camera.Parameters cameraParameters;
    private boolean finishing = false; // 是否正在结束Activity

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the application instance onCreate stops here, and the activity is left with no
		// content view.
		if (App.instance ==  null)
			return;
		
		// 隐藏状态栏
		final Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 整个视图
		container = new RelativeLayout(this);

		previewView = new PreviewSurface(this, this);
		container.addView(previewView);

		// 照相按钮
		shotButton = new Button(this);
		shotButton.setText(Tool.getString(this, R.string.text_shot));
		shotButton.setOnClickListener(new CaptureClickListener(this));
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		container.addView(shotButton, lp);
		
		/* 加载"相机"界面 */
		setContentView(container);

    }

	/** 添加返回键事件响应者 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The finishing flag makes any later back press fall through to super instead of starting
		// the previous activity a second time.
		if (keyCode == KeyEvent.KEYCODE_BACK && !finishing) {
			finishing= true;
			try {
				Intent intent = new Intent();
				// 从返回栈中取出最后一次Activity的"类名"
				String className = (String) HistoryStack.getObject()
						.getBackActivityName();
				if (className != null && className.length() != 0) {
					intent.setClass(this, Class.forName(className));
					startActivity(intent);
				} else
					Toast.makeText(CameraPreview.this, "从返回栈中取出空类名",
							Toast.LENGTH_LONG).show();
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			}
		
			// On the first back press the activity finishes even when no class name was found or
			// the class could not be loaded.
			finish();
	        return true;
	     }
		else{
		    return super.onKeyDown(keyCode, event);
		}
	}


}
