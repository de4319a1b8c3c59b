/*
 * Paints point objects from the map engine onto a canvas, in order and up to a limit. For each
 * point it draws one image: the image chosen by nImageID first, then the icon for lType, then a
 * map icon chosen from wFlag. It then draws the name in theme colours, and for road types it draws
 * a road label on a nine-patch or on a rounded box. The drawing Paint is created once per call and
 * shared. drawMapText changes its colour and style for each string it draws.
 */
package com.autonavi.xmgd.middleware.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.autonavi.xmgd.middleware.utility.MapPictureRes;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POINTOBJECT;
import com.meltadex.mek.wrapperIntegerBuffer;
import com.meltadex.mek.wrapperPOINTOBJECT;

class PointObjectRenderer
{
	private boolean antiAlias;

	private boolean enabled;

	/**
	 * This array and the two below have eight slots each. drawRoadLabel reads them at roadType
	 * minus MapPictureRes' road icon base id.
	 */
	private final int[] fillColors =
	{ 0xFF009944, 0x00000000, 0xFFEE0000, 0x00000000, 0xFFFFA61F, 0xFFF0F0F0, 0xFFF0F0F0, 0x00000000 };

	private final int[] strokeColors =
	{ 0xFFFFFFFF, 0x00000000, 0xFFFFFFFF, 0x00000000, 0xFF000000, 0xFF000000, 0xFF000000, 0x00000000 };

	private final int[] textColors =
	{ 0xFFF0F0F0, 0x00000000, 0xFFF0F0F0, 0x00000000, 0xFF0F0F0F, 0xFF0F0F0F, 0xFF0F0F0F, 0x00000000 };

	/**
	 * A single rectangle that each drawRoadLabel call overwrites.
	 */
	private final Rect bounds = new Rect();

	PointObjectRenderer()
	{
	}

	public void setAntialias(boolean antiAlias)
	{
		this.antiAlias = antiAlias;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void drawPointObjects(Canvas canvas,
			wrapperPOINTOBJECT pointObjects,
			Rect bound, int limit)
	{
		// A null wrapper, a null array or an empty array all return without drawing anything.
		if (pointObjects == null || pointObjects.ptobj == null
				|| pointObjects.ptobj.length <= 0)
		{
			return;
		}

		final int language = MapEngine
				.MEK_GetParam(com.meltadex.mek.Const.GD_LANGUAGE);
		// 剪切区域左上角, 作为坐标偏移.
		final int tx = (bound == null) ? 0 : bound.left;
		final int ty = (bound == null) ? 0 : bound.top;

		// The limit caps how many array entries are visited: five points with a limit of 3 draws
		// the first three.
		final int paintCount = Math.min(pointObjects.ptobj.length, limit);
		int[] iconSize = new int[2];
		int[] labelSize = new int[2];
		
		final Paint paint = antiAlias ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint();
		paint.setTextAlign(Paint.Align.LEFT);
		final int fontSize = App.decomposeMEKFontSize(MapEngine.MEK_GetParam(Const.GD_FONT_SIZE));
		paint.setTextSize(fontSize);
		final int scaleLevel = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);

		// A one-slot out parameter that MEK_GetSumType writes the resolved type into.
		int[] lType = new int[1];
		for (int index = 0; index < paintCount; index++)
		{
			POINTOBJECT point = pointObjects.ptobj[index];
			if (point == null)
			{
				continue;
			}

			// New buffers for each point, so one point never draws another point's bitmap.
			wrapperIntegerBuffer buffer = new wrapperIntegerBuffer();
			wrapperIntegerBuffer buffer2 = new wrapperIntegerBuffer();
			MapEngine.MEK_GetBMPBuf2(10, point.lType,
					-1, buffer, iconSize,
					10092475);
			MapEngine.MEK_GetBMPBuf2(9, point.nImageID,
					-1, buffer2, labelSize,
					10092475);
			// The image picked by nImageID wins over the lType icon. Both are centred on ptPnt:
			// w=20 and h=10 at (100,50) gives a top-left corner of (90,45).
			if (buffer2.buffer != null)
			{
				int w = labelSize[0];
				int h = labelSize[1];
				int x = point.ptPnt.x;
				int y = point.ptPnt.y;
				canvas.drawBitmap(buffer2.buffer, 0, w, x - (w >> 1), y
						- (h >> 1), w, h, true, paint);
			}
			else if (buffer.buffer != null)
			{
				int w = iconSize[0];
				int h = iconSize[1];
				int x = point.ptPnt.x;
				int y = point.ptPnt.y;
				canvas.drawBitmap(buffer.buffer, 0, w, x - (w >> 1), y
						- (h >> 1), w, h, true, paint);
			}
			else if (point.lType >= 90 && point.lType <= 97) {
				/*特殊道路,没有图标显示的问题*/
			}
			else if(point.lType > 30 && point.wFlag >= 59 && point.wFlag <= 74)
			{// 绘制地图图标
	            GraphicCanvas.drawMapIcon(canvas,point.wFlag - 30,(point.ptPnt.x + tx),(point.ptPnt.y + ty));	
			}
			
	        //SumType转换成所对应的实际类型
	        if(point.lType < 0){
	        	lType[0] = point.lType;
		        MapEngine.MEK_GetSumType( point.lType,lType);
		        point.lType = lType[0];
	        }
			
			// Draws the name only when szName is non-empty and the point is not a road type from
			// 90 to 97.
			if (point.szName[0] != 0 && !(point.lType >= 90 && point.lType <= 97))
			{
				int color;
				int shadow;
				// Types 26 and above use POI text colours. Types 26 to 34 instead use the entry
				// PT_CAPTIAL plus (lType minus 26), so type 28 reads PT_CAPTIAL+2. Types below 26
				// use road text colours.
				if (point.lType >= 26)
				{
					color = ThemeObject.getColor(scaleLevel, ThemeObject.TXT_POI,
							0);
					shadow = ThemeObject.getColor(scaleLevel, ThemeObject.TXT_POI,
							1);
					if(point.lType >= 26 && point.lType <= 34)
					{
						int type = point.lType - 26;
						color = ThemeObject.getColor(scaleLevel, ThemeObject.PT_CAPTIAL + type,
								0);
						shadow = ThemeObject.getColor(scaleLevel, type + ThemeObject.PT_CAPTIAL,
								1);						
					}
				}
				else
				{
					color = ThemeObject.getColor(scaleLevel, ThemeObject.TXT_ROAD,
							0);
					shadow = ThemeObject.getColor(scaleLevel, ThemeObject.TXT_ROAD,
							1);
				}
				String szName = Tool.getString(point.szName);
				// Language 1 wraps at the split point Tool.split finds within 12 characters. Every
				// other language halves any name longer than 6 characters.
				if (language == 1)
				{
					drawWrappedText(canvas, szName, point.ptName.x + tx,
							point.ptName.y + ty, fontSize, 12,
							0xFF000000 | color, 0xFF000000 | shadow, paint);
				}
				else
				{
					drawName(canvas, szName, point.ptName.x + tx,
							point.ptName.y + ty, fontSize, 6, 0xFF000000
									| color, 0xFF000000 | shadow, paint);
				}
			}

			// Road labels are drawn only for types 90, 92, 94, 95 and 96, and only when they have
			// a name.
			if ((point.lType >= 90 && point.lType <= 97) && point.lType != 91
					&& point.lType != 93 && point.lType != 97
					&& point.szName[0] != 0)
			{
				String str = Tool.getString(point.szName);
				drawRoadLabel(canvas, point.lType, point.ptPnt.x
						+ tx, point.ptPnt.y + ty,
						str, fontSize);
			}
			
		}
		
	}

	/**
	 * @功能：绘制POI名字, 以中心点对齐
	 * @param canvas
	 * @param pstrName
	 * @param x
	 * @param y
	 * @param fontsize
	 * @param nPixelOfLine
	 * @param nTColor
	 * @param nCColor
	 * @param paint
	 */
	private void drawName(Canvas canvas, String pstrName, int x, int y, int fontsize,
			int nPixelOfLine, int nTColor, int nCColor, Paint paint) {
		// Draws at most two lines. A 9-character name longer than the 6-character limit splits
		// 4/5, and the second line sits one fontsize lower.
		int nStrLen = pstrName.length();
		// 以中心点对齐
		final int ax = x - (fontsize >> 1);
		final int ay = y - (fontsize >> 1);
		if (nStrLen > nPixelOfLine) {
			int len = nStrLen >> 1;
			String nszStr[] = { pstrName.substring(0, len),
					pstrName.substring(len, nStrLen) };
			drawMapText(canvas, nszStr[0], ax, ay, nTColor, nCColor, paint);
			drawMapText(canvas, nszStr[1], ax , ay + fontsize, nTColor,
					nCColor, paint);
		} else {
			drawMapText(canvas, pstrName, ax, ay, nTColor, nCColor, paint);
		}
	}

	/**
	 * @功能：英文换行绘制 pstrName 以字为单位
	 * @param canvas
	 * @param pstrName 字符串
	 * @param x 绘制位置x坐标
	 * @param y 绘制位置y坐标
	 * @param fontsize 文字尺寸
	 * @param nPixelOfLine 每行字符数
	 * @param nTColor 字颜色
	 * @param nCColor 描边色
	 * @param paint
	 */
	private void drawWrappedText(Canvas canvas, String pstrName, int x,
			int y, int fontsize, int nPixelOfLine, int nTColor, int nCColor, Paint paint) {
		int nStrLen = pstrName.length();
		// 以中心点对齐
		final int ax = x - (fontsize >> 1);
		final int ay = y - (fontsize >> 1);
		if (nStrLen > nPixelOfLine) {
			// 确定断行的分割索引
			int idx = Tool.split(pstrName, nPixelOfLine);
			// When the split index is 0 or runs past the end, the whole name is drawn on one line.
			if (idx == 0 || idx >= nStrLen) {
				drawMapText(canvas, pstrName, ax, ay, nTColor, nCColor, paint);
				return;
			}
			String[] nszStr = { pstrName.substring(0, idx),
					pstrName.substring(idx, nStrLen) };
			drawMapText(canvas, nszStr[0], ax, ay, nTColor, nCColor, paint);
			drawMapText(canvas, nszStr[1], ax , ay + fontsize, nTColor,
					nCColor, paint);
		} else {
			drawMapText(canvas, pstrName, ax, ay, nTColor, nCColor, paint);
		}
	}

	/**
	 * @功能：绘制路名
	 * @param canvas
	 * @param roadType
	 * @param cx
	 * @param cy
	 * @param text
	 * @param fontsize
	 */
	private void drawRoadLabel(Canvas canvas, int roadType, int cx, int cy, String text, int fontsize)
	{
		
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(fontsize);
		// The colour index is roadType minus the road icon base id, so it must fall inside the
		// eight-slot arrays.
		paint.setColor(textColors[roadType - MapPictureRes.getRes().getRoadIconFromId()]);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		final Context context = App.getApp().getApplicationContext();
		// The label is the text width plus 14 dp of padding.
		int width = (int)paint.measureText(text) + dpToPx(context, 14);
		NinePatch roadIcon = MapPictureRes.getRes().getRoadIcon(roadType);

		if (roadIcon != null)
		{
			// The nine-patch box has a fixed height of 58 pixels, not dp, and is centred
			// vertically on cy.
			bounds.left = cx - (width >> 1);
			bounds.top = cy - 29;
			bounds.right = bounds.left + width;
			bounds.bottom = bounds.top + 58;
			roadIcon.draw(canvas, bounds, paint);
		}
		else
		{
			// 画圆角边框和背景
			int height = fontsize + dpToPx(context, 10);
			width -= dpToPx(context, 10);
			bounds.left = cx - (width >> 1);
			bounds.top = cy - (height >> 1);
			bounds.right = bounds.left + width;
			bounds.bottom = bounds.top + height;
			GraphicCanvas.fillRoundRect(canvas, bounds, 6, 6,
					fillColors[roadType- MapPictureRes.getRes().getRoadIconFromId()]);
			GraphicCanvas.drawRoundRect(canvas, bounds, 6, 6,
					strokeColors[roadType- MapPictureRes.getRes().getRoadIconFromId()], 1);
		}
		// 绘制文字
		GraphicCanvas.drawText(canvas, text, cx, cy - (fontsize >> 1), paint);
	}
	
    public int dpToPx(Context context, float dp)
    {
        // Rounds half up: 14 dp at density 1.5 gives 21.5, then 22.0, so 21 pixels after
        // truncation... more exactly, 21.5 plus 0.5 is 22.0, which truncates to 22. A null context
        // returns 18 whatever dp is asked for.
        return (null != context) ? (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f)
                : 18;
    }

	/**
	 * Draws the outline first with a 3-pixel stroke, then the fill on top, so the outline stays
	 * around the letters. The paint is left in fill style with width zero.
	 */
	private static void drawMapText(Canvas canvas, String text, int cx, int cy, int fillColor, int strokeColor, Paint paint)
	{
		paint.setColor(strokeColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3F);
		GraphicCanvas.drawText(canvas, text, cx, cy, paint);

		paint.setColor(fillColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		GraphicCanvas.drawText(canvas, text, cx, cy, paint);
	}

}
