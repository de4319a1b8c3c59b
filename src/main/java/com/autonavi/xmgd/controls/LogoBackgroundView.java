/*
 * Draws a startup splash screen. The constructors decode a background, a logo and a title bitmap
 * and read the package version once, and onDraw paints them on every draw. The background is tiled
 * across the whole view and centred horizontally, the logo is centred, and the title sits in the
 * upper part. Three flags set through setDrawConfig decide whether the logo, the title and the
 * text block (two app names plus the version) are drawn, and all three default to true.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.navigator.toc.R;

/*******************************************************************
 * 类名称 ：LogoBackgroundView.java
 * <p>
 * 功能描述 ：启动界面的背景
 * 
 * 函数列表 ： LogoBackgroundView(Context context) 构造函数 LogoBackgroundView(Context
 *          context, AttributeSet attrs) 构造函数 private void init(Context
 *          context) 初始化背景
 * 
 * *****************************************************************
 */
public class LogoBackgroundView extends View {

	/** 背景图片 */
	private Bitmap mBackground = null;
	/** logo图片 */
	private Bitmap mLogo = null;
	/** title图片 */
	private Bitmap mTitle = null;
	/** 应用版本 */
	private String mAppVersion = "";
	/** 应用名称中文 */
	private final String APPNAME_CN = "示  例  地  图  应  用";
	/** 应用名称英文 */
	private final String APPNAME_EN = "EXAMPLE MAP APP";

	/**
	 * Read on every onDraw, so a change made through setDrawConfig shows from the next draw
	 * onward.
	 */
	private boolean mHasLogo = true;
	private boolean mHasTitle = true;
	private boolean mHasVersion = true;

	/**
	 * Only a default: init replaces it with the logo_textsize integer resource.
	 */
	private int mTextSize = 25;

	/************************************************************
	 * 函数名称： LogoBackgroundView(Context context)
	 * <p>
	 * 功能描述 ：构造函数
	 * 
	 * 输入参数 ：context 应用上下文
	 * 
	 * **********************************************************
	 */
	public LogoBackgroundView(Context context) {
		this(context, null);
	}

	/************************************************************
	 * 功能描述 ：构造函数
	 * 
	 * 输入参数 ：context应用上下文，attrs属性集合
	 * 
	 * **********************************************************
	 */
	public LogoBackgroundView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}
	
	
	/************************************************************
	 * 功能描述 ：构造函数
	 * 
	 * 输入参数 ：context应用上下文，attrs属性集合，defStyle默认样式
	 * 
	 * **********************************************************
	 */
	public LogoBackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor chains down to this one, so the bitmaps and version are loaded once
		// per view.
		init(context);

	}

	/************************************************************
	 * 函数名称： init(Context context)
	 * <p>
	 * 功能描述 ：初始化资源
	 * 
	 * **********************************************************
	 */
	private void init(Context context) {
		// onDraw reads the sizes of these bitmaps without null checks, so all three must decode
		// before the first draw.
		mBackground = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.logo_background);

		mLogo = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.autonavi_logo);

		mTitle = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.autonavi);

		try {
			String strPackageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(strPackageName,
							16384);
			// Only versionName is used from the result, with a "v" prefix, so version 2.1 shows as
			// v2.1.
			mAppVersion = "v" + packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			mAppVersion = "v0.0.0.0";
		}
		mTextSize = context.getResources().getInteger(R.integer.logo_textsize);
	}

	/************************************************************
	 * 函数名称： onDraw()
	 * <p>
	 * 功能描述 ：绘制背景
	 * 
	 * 输入参数 ：Canvas canvas 绘图对象
	 * 
	 * **********************************************************
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		super.onDraw(canvas);

		int screenWidth = this.getWidth();
		int screenHeight = this.getHeight();

		// 绘制背景
		int bgWidth = mBackground.getWidth();
		int bgHeight = mBackground.getHeight();

		float fcurX = 0;
		// When the width is not a whole multiple of the tile width, the first tile starts left of
		// zero so the tiles overhang equally on both sides. For width 1000 and tile 300:
		// 1000/300-1 = 2, 1000-600 = 400, 400>>1 = 200, start -(300-200) = -100, giving tiles at
		// -100, 200, 500 and 800 that span -100 to 1100.
		if (screenWidth % bgWidth > 0) {
			fcurX = -(bgWidth - ((screenWidth - bgWidth
					* (screenWidth / bgWidth - 1)) >> 1));
		}

		// Rows stack from y = 0 downward, so only the horizontal placement is centred and the last
		// row may be cut at the bottom.
		while (fcurX < screenWidth) {
			float fcurY = 0;
			while (fcurY < screenHeight) {
				canvas.drawBitmap(mBackground, fcurX, fcurY, paint);
				fcurY += bgHeight;
			}
			fcurX += bgWidth;
		}

		// 居中显示logo
		if (mHasLogo) {
			int logoWidth = mLogo.getWidth();
			int logoHeight = mLogo.getHeight();
			// Shift binds looser than minus, so each coordinate is (view size - bitmap size) / 2,
			// which centres the logo.
			canvas.drawBitmap(mLogo, screenWidth - logoWidth >> 1,
					screenHeight - logoHeight >> 1, paint);
		}
		// 居中显示title
		if (mHasTitle) {
			int titleWidth = mTitle.getWidth();
			int titleHeight = mTitle.getHeight();
			// Same precedence: (height/3 - titleHeight) >> 1. For height 1200 and title 100 this
			// gives (400-100)>>1 = 150, so the title spans 150 to 250 around y = 200.
			canvas.drawBitmap(mTitle, screenWidth - titleWidth >> 1,
					screenHeight / 3 - titleHeight >> 1, paint);
		}
		// 显示版本
		if (mHasVersion) {
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(mTextSize);
			// Integer math: height 1200 gives baseline 950. The English name sits 1.5 text sizes
			// lower and the version 3 text sizes lower, and each line is centred by its measured
			// width.
			float fTextY = screenHeight * 19 / 24;

			canvas.drawText(APPNAME_CN,
					(screenWidth - textPaint.measureText(APPNAME_CN)) / 2,
					fTextY, textPaint);

			canvas.drawText(APPNAME_EN,
					(screenWidth - textPaint.measureText(APPNAME_EN)) / 2,
					textPaint.getTextSize() * 1.5f + fTextY, textPaint);

			float textWidthVersion = textPaint.measureText(mAppVersion);
			canvas.drawText(mAppVersion, (screenWidth - textWidthVersion) / 2,
					fTextY + textPaint.getTextSize() * 3.0f, textPaint);
		}
	}

	public void setDrawConfig(boolean hasLogo, boolean hasTitle,
			boolean hasVersion) {
		mHasLogo = hasLogo;
		mHasTitle = hasTitle;
		mHasVersion = hasVersion;
	}
}
