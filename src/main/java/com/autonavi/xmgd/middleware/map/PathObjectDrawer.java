/*
 * Renders a computed navigation route onto an Android Canvas. drawPath draws the route lines
 * first, then an icon for each route node, then an optional turn arrow, all offset by the area
 * rectangle's left/top. Untravelled segments get a layered width/colour gradient built by
 * computeGradient from theme values at the current engine scale, and travelled segments get one
 * flat stroke. drawRouteWithArrow draws the arrow twice, as a shifted translucent shadow and as a
 * bordered line, and drawArrowHead adds the triangle at its tip.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.meltadex.mek.Const;
import com.meltadex.mek.LINEOBJECT;
import com.meltadex.mek.MAPPOINT;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.PATHOBJECT;

import java.util.ArrayList;
import java.util.List;

public class PathObjectDrawer {

	private boolean antialias;
	private boolean showSoundPoint;
	private boolean showTurnArrow;
	/**
	 * When true, drawRoute gives travelled segments the same gradient as untravelled ones and
	 * skips its flat travelled-colour pass.
	 */
	private boolean passedRouteWithUnpassedColor; //已经走过的路线同样按未走过线路颜色显示
	private Paint  paint  = new  Paint();
	
	private final int defaultWidth = 18;
	private final int defaultStep = 2;

	public PathObjectDrawer() {
		setAntialias(true);
		setShowSoundPoint(true);
		setShowTurnArrow(true);
		setPassedRouteWithUnpassedColor(false);
	}
	
	public void setAntialias(boolean antialias) {
		this.antialias = antialias;
	}
	
	public void setShowSoundPoint(boolean show) {
		showSoundPoint = show;
	}
	
	public void setPassedRouteWithUnpassedColor(boolean passedRouteWithUnpassedColor) {
		this.passedRouteWithUnpassedColor = passedRouteWithUnpassedColor;
	}
	
	public void setShowTurnArrow(boolean show) {
		showTurnArrow = show;
	}
	
	/**
	 * 获得指定路线对象的需要特殊方式显示的节点数组
	 * 
	 * @param areaRect   指定区域的坐标
	 */
	public List getPathNodeCoordinate(PATHOBJECT obj , Rect areaRect){
		// Collects only nodes of type 1, 2 and 10–13, the same types that drawPath maps to icons
		// 24, 26 and 25.
		List list = null;
		if (obj != null) {
			list = new ArrayList();
			for (int i = 0; i < obj.lPointNum; i++) {
				if (!(obj.pPoint[i].lType == 1
						|| obj.pPoint[i].lType == 10 
						|| obj.pPoint[i].lType == 11 
						|| obj.pPoint[i].lType == 12 
						|| obj.pPoint[i].lType == 13
						|| obj.pPoint[i].lType == 2)) {
					continue;
				}
				// Each entry is {x, y, 0}, with the position shifted by the area's left/top and
				// the third slot left at zero.
				int [] coor = new int[3];
				coor[0] = obj.pPoint[i].ptPnt.x + areaRect.left;
				coor[1] = obj.pPoint[i].ptPnt.y + areaRect.top;
				list.add(coor);
			}
		}
		// A null obj and a path with no matching node both yield null, never an empty list.
		if (list != null && list.size() > 0) {
			return list;
		} else {
			return null;
		}
	}
	
	public void drawPath(Canvas canvas, PATHOBJECT obj , Rect areaRect) {
		if (obj == null) {
			return;
		}

		// Any exception, for example from a null Arrow or point array, silently ends drawing at
		// that step, so later icons and the arrow are skipped.
		try {
			MAPPOINT terminal = new MAPPOINT();

			// 箭头坐标
			terminal.x = obj.Arrow.Arrow.ptArrow.x;
			terminal.y = obj.Arrow.Arrow.ptArrow.y;

			// 绘制路线
			drawRoute(canvas, obj.pLine, obj.lLineNum, false, areaRect);


			// 绘制导航点
			for (int i = 0; i < obj.lPointNum; i++) {
				// Node type picks an engine icon id, then 30 is subtracted: type 1 gives 54 → 24,
				// type 2 gives 56 → 26, types 10–13 and any unlisted type give 55 → 25, and type 3
				// gives 57 → 27 only when showSoundPoint is set.
				int resID;
				if (obj.pPoint[i].lType == 1) {
					resID = 54;
				}else if (obj.pPoint[i].lType == 2) {
					resID = 56;
				}else if (obj.pPoint[i].lType == 10
						|| obj.pPoint[i].lType == 11
						|| obj.pPoint[i].lType == 12
						|| obj.pPoint[i].lType == 13) {
					resID = 55;
				}else if (obj.pPoint[i].lType == 3 ) {
					resID = 57;
					if (!showSoundPoint) {
						continue;
					}
				}else{
					resID = 55; 
				}
				resID -= 30; 
				GraphicCanvas.drawMapIcon(canvas, resID,
						obj.pPoint[i].ptPnt.x + areaRect.left,obj.pPoint[i].ptPnt.y + areaRect.top);
				
			}
			
			// 绘制箭头
			if (showTurnArrow) {
				if (obj.Arrow.pArrowTail != null
						&& obj.Arrow.pArrowTail.length > 0) {
					drawRouteWithArrow(obj.Arrow.pArrowTail,
							obj.Arrow.Arrow.ptArrow, obj.Arrow.Arrow.lAngle,
							canvas, areaRect);
				}

			}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Untravelled segments (cTypeDt bit 0x20 set) are drawn once per gradient pass, with passes in
	 * the outer loop so every segment gets each wider pass before any narrower one is laid over
	 * it. isPoi matters only in view mode 2, where it suppresses all drawing.
	 */
	private void drawRoute(Canvas canvas, LINEOBJECT[] pLine , int lLineNum , boolean isPoi , Rect areaRect) {
		if(pLine == null || pLine.length <= 0)
			return;
		
		int step = defaultStep;
		int[] widthStage = new int[8];
		int[] colorStage = new int[8];
		
		int scale = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
		int colorStart, colorEnd, pvcolor, pvWidth;
		
		colorStart = 0xFF000000|ThemeObject.getColor(scale, ThemeObject.NAVILINE_ROUTE, 1);
		colorEnd   = 0xFF000000|ThemeObject.getColor(scale, ThemeObject.NAVILINE_ROUTE, 0);
		pvcolor    = 0xFF000000|ThemeObject.getColor(scale, ThemeObject.NAVILINE_ROUTE_ED, 0);
		
		pvWidth  = ThemeObject.getWidth(scale, ThemeObject.NAVILINE_ROUTE, 0);
		
		if (pLine == null) {
			return;
		}

		if (MapObject.getObject().getViewMode() == 2
				&& isPoi)
			return;

		// Widening by 4 and clamping to 8 keeps the width inside computeGradient's step table,
		// whose entries below 8 are zero and would make width / steps divide by zero.
		pvWidth += 4;
		if (pvWidth < 8)
			pvWidth = 8;

		int count = computeGradient(colorStart, colorEnd, pvWidth, colorStage, widthStage);

		int[] numberOfPoints = new int[1];
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < lLineNum; j++) {
				// 0x20: 未走过的路段
				if (((pLine[j].cTypeDt & 0x20) != 0) || passedRouteWithUnpassedColor) {

					// The count is reset from the array length on every pass, and at scales below
					// 5 simplifyPoints rewrites the line's own pPntArray in place.
					numberOfPoints[0] = pLine[j].pPntArray.length;
					if (scale < 5) {
						simplifyPoints(pLine[j].pPntArray, numberOfPoints);
					}
					
					int color = colorStage[i];
					int width = widthStage[i];
					
					color |= 0xff000000;
					
					GraphicCanvas.drawSmoothPath(canvas, pLine[j].pPntArray, 0,
							numberOfPoints[0], width + step, color, 255,
							areaRect.left, areaRect.top, true);

				}
			}
		}

		if (passedRouteWithUnpassedColor){
			return;
		}
		
		// Travelled segments are stroked once, at the widest stage width plus step, in the
		// travelled colour.
		for (int j = 0; j < lLineNum; j++) {
			if ((pLine[j].cTypeDt & 0x20) == 0) {
				GraphicCanvas.drawSmoothPath(canvas, pLine[j].pPntArray,
						widthStage[0] + step, pvcolor, areaRect.left,
						areaRect.top, true);
			} 
		}
	}
	
	/**
	 * Works in place on pntArray and reports the count through the one-element numberOfPoints
	 * array, and fewer than 3 points are left alone. Both passes advance j on every step, so the
	 * returned count equals the input count and points are overwritten by their successors rather
	 * than removed.
	 */
	private void simplifyPoints(MAPPOINT[] pntArray, int[] numberOfPoints) {
		if (numberOfPoints[0] < 3)
			return;

		int j, old, next, v0, v1, dx, dy;

		j = 0;
		next = 1;
		old = 0;

		int N = numberOfPoints[0] - 1;
		for (; next < N; ) {
			if (Math.abs(pntArray[old].x - pntArray[next].x) < 2
					&& Math.abs(pntArray[old].y - pntArray[next].y) < 2) {
				pntArray[j] = pntArray[next];
			}
			old++;
			next++;
			j++;
		}
		// After the loop, j = n − 2 and next = n − 1, so this copies the last point onto itself.
		pntArray[++j] = pntArray[next];
		numberOfPoints[0] = j + 1;

		j = 0;
		next = 1;
		old = 0;

		N = numberOfPoints[0] - 1;
		for (; next < N; j++) {
			dx = pntArray[next].x - pntArray[old].x;
			dy = pntArray[next].y - pntArray[old].y;
			v0 = pntArray[next + 1].x - pntArray[old].x;
			v1 = pntArray[next + 1].y - pntArray[old].y;

			// 叉积接近0表示三点近似共线
			if (Math.abs(dx * v1 - dy * v0) < 2) {
				pntArray[next] = pntArray[next + 1];
			}

			old = old + 1;
			next = next + 1;

		}

		pntArray[++j] = pntArray[next];
		numberOfPoints[0] = j + 1;
	}

	
	/**
	 * Fills widthArra and colorArra with steps entries and returns steps, where width must lie in
	 * 8..30, the range colorSteps fills. Widths fall linearly from the first pass to 1, and
	 * colours move from colorStart toward colorEnd by factors[steps]/256 per step. Example: width
	 * 18 gives steps 5, low 3 and widths [13, 10, 7, 4, 1], with step t adding (end − start)·63·t
	 * >> 8 per channel.
	 */
	private int computeGradient(int colorStart, int colorEnd, int width,int[] colorArra, int[] widthArra) {
		
		byte [] colorSteps = new byte[ 31 ];
		
		colorSteps[ 8 ] = 3;
		colorSteps[ 9 ] = 3;
		colorSteps[ 10 ] = 3;
		colorSteps[ 11 ] = 3;
		colorSteps[ 12 ] = 4;
		colorSteps[ 13 ] = 4;
		colorSteps[ 14 ] = 4;
		colorSteps[ 15 ] = 4;
		colorSteps[ 16 ] = 5;
		colorSteps[ 17 ] = 5;
		colorSteps[ 18 ] = 5;
		colorSteps[ 19 ] = 5;
		colorSteps[ 20 ] = 6;
		colorSteps[ 21 ] = 6;
		colorSteps[ 22 ] = 6;
		colorSteps[ 23 ] = 6;
		colorSteps[ 24 ] = 7;
		colorSteps[ 25 ] = 7;
		colorSteps[ 26 ] = 7;
		colorSteps[ 27 ] = 7;
		colorSteps[ 28 ] = 8;
		colorSteps[ 29 ] = 8;
		colorSteps[ 30 ] = 8;
		
		byte [] factors = new byte[ 9 ];
		
		factors[ 3 ] = 64; // 256/4
		factors[ 4 ] = 80;
		factors[ 5 ] = 63; // 256/ 4.05;
		factors[ 6 ] = 40;
		factors[ 7 ] = 34; // 256/7.5;
		factors[ 8 ] = 32; // 256/8
		
		int startred = (colorStart & 0xFF0000) >> 16;
		int startgrn = (colorStart & 0xFF00) >> 8;
		int startblu = (colorStart & 0xFF);
		int endred = (colorEnd & 0xFF0000) >> 16;
		int endgrn = (colorEnd & 0xFF00) >> 8;
		int endblu = (colorEnd & 0xFF);

		int steps, low, t;

		steps = colorSteps[ width ];

		low = width / steps; 

		for( t = 0; t < steps; t++ )
		{
			widthArra[steps - 1 - t] = low * t + 1; 
		}

		for( t = 0; t < steps; t++ )
		{
			colorArra[t] = ((( ( ( endred - startred ) * factors[ steps ] * t ) >> 8 ) + startred ) << 16 )
				| ((( ( ( endgrn - startgrn ) * factors[ steps ] * t ) >> 8 ) + startgrn ) << 8 )
				| ( ( ( ( endblu - startblu ) * factors[ steps ] * t ) >> 8 ) + startblu );
		}

		return steps;
	}
	
	/**
	 * The first pass, shifted by (3, 3) inside save/restore, uses 0x66000000 for both line and
	 * border to form a translucent shadow. The second pass, unshifted, uses 0xFFFFE000 with an
	 * opaque black 2-pixel border, at the theme route width plus 4.
	 */
	private void drawRouteWithArrow(LINEOBJECT[] pLine , MAPPOINT terminal,int angle, Canvas canvas , Rect areaRect) {
		
		if (pLine == null || pLine.length <= 0) {
			return;
		}
		int colPoint , colLine;
		colPoint = 0x66000000;           //路线背影偏移线画笔透明色
		colLine  = 0x66000000;           //路线背影偏移线画笔颜色

		int scale = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
		int pvWidth  = ThemeObject.getWidth(scale, ThemeObject.NAVILINE_ROUTE, 0);
		int offset = pvWidth+4;
		int pvColor = 0xFFFFE000;
		
		
		canvas.save();
		canvas.translate(3 , 3);
		drawRoutePath(pLine, terminal, angle, colLine , offset , colPoint ,2,  canvas, areaRect);
		canvas.restore();
		drawRoutePath(pLine, terminal, angle, pvColor, offset , 0xFF000000 ,2,  canvas, areaRect);
	}
	
	/**
	 * Joins every line of pLine into one polyline, so pLine[0] must hold at least one point. The
	 * border stroke at lineWidth + borderWidth is drawn first and the line stroke over it, which
	 * leaves borderWidth / 2 of border on each side.
	 */
	private void drawRoutePath(LINEOBJECT[] pLine , MAPPOINT terminal,int angle, int lineColor , int lineWidth,
			int borderColor , int borderWidth , Canvas canvas , Rect areaRect) {
		Path path = new Path();
		path.moveTo(pLine[ 0 ].pPntArray[ 0 ].x + areaRect.left, pLine[ 0 ].pPntArray[ 0 ].y + areaRect.top);
		int iCount = pLine[ 0 ].pPntArray.length;
		for( int i = 1; i < iCount; i++ )	
		{
			path.lineTo( pLine[ 0 ].pPntArray[ i ].x + areaRect.left, pLine[ 0 ].pPntArray[ i ].y + areaRect.top );
		}

		for( int j = 1,size = pLine.length; j < size; j++ )	
		{
			for(MAPPOINT ct : pLine[j].pPntArray){
				path.lineTo(ct.x + areaRect.left, ct.y + areaRect.top);
			}
		}
		Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		//线段端点为圆形
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		//指定了两线段连接时的显示方式为平滑曲线处理  
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		//设置画笔的颜色
		linePaint.setColor(borderColor);
		//设置画笔的宽度
		linePaint.setStrokeWidth(lineWidth + borderWidth);
		//绘制边线
		canvas.drawPath(path, linePaint);
		//设置画笔的颜色
		linePaint.setColor(lineColor);
		//设置画笔的宽度
		linePaint.setStrokeWidth(lineWidth);
		//绘制线路
		canvas.drawPath(path, linePaint);
		if( terminal.x > 0 || terminal.y > 0 )	
		{
			// 画箭头图标
			drawArrowHead(terminal , angle, lineColor , lineWidth , borderWidth, borderColor , canvas, areaRect);
		}
	}
	
	/**
	 * Translates and rotates so the tip point is the origin, then fills a triangle pointing along
	 * +x that is lineWidth × 2.2 long with half-width lineWidth × 1.3. Example: lineWidth 22 gives
	 * 48 and 28. The border triangle is larger by borderWidth on each side and is painted first.
	 */
	private void drawArrowHead(MAPPOINT terminal,int angle, int color, int lineWidth,
			int borderWidth, int borderColor, Canvas canvas , Rect areaRect) {
		int arrowLong = (int) (lineWidth * 2.2f);
		int arrowWidth = (int) (lineWidth * 1.3f);

		int offx = 0;
		int offy = 0;

		Path path = new Path();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 设置画笔的转填充
		paint.setStyle(Paint.Style.FILL);

		canvas.save();
		canvas.translate(terminal.x + areaRect.left, terminal.y + areaRect.top);
		canvas.rotate(angle);

		path.reset();
		path.moveTo( 0 - borderWidth + offx, 0 + offy);
		path.lineTo( 0 - borderWidth + offx, arrowWidth + borderWidth + offy );
		path.lineTo( arrowLong + borderWidth + offx, 0 + offy );
		path.lineTo( 0 - borderWidth + offx, -arrowWidth - borderWidth + offy );
		path.lineTo( 0 - borderWidth + offx, 0 + offy );
		// 设置画笔的色
		paint.setColor(borderColor);
		// 绘制边线
		canvas.drawPath(path, paint);

		path.reset();
		path.moveTo( 0 + offx, 0 + offy);
		path.lineTo( 0 + offx, arrowWidth + offy );
		path.lineTo( arrowLong + offx, 0 + offy );
		path.lineTo( 0 + offx, -arrowWidth + offy );
		path.lineTo( 0 + offx, 0 + offy );
		// 设置画笔的色
		paint.setColor(color);
		// 绘制线路
		canvas.drawPath(path, paint);
		// 设置画笔的转填充
		paint.setStyle(Paint.Style.STROKE);
		// 设置画笔的宽度
		paint.setStrokeWidth(borderWidth*2);
		// 绘制后箭头线
		canvas.drawLine(-1, -lineWidth>>1, -1, +lineWidth>>1, paint);

		canvas.restore();
	}

}
