/*
 * Static helpers that turn raw coordinate data (int or float arrays, MAPPOINT arrays, LINEOBJECT
 * arrays), bitmaps and strings into Android Canvas draw calls. Most methods build a fresh Paint
 * from the colour, width and anti-alias arguments they receive. Overloads that take a Paint draw
 * with the caller's object, and some of them change its stroke cap, colour or style, which
 * persists after the call. Overloads with offsets add (x, y) or (poX, poY) to every point before
 * drawing. The only shared state is one scratch RectF, which both round-rect methods overwrite on
 * every call.
 */
package com.autonavi.xmgd.middleware.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meltadex.mek.LINEOBJECT;
import com.meltadex.mek.MAPPOINT;

/**
 * 画布接口类
 */
public final class GraphicCanvas {
    
    private static Rect rect = new Rect();    
    /**
     * Scratch RectF for fillRoundRect and drawRoundRect, which convert the caller's int Rect into
     * it before drawing; each call overwrites it.
     */
    private static RectF roundRectBuffer = new RectF();
    
    /**
     * 填充矩形
     * @param canvas
     * @param x
     * @param y
     * @param width
     * @param height
     * @param color
     */
    public static void fillRect(Canvas canvas, int x, int y, int width, int height, int color){
    	// A new Paint is built on every call. The rectangle spans x to x+width and y to y+height,
    	// so x=10 and width=5 covers 10 to 15.
    	Paint p = new Paint();
    	p.setColor(color);
    	p.setStyle(Paint.Style.FILL);
    	canvas.drawRect(x, y, x+width, y+height, p);
    }
    
    public static void fillRoundRect(Canvas canvas, Rect rect, float rx, float ry, int color){
    	Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    	p.setColor(color);
    	p.setStyle(Paint.Style.FILL);
    	// Copies the integer Rect into the shared float buffer that drawRoundRect takes; the
    	// caller's rect is only read.
    	roundRectBuffer.set(rect);
    	canvas.drawRoundRect(roundRectBuffer, rx, ry, p);
    }
    
    /**
     * 描边矩形
     * @param canvas
     * @param x
     * @param y
     * @param width
     * @param height
     * @param color
     */
    public static void drawRect(Canvas canvas, int x, int y, int width, int height, int color){
    	Paint p = new Paint();
    	p.setColor(color);
    	p.setStyle(Paint.Style.STROKE);
    	canvas.drawRect(x, y, x+width, y+height, p);
    }
    
    public static void drawRoundRect(Canvas canvas, Rect rect, float rx, float ry, int color, int strokeWidth){
    	Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    	p.setColor(color);
    	p.setStyle(Paint.Style.STROKE);
    	// A strokeWidth of 0 or less leaves the Paint's default width (a hairline) in place.
    	if (strokeWidth > 0)
    		p.setStrokeWidth(strokeWidth);
    	roundRectBuffer.set(rect);
    	canvas.drawRoundRect(roundRectBuffer, rx, ry, p);
    }
    
    /**
     * 填充多边形
     * @param canvas
     * @param p 数组尺寸为(2 * PointCount)
     * @param color
     */
    public static void fillPolygon(Canvas canvas, int[] p, int color, boolean antiAlias){
		Path path = new Path();
		// p holds x,y pairs, so it needs at least two ints; an empty array throws here.
		path.moveTo(p[0], p[1]);
		int num = p.length;
	    // Steps over x,y pairs, so a length of 6 gives the points (p0,p1), (p2,p3) and (p4,p5). An
	    // odd length reads past the end on the last step.
	    for (int i = 2; i < num; i += 2)
	    {
	    	path.lineTo(p[i], p[i+1]);
	    }
	    // Closes the outline back to the first vertex.
	    path.lineTo(p[0], p[1]);
	    
	    Paint paint;
	    if(antiAlias){
	    	paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    }else{
	    	paint= new Paint();
	    }
	    paint.setColor(color);
	    paint.setStyle(Paint.Style.FILL);       
	    canvas.drawPath(path, paint);
	}
    
    public static void fillPolygon(Canvas canvas, MAPPOINT[] p, int color, boolean antiAlias){
    	// Same polygon with a zero offset.
    	fillPolygon(canvas, p, color, 0, 0, antiAlias);
    }

    public static void fillPolygon(Canvas canvas, MAPPOINT[] p, int color,int poX,int poY, boolean antiAlias){
		Path path = new Path();
		// Every vertex is shifted by (poX, poY), so point (3,4) with offset (100,50) lands at
		// (103,54). There is no null or empty check, so an empty array throws here.
		path.moveTo(p[0].x + poX, p[0].y + poY);
		int num = p.length;
	    for (int i = 1; i < num; i++)
	    {
	    	path.lineTo(p[i].x + poX, p[i].y + poY);
	    }
	    path.lineTo(p[0].x + poX, p[0].y + poY);
	    
	    Paint paint;
	    if(antiAlias){
	    	paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    }else{
	    	paint= new Paint();
	    }
	    paint.setColor(color);
	    paint.setStyle(Paint.Style.FILL);       
	    canvas.drawPath(path, paint);
	}
    
    public static void fillPolygon(Canvas canvas, MAPPOINT[] p,int poX,int poY, Paint paint){   
    	// Null or empty input draws nothing.
    	if(p==null||p.length==0){
    		return;
    	}
    	Path path = new Path();
		path.moveTo(p[0].x + poX, p[0].y + poY);
		int num = p.length;
	    for (int i = 1; i < num; i++)
	    {
	    	path.lineTo(p[i].x + poX, p[i].y + poY);
	    }
	    path.lineTo(p[0].x + poX, p[0].y + poY);
	    // The caller's Paint is used unchanged, so its style decides whether the polygon is filled
	    // or outlined.
	    canvas.drawPath(path, paint);
	}    
     
    
    public static void drawPath(Canvas canvas, float[] p,  int width,
								  int color, boolean antiAlias)
	{
		Paint paint;
	    if(antiAlias){
	    	paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    }else{
	    	paint= new Paint();
	    }
	
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(width);
	    paint.setColor(color);
	    
	    // drawLines reads p as independent segments of four floats (x0,y0,x1,y1), not as a
	    // connected polyline. Points are joined only where the caller repeats them.
	    canvas.drawLines(p, paint);

	}
    
    public static void drawPath(Canvas canvas, LINEOBJECT[] lo,  int width,
			  int color, boolean antiAlias)
    {
    	Paint paint;
	    if(antiAlias){
	    	paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    }else{
	    	paint= new Paint();
	    }
	
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(width);
	    paint.setColor(color);
	    
	    // Each LINEOBJECT with nCount points yields nCount-1 segments of four floats each. Objects
	    // with 3 and 2 points give 3 segments, which is 12 floats.
	    int loNum = lo.length;
	    int pointNum = 0;
	    for(int i = 0; i < loNum; i++)
	    {
	    	pointNum += (lo[i].nCount - 1);
	    }
	    
	    float[] pathPoint = new float[pointNum << 2];
	    int num = 0;
	    
	    for( int i = 0; i < loNum ;i++)
	    {
	    	// The first segment of each object is copied straight from points 0 and 1, so every
	    	// object needs nCount of at least 2.
	    	pathPoint[num++] = lo[i].pPntArray[0].x;
	    	pathPoint[num++] = lo[i].pPntArray[0].y;
	    	pathPoint[num++] = lo[i].pPntArray[1].x;
	    	pathPoint[num++] = lo[i].pPntArray[1].y;
	    	
	    	// pointNum is reused here as the index of the next source point, starting after the
	    	// two points already copied.
	    	pointNum = 2;
	    	int nextPointNum;
	    	// j counts this object's floats from the second segment on. For nCount=4, len is 12
	    	// and the loop runs for j=4 and j=8, adding the segments 1-2 and 2-3.
	    	for(int j = 4, len = (lo[i].nCount - 1) << 2; j < len; j += 4)
	    	{
	    		nextPointNum = 1;
	    		
	    		// Each new segment starts where the previous one ended: that end x,y sits two
	    		// floats back, so copying num-2 and num-1 chains the segments into a connected
	    		// line.
	    		pathPoint[num] = pathPoint[num - 2];
	    		pathPoint[num + nextPointNum] = pathPoint[num + nextPointNum - 2];
	    		nextPointNum++;
	    	
		    	pathPoint[num + nextPointNum] = lo[i].pPntArray[pointNum].x;
		    	nextPointNum++;		    	
		    	pathPoint[num + nextPointNum] = lo[i].pPntArray[pointNum].y;
		    	pointNum++;
				num += 4;
	    	}
	    	
	    }
	    
	    
	       
	    // All segments of all objects are drawn in a single call.
	    canvas.drawLines(pathPoint, paint);
	   }
	    
    public static void drawPath(Canvas canvas, MAPPOINT[] p,  int width, int color, int x, int y, boolean antiAlias){
    	Paint paint;
	    if(antiAlias){
	    	paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    }else{
	    	paint= new Paint();
	    }
	    
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(width);
	    paint.setColor(color);
	    
	    // n points give n-1 separate drawLine calls. A single point or an empty array draws
	    // nothing; a null array throws.
	    int len = p.length - 1;
	    for(int i = 0; i < len; ++i){
	    	canvas.drawLine(p[i].x + x, p[i].y + y, p[i+1].x + x, p[i+1].y + y, paint);
	    }
	}
    
    
    
    public static void drawDashPath(Canvas canvas, MAPPOINT[] p, int width, int color,boolean antiAlias){
    	Paint paint;
	    if(antiAlias){
	    	paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    }else{
	    	paint= new Paint();
	    }
	    
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(width);
	    paint.setColor(color);
	    // Dash intervals alternate 8 on and 8 off with zero phase. No offset is applied to the
	    // points below.
	    paint.setPathEffect(new DashPathEffect(
				      new float[] {8,8,8,8}, 0));
	    int len = p.length - 1;
	    for(int i = 0; i < len; ++i){
	    	canvas.drawLine(p[i].x, p[i].y, p[i+1].x, p[i+1].y, paint);
	    }
	}
	
	public static void drawPath(Canvas canvas, MAPPOINT[] p, int pnum, int width, int color, int x, int y, boolean antiAlias){
		Paint paint;
	    if(antiAlias){
	    	paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    }else{
	    	paint= new Paint();
	    }
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(width);
	    paint.setColor(color);
	    // Round caps are set on the Paint. Only the first pnum points are drawn, so pnum must not
	    // exceed p.length.
	    paint.setStrokeCap(Paint.Cap.ROUND);
        
	    for(int i = 0; i < pnum - 1; ++i){
	    	canvas.drawLine(p[i].x + x, p[i].y + y, p[i+1].x + x, p[i+1].y + y, paint);
	    }
	}
	
	public static void drawPath(Canvas canvas, MAPPOINT[] p,Paint paint){
		// Null or empty input draws nothing.
		if(p==null||p.length==0){
			return ;
		}
	    int len = p.length - 1;
	    for(int i = 0; i < len; ++i){
	    	canvas.drawLine(p[i].x, p[i].y, p[i+1].x, p[i+1].y, paint);
	    }
	}

	public static void drawPath(Canvas canvas, MAPPOINT[] p, int pnum,
	        Paint paint) {
		// Sets the caller's paint to round caps, and the setting persists after return. The array
		// is not checked, so pnum must not exceed p.length.
		paint.setStrokeCap(Paint.Cap.ROUND);        
	    for(int i = 0; i < pnum - 1; ++i){
	    	canvas.drawLine(p[i].x, p[i].y, p[i+1].x, p[i+1].y, paint);
	    }
    }
	
	/**
     * 绘制曲线
     * @param canvas
     * @param p 数组尺寸为2 * PointCount
     * @param width
     * @param color
     */
    
    public static void drawSmoothPath(Canvas canvas, int[] p, int width, int color,boolean antiAlias){
		Paint paint;
	    if(antiAlias){
	    	paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    }else{
	    	paint= new Paint();
	    }
	    Path path = new Path();
	    // A CornerPathEffect of radius 2 rounds each joint between segments. The path is left
	    // open, not closed.
	    CornerPathEffect cpe = new CornerPathEffect(2);
	    
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(width);
	    paint.setPathEffect(cpe);
	    paint.setColor(color);
	    
	    int num = p.length;
	    
	    // p must hold at least one x,y pair.
	    path.moveTo(p[0], p[1]);
	    for (int i = 2; i < num; i += 2)
	    {
			path.lineTo(p[i], p[i+1]);
	    }
	    canvas.drawPath(path, paint);
	}
    
    public static void drawSmoothPath(Canvas canvas, MAPPOINT[] p, int width, int color,boolean antiAlias){
    	// Same path with a zero offset.
    	drawSmoothPath(canvas, p, width, color, 0, 0, antiAlias);
    }
    public static void drawSmoothPath(Canvas canvas, MAPPOINT[] p, int width, int color,int x,int y,boolean antiAlias){
    	if (p == null || p.length == 0) {
    		return;
    	}
    	
		Paint paint;
	    if(antiAlias){
	    	paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    }else{
	    	paint= new Paint();
	    }
	    Path path = new Path();
	    
	    
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(width);
	    paint.setColor(color);
	    // Unlike the int[] overload, no corner effect is set; the points are still drawn as one
	    // path, so the joins between segments are stroked together rather than as separate lines.
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    
	    
	    int num = p.length;
	    
	    path.moveTo(p[0].x + x, p[0].y + y);
	    
	    for (int i = 1; i < num; i++)
	    {
			path.lineTo(p[i].x + x, p[i].y + y);
	    }
	    canvas.drawPath(path, paint);
	}    
    
    

	public static void drawSmoothPath(Canvas canvas, MAPPOINT[] p,int start,int count, int width, int color,int alpha, boolean antiAlias){
		drawSmoothPath(canvas, p, start, count, width, color, alpha, 0, 0, antiAlias);
	}
    public static void drawSmoothPath(Canvas canvas, MAPPOINT[] p,int start,int count, int width, int color,int alpha,int x,int y,boolean antiAlias){
    	if (p == null || p.length == 0) {
    		return;
    	}
    	
		Paint paint;
	    if(antiAlias){
	    	paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    }else{
	    	paint= new Paint();
	    }
	    Path path = new Path();
	    
	    
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(width);
	    paint.setColor(color);
	    // setAlpha comes after setColor because setColor also sets alpha; in the reverse order,
	    // the colour's own alpha would win.
	    paint.setAlpha(alpha);
	    paint.setStrokeCap(Paint.Cap.ROUND);    	
	    
	    // Draws count points starting at start, so start=5 and count=3 uses p[5], p[6] and p[7].
	    // start+count must not exceed p.length; a count of 1 or less only moves the pen, so
	    // nothing is drawn.
	    path.moveTo(p[start].x + x, p[start].y + y);
	    
	    for (int i = 1; i < count; i++)
	    {
			path.lineTo(p[start + i].x + x, p[start + i].y + y);
	    }
	    canvas.drawPath(path, paint);
	}    
    
    public static void drawSmoothPath(Canvas canvas, MAPPOINT[] p, int pnum, Paint paint){    	
    	if (p == null || p.length == 0) {
    		return;
    	}
	    Path path = new Path();
	    
	    path.moveTo(p[0].x, p[0].y);
	    
	    // Only pnum points are used, and pnum must not exceed p.length. The caller's paint is used
	    // unchanged.
	    for (int i = 1; i < pnum; i++)
	    {
			path.lineTo(p[i].x, p[i].y);
	    }
	    canvas.drawPath(path, paint);
	}
    
	public static void drawSmoothDashPath(Canvas canvas, MAPPOINT[] p, int width, int color,int x,int y){
		Paint paint;
	    paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    Path path = new Path();
	    
	    
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(color);
		paint.setStrokeWidth(width);
	    
	    // There is no null or empty check here, so an empty array throws.
	    path.moveTo(p[0].x + x, p[0].y + y);
	    
	    int num = p.length;
	    for (int i = 1; i < num; i++)
	    {
			path.lineTo(p[i].x + x, p[i].y + y);
	    }
	    // Dash intervals alternate 20 on and 20 off, with a phase of 1.
	    paint.setPathEffect(new DashPathEffect(
			      new float[] {20,20,20,20}, 1));
	    canvas.drawPath(path, paint);
	}
	
	//支持绘制虚线的铁路线
	public static void drawSmoothRailway(Canvas canvas, MAPPOINT[] p, int width, int color, int dashColor, int x, int y){
		// The solid stroke is drawn first and the dashed stroke of the same width on top, so the
		// base colour shows in the dash gaps. Reversing the order would hide the dashes.
		drawSmoothPath(canvas, p, width, color, x, y, true);
		drawSmoothDashPath(canvas, p, width, dashColor,x, y);	
	}
    
    /**
     * 将image绘制到canvas上
     * @param canvas
     * @param image
     * @param x
     * @param y
     * @param paint
     */
    public static void drawImage(Canvas canvas, Bitmap image, int x, int y, Paint paint){
    	// A null bitmap is ignored, and a null paint is replaced by a default one.
    	if(image!=null ){
    		if(paint==null){
    			paint = new Paint();
    		}
    		canvas.drawBitmap(image, x, y, paint);
    	}
    }
    
    /**
     * 将image中矩形绘制到canvas上
     * @param canvas
     * @param image
     * @param x
     * @param y
     * @param clip
     * @param paint
     */
    public static void drawImage(Canvas canvas, Bitmap image, int x, int y, Rect clip, Paint paint){
    	if(image!=null ){
    		if(paint==null){
    			paint = new Paint();
    		}
    		// clip both selects the source region and places it. The destination is clip shifted
    		// by (x, y) with the same size, so nothing is scaled. Clip (10,10,30,20) with x=100
    		// and y=0 gives destination (110,10,130,20), as if the whole image were drawn at (x,
    		// y) with only the clip region shown.
    		Rect dstRect = new Rect(clip.left + x, clip.top + y, clip.right + x, clip.bottom + y);
    		canvas.drawBitmap(image, clip, dstRect, paint);
    	}
    }
    
    /**
     * 将image中裁剪的矩形绘制到canvas上
     * @param canvas
     * @param image
     * @param src
     * @param dst
     * @param paint
     */
    public static void drawImage(Canvas canvas, Bitmap image, Rect src, Rect dst, Paint paint){
    	if(image!=null){
    		if(paint==null){
    			paint = new Paint();
    		}
    		// src is scaled to fit dst when their sizes differ.
    		canvas.drawBitmap(image, src, dst, paint);
    	}
    }
    
    /**
     * 绘制文字
     * @param canvas
     * @param str
     * @param x
     * @param y
     * @param paint
     */
    public static void drawText(Canvas canvas, String str, int x, int y, Paint paint){
    	if(str!=null){
	    	if(paint==null){
	    		// The default paint is green, left-aligned and has a text size of 16.
	    		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    		paint.setColor(Color.GREEN);    
	    		paint.setTextAlign(Paint.Align.LEFT);
	    		paint.setTextSize(16);
	    	}

	        // y is treated as the top of the text: adding the text size puts the baseline one text
	        // height lower, so y=50 with size 16 gives a baseline at 66.
	        canvas.drawText(str, x, y + paint.getTextSize(), paint);
    	}    	
    }
    
    /**
     * 绘制文字
     * @param canvas
     * @param str
     * @param x
     * @param y
     * @param color
     * @param size
     * @param align
     */
    public static void drawText(Canvas canvas, String str, int x, int y,
			int color, int size, int align, boolean antiAlias) {
    	if(str!=null){
	    	Paint paint;
	    	if(antiAlias){
	    		paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    	}else{
	    		paint= new Paint();
	    	}
	        paint.setColor(color);
	        // align 0 is left, 1 is centre, and any other value is right.
	        if(align == 0)
	        {
	        	paint.setTextAlign(Paint.Align.LEFT);
	        }
	        else if(align == 1)
	        {
	        	paint.setTextAlign(Paint.Align.CENTER);
	        }
	        else
	        {
	        	paint.setTextAlign(Paint.Align.RIGHT);
	        }
	        paint.setTextSize(size);
	        // Shifts the baseline down by half the size, so size 20 at y=100 gives a baseline at
	        // 110, roughly centring the text on y.
	        canvas.drawText(str, x, y + (size >> 1), paint);
    	}  
    }
    
    public static void drawMapIcon(Canvas canvas, int iconId, int x, int y){
    	// A null bitmap from the resource lookup means nothing is drawn.
    	Bitmap bitmap = MapPictureRes.getRes().getMapIcon(iconId);
    	
    	if(bitmap != null){
    		Paint paint = new Paint();
    		// Subtracts half the bitmap's size so the icon is centred on (x, y).
    		GraphicCanvas.drawImage(canvas, bitmap, x - bitmap.getWidth()/2, y - bitmap.getHeight()/2,paint);
    	}
    }
    
    public static void drawName(Canvas canvas, String name, int x, int y, int markHeight, int nameMaxWordLen, int txtColor, 
			int bgColor, Paint paint)
   	{
    	// name must not be null.
    	int len = name.length();
    	// The label moves left by a quarter of markHeight plus 9 and down by markHeight. With
    	// markHeight 20 and (100,200), it starts at (86,220).
    	x = x - (markHeight >> 2) - 9;
	    y = y + markHeight;
	   	// Names longer than nameMaxWordLen are split at half their character count into two lines,
	   	// the second one markHeight lower. A 7-character name splits into 3 and 4 characters.
	   	if(len > nameMaxWordLen)
	    {
	    	int halfLen = len >> 1;
	    	String[] lines = new String[2]; 
		    lines[0] = name.substring(0, halfLen);
		    lines[1] = name.substring(halfLen, len);
	    	drawMapText(canvas, lines[0], x, y, txtColor, bgColor, paint);
	    	y = y + markHeight;
	    	drawMapText(canvas, lines[1], x, y, txtColor, bgColor, paint);
	    }
	    else
	    {
	    	// A single line is raised by a quarter of markHeight minus 2, so markHeight 20 moves
	    	// it up by 3.
	    	drawMapText(canvas, name, x, y - (markHeight >> 2) + 2, txtColor, bgColor, paint);
	    }
   	}
   	
   	/**
   	 * 绘制地图文字
   	 * @param canvas
   	 * @param string  文字
   	 * @param x x坐标
   	 * @param y y坐标
   	 * @param textColor 文字颜色
   	 * @param textBg 文字背景颜色
   	 * @param paint
   	 */
   	public static void drawMapText(Canvas canvas, String string, int x, int y, int textColor, int textBg, Paint paint)
   	{
   		//绘制背景
   		paint.setColor(textBg);
   		// The first pass strokes the text 3 wide in the background colour to form an outline. The
   		// fill pass in the text colour then goes on top, and this order keeps the outline behind
   		// the glyphs.
   		paint.setStyle(Paint.Style.STROKE);
   		paint.setStrokeWidth(3.0f);
   		GraphicCanvas.drawText(canvas, string, x, y, paint);
   		
   		//绘制文字
   		paint.setColor(textColor);
   		paint.setStyle(Paint.Style.FILL);
   		// The caller's paint is left in FILL style with stroke width 0 after this call.
   		paint.setStrokeWidth(0.0f);
   		GraphicCanvas.drawText(canvas, string, x, y, paint);
   	}
   	
	
}
