/*
 * Photo browser: onCreate loads every .jpg file under the CameraNavi folder, subfolders included,
 * into two parallel lists, photoFiles and bitmaps, where equal indices refer to the same photo,
 * and binds them to a thumbnail gallery and a large ImageSwitcher. Selecting a thumbnail shows its
 * bitmap and records currentIndex. A long press on the large image opens the action dialog (id 0),
 * whose listener works on that index, and the options menu opens the clear-all confirmation (id
 * 1). The listener classes read and change the package-private fields directly, so any change to
 * one list must be made to the other as well.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;

import java.io.File;
import java.util.ArrayList;

/** 浏览照片视图 */
public class ImageExplorer
extends GDActivity
implements AdapterView.OnItemSelectedListener
 ,ViewSwitcher.ViewFactory {

	/**
	 * Created only when loadPhotos succeeds; ImageActionListener notifies it after a deletion.
	 */
	GalleryImageAdapter galleryAdapter;
	/**
	 * Stays null when the photo directory cannot be listed, because onCreate then skips setting up
	 * the views.
	 */
	private ImageSwitcher imageSwitcher;
	/** 存放照片的目录 */
	private String photoDirectory = AppConfig.getRootPath() + "CameraNavi/";
	/**
	 * Set by onItemSelected and used by ImageActionListener to pick the file and bitmap to act on.
	 */
	int currentIndex = 0; // 图串中当前的照片索引
	
	/**
	 * Guards onKeyDown so that a second back press does not start the previous activity again.
	 */
	private boolean backPressed = false;

    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    ArrayList<File> photoFiles = new ArrayList<File>();

    /**
     * 读取照片到内存，包括子目录中的照片
     * @param directoryPath 照片所在目录
     */
    private boolean loadPhotos(String directoryPath){
    	final boolean result;
    	
    	// get pictures to show
    	final File directory = new File( directoryPath );
    	final File[] files = directory.listFiles();

    	if (files != null ) { // == null if it is not a directory
    		for (File file : files) {
    			if (file.isDirectory()){
    				// Subdirectories are loaded recursively into the same lists; their results are
    				// ignored, so the return value reflects only the top directory.
    				loadPhotos(file.getPath());
    			} else {
    				// The suffix test is case-sensitive, so a file named 1.JPG is not loaded.
    				if (file.getName().endsWith(".jpg")){
    					// 照片文件
    					photoFiles.add(file);
    					// Each file and its decoded bitmap are added in the same step, which keeps
    					// the two lists index-aligned.
    					bitmaps.add(Tool.loadOriginalImage(file.getAbsolutePath()));
    				}
    			}
    		}
    		result = true;
    	} else {
			result = false;
    	}

		return result;
    }

    /** 
     * Creates and returns a new ImageView for the application to display
     * new images in. The application must ensure that only ImageViews are
     * returned by this method. You don't have to worry about reusing
     * old views as this is taken care of by ImageSwitcher.
     */
    @Override
    public View makeView() {
        // ImageSwitcher calls this factory to create the views it alternates between when an image
        // is set.
        ImageView i = new ImageView(this);
        i.setBackgroundColor(0xFF000000);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER); // 图片在容器内自适应缩放
        i.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        return i;
    }

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if ( App.instance == null )
			return;
		// 在Activity中显示GDTitle
         requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above has to come before setContentView, because Android rejects
		// window features requested after the content is set.
		setContentView(R.layout.image_explorer);

		/* 设置标题 */
        final GDTitleEx title = (GDTitleEx) findViewById(R.id.title_image_explorer);
        title.setText(R.string.title_image_explorer);
		
		// When the directory cannot be listed the switcher and gallery are left unconfigured, so
		// no selection and no long-press dialog can happen.
		if ( loadPhotos(photoDirectory) ){
			// 照片图串浏览视图	
			imageSwitcher = (ImageSwitcher)findViewById(R.id.image_switcher);
			imageSwitcher.setFactory(this);
			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
			                android.R.anim.fade_in));
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
			                android.R.anim.fade_out));
			imageSwitcher.setOnClickListener(new GalleryClickListener(this));

			// 照片缩略图视图
	        Gallery g = (Gallery)findViewById(R.id.image_gallery);
	        galleryAdapter = new GalleryImageAdapter(this, this);
	        g.setAdapter(galleryAdapter);
	        // This activity's onItemSelected then drives the large image and currentIndex.
	        g.setOnItemSelectedListener(this);
		}

	}// onCreate

    @Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		// Android calls this once per id and reuses the dialog it returns for later showDialog
		// calls with the same id.
		switch(id) {
        // Action list shown on a long press; the tapped item index goes to ImageActionListener.
        case 0:
            dialog = new AlertDialog.Builder(this)
            	.setTitle(Tool.getString(this, R.string.title_image_explorer))
            	.setItems(R.array.gpscamera_picture_action, new ImageActionListener(this))
            	.setPositiveButton(Tool.getString(this, R.string.alert_dialog_cancel), new CancelDialogListener(this))
            	.create();
            break;
        case 1:
        	/* 清除照片文件所在目录下的数据 */
            return new AlertDialog.Builder(this)
                .setIcon(R.drawable.alert_dialog_icon)
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.dialog_message_clearpoi)
                .setPositiveButton(R.string.alert_dialog_ok, new ClearConfirmListener(this))
                .setNegativeButton(R.string.alert_dialog_cancel, new ClearCancelListener(this))
                .create();
        // Any id other than 0 and 1 yields no dialog.
        default:
        	dialog = null;
            break;
		}
		
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This is the only menu item, which is why onOptionsItemSelected does not check the item.
		menu.add(0, 0, 0, R.string.menu_clear).setIcon(R.drawable.menu_icon_clear);
		return true;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// position is used as an index into bitmaps, so the gallery adapter's positions have to
		// match the list indices.
		imageSwitcher.setImageDrawable(new BitmapDrawable(bitmaps.get(position)));
		currentIndex = position;
		
		// The long-click listener is set on each selection, so a long press opens the action
		// dialog only after some thumbnail has been selected.
		imageSwitcher.setOnLongClickListener(new ImageLongClickListener(this));
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
	}

	/**
	 * 实现对菜单项单击事件的响应
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		showDialog(1);
		return true;
	}

	/** 添加返回键事件响应者  */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys, and every back press after the first, go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
			backPressed = true;
			try {
				Intent intent = new Intent();
				// 从返回栈中取出最后一次Activity的"类名"
				String className = 
					(String)HistoryStack.getObject().getBackActivityName();
				if (className != null && className.length() != 0) {
					intent.setClass(this, Class.forName(className));
					startActivity(intent);
				} else
					Toast.makeText(ImageExplorer.this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			}
			
			finish();
	        return true;
	     }
		else{
		    return super.onKeyDown(keyCode, event);
		}
	}

}
