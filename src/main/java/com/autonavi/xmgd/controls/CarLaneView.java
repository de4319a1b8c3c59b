/*
 * Draws a row of lane-guidance images for the current road node during navigation.
 * refreshCarLaneInfo stores the navigation info and the orientation and can request a redraw.
 * refreshViewHeight records the action bar height and the zoom view size. onDraw passes the canvas
 * to drawCarLanes, which uses those values to choose a start position and then lays the lane
 * images out from left to right.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.BaseNavigate;
import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;
import com.meltadex.mek.ROADNODE;

public class CarLaneView extends View {

	
	private static final String TAG = "CarLaneView";
	
	private BaseNavigate.NavigateInfo naviInfo = null;
	
	private boolean mIsPort = false;
	
	private boolean hasZoomOrWholeView = false;
	
	private Context mContext = null;
	
     
	public CarLaneView(Context context) {
		this(context, null);
		
	}

	public CarLaneView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public CarLaneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
	}
	
	/**
	 * Set only by refreshViewHeight; 0 makes drawing fall back to the road-name height resource.
	 */
	int actionBarHeight = 0;
	int zoomViewWidth = 0;
	int zoomViewHeight = 0;
	/**
	 * 绘制车道信息
	 */
    public boolean drawCarLanes(Canvas canvas) {
    	// Nothing is drawn unless the info, its road node and its lane array are all present.
    	if(null == naviInfo || null == naviInfo.mRoadNode || null == naviInfo.mRoadNode.szLane) {
    		return false;
    	}
    	ROADNODE node = naviInfo.mRoadNode;
    	int area_top = actionBarHeight;
    	if (area_top == 0) {
    		area_top = mContext.getResources().getInteger(R.integer.map_roadnameheight);
    	}
    	int zoomViewWidth_land = mContext.getResources().getInteger(R.integer.map_nextdirwidth_land);
    	int zoomViewWidth_port = mContext.getResources().getInteger(R.integer.map_nextdirwidth_port);
    	
    	int spacing = mContext.getResources().getInteger(R.integer.map_spacing);
    	int point_x = zoomViewWidth;
    	int point_y = zoomViewHeight;
    	Integer [] point = new Integer[]{zoomViewWidth_land + spacing,
    			area_top + spacing};
    	Integer [] land = new Integer[]{point_x + spacing,
    			area_top + spacing};
    	Integer [] port = new Integer[]{spacing,
    			point_y + spacing};
    	Integer [] direction_port = new Integer[]{zoomViewWidth_port + spacing,
    			area_top + spacing};
    	int nOffsetX = 0;
    	// In landscape, drawing starts right of the zoom view. In portrait without a zoom or whole
    	// view, it starts right of the next-direction area. In portrait with one, it starts at the
    	// left edge below the zoom view. For example, in landscape with zoomViewWidth 200 and
    	// spacing 10, the first lane is drawn at x 210 and y area_top plus 10.
    	if (!mIsPort) {
    		nOffsetX = land[0];
    		area_top = land[1];
    	} else {
    		if (!hasZoomOrWholeView) {
    			nOffsetX = direction_port[0];
    			area_top = direction_port[1];
    		} else {
    			nOffsetX = port[0];
        		area_top = port[1];
    		}
    		
    	}
    	Bitmap img = null;
    	Paint paint = new Paint();
    	int nUp = 0;
    	char nLane = 0;
    	// At most 8 lanes are drawn; an array of 10 entries shows only the first 8.
    	int nLen = node.szLane.length < 8 ? node.szLane.length : 8;
    	
      	// Example: byte 0xB3 keeps 0x33, the character '3', with the high bit set, so Lane3.PNG is
      	// loaded; byte 0x33 has the high bit clear and loads Lane31.PNG.
      	for(int i = 0; i < nLen; i++)
		{
			// 低7位为车道图片编号, 以字符形式拼入文件名
			nLane = (char) (byte) (node.szLane[i] & 0x7F);
			
			// 最高位为1时使用 Lane<n>.PNG, 否则使用 Lane<n>1.PNG
			nUp = ((node.szLane[i] & 0x80) != 0) ? 1 : 0;
			
			if(nUp != 0)
			{
				img = Tool.loadImage(App.NAVIDATA+App.ImageOnSDCard+"carLane/Lane" + nLane + ".PNG");
				if(img != null)
				{
					GraphicCanvas.drawImage(canvas, img, nOffsetX, area_top, paint);
					// Each drawn image moves the x offset right by its width, so lanes sit side by
					// side; an image that fails to load is skipped without leaving a gap.
					nOffsetX += img.getWidth();
				}
			}
			else
			{
				img = Tool.loadImage(App.NAVIDATA+App.ImageOnSDCard+"carLane/Lane" + nLane + "1.PNG");
				if(img != null)
				{
					GraphicCanvas.drawImage(canvas, img, nOffsetX, area_top, paint);
					nOffsetX += img.getWidth();
				}
			}
		}
		
    	// The result is false on every path, whether or not lanes were drawn.
    	return false;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	drawCarLanes(canvas);
    }
    
    /**
     * The new state is stored even when the lane data is missing, which leaves the next onDraw
     * with nothing to draw; invalidate runs only when lanes exist and the caller sets the flag.
     */
    public void refreshCarLaneInfo(BaseNavigate.NavigateInfo info, boolean isPort, boolean hasZoomOrWholeView, boolean bRefreshNeccesaryFlag) {
    	naviInfo = info;
    	mIsPort = isPort;
    	this.hasZoomOrWholeView = hasZoomOrWholeView;
    	if(null == info || null == info.mRoadNode || null == info.mRoadNode.szLane) {
    		return;
    	}
    	if (bRefreshNeccesaryFlag) {
    		invalidate();
		}
    }
    
    /**
     * Does not invalidate; the new sizes take effect at the next draw.
     */
    public void refreshViewHeight(int actionH,int width, int height) {
    	actionBarHeight = actionH;
    	zoomViewWidth = width;
    	zoomViewHeight = height;
    }

}
