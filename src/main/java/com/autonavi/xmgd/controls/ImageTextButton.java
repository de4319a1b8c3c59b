/*
 * An ImageButton that draws a caption over its image after the normal drawing, centred
 * horizontally with its baseline textSize above the bottom edge. The setters only store the
 * colour, size and text and do not request a redraw, so changes appear at the next draw. Until
 * they are called, the caption uses colour 0 and size 0.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.autonavi.xmgd.middleware.utility.Tool;

//===========================================================
/**
 * 底部带标题文字的图片按钮
 */
//===========================================================
public class ImageTextButton extends ImageButton {

	private int color;
	private float textSize;
	private String text = ""; //$NON-NLS-1$
	
	/****************************************************
	 * 构造
	 * @param context
	 **************************************************/
	public ImageTextButton(Context context) {
		super(context);
	}
	
	/****************************************************
	 * 构造
	 * @param context
	 * @param attrs
	 **************************************************/
	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	} 

	/****************************************************
	 * 描述：ImageButton绘图
	 * @param canvas
	 **************************************************/
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		
		// A new Paint is built on every draw from the stored colour and size.
		Paint pnt = new Paint();
		pnt.setAntiAlias(true);
		pnt.setColor(color);
		pnt.setTextSize(textSize);
        // Centring: a width of 100 with text measuring 60 gives x = 20. Text wider than the button
        // gives a negative value, which is clamped to 0 so the text starts at the left edge.
        float mTextX = (getWidth() - pnt.measureText(text)) / 2.0f;
        if (mTextX < 0)
        	mTextX = 0;
        // drawText takes a baseline, so a height of 80 and a size of 16 put the baseline at 64,
        // leaving one text height below it.
        float mTextY = getHeight() - textSize;
         
        if (Tool.LOG) Tool.LOG_I("middleware", "[ImageTextButton]" + "  mTextX=" + mTextX + "  mTextY=" + mTextY); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		canvas.drawText(text, mTextX, mTextY, pnt);		
	}
	
	/****************************************************
	 * 描述：设置按钮标题
	 * @param text
	 **************************************************/
	public void setText(String text) {
		this.text = text;		
	}
	
	/****************************************************
	 * 描述：设置按钮标题颜色
	 * @param color
	 **************************************************/
	public void setTextColor(int color) {
		this.color = color;		
	}
	
	/****************************************************
	 * 描述：设置按钮标题尺寸
	 * @param size
	 **************************************************/
	public void setTextSize(float size) {
		this.textSize = size;		
	}
}
