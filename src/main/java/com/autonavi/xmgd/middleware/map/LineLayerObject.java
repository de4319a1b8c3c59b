/*
 * Keeps one polyline of engine coordinates with a day and a night width and color, and draws it on
 * a canvas. addLineLayer stores the points. draw asks clipToRect for the pieces the engine returns
 * for the line's bounds, then paints each piece with GraphicCanvas.drawSmoothPath.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.meltadex.mek.MAPPOINT;
import com.meltadex.mek.MAPRECT;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperIntegerBuffer;
import com.meltadex.mek.wrapperMAPPOINT;

import java.util.ArrayList;
import java.util.Iterator;

public class LineLayerObject {

    private MAPPOINT[] points;
    private boolean dayStyle;
    
    private int[] widths;
    private int[] colors;
    
    /**
     * True selects index 0 of the widths and colors arrays, and false selects index 1.
     */
    void setDayStyle(boolean isday) {
        dayStyle = isday;
    }
    
    public void addLineLayer(int[] lonlat, int[] width, int[] color) {
        widths = width;
        colors = color;
        // lonlat is read as x, y pairs, and an odd trailing value is ignored, so 5 values give 2
        // points.
        int size = lonlat.length >> 1;
        // Zero or one point clears the line, which also keeps fillBounds from reading an empty
        // array.
        if (size > 1) {
            points = new MAPPOINT[size];
            for (int i = 0, offset = 0 ; i < size; ++i, offset += 2) {
                points[i] = new MAPPOINT();
                points[i].x = (int) lonlat[offset];
                points[i].y = (int) lonlat[offset + 1];
            }
        } else {
            points = null;
        }
    }
    
    public void removeLineLayer() {
        points = null;
    }
    
    void draw(Canvas canvas, Rect rect) {
        ArrayList lines = clipToRect(rect);
        if (lines != null) {
            // widths and colors need at least two entries each, since night style reads index 1.
            int index = dayStyle ? 0 : 1;
            for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
                MAPPOINT line[] = (MAPPOINT[])iterator.next();
                GraphicCanvas.drawSmoothPath(canvas, line, 0, line.length, colors[index], widths[index], 255, rect.left, rect.top, true);
            }
        }    
    }
    
    private ArrayList clipToRect(Rect rect) {
        if (points != null) {
            ArrayList v = new ArrayList();
            wrapperMAPPOINT lineBuffer = new wrapperMAPPOINT();
            wrapperIntegerBuffer sizeBuffer = new wrapperIntegerBuffer();
            MAPRECT rcViewSource = new MAPRECT(); 
            fillBounds(rcViewSource);
            // The engine returns the number of pieces. sizeBuffer holds each piece's point count,
            // and lineBuffer holds all pieces back to back.
            final int count = MapEngine.MEK_InitClipToLine(points, points.length, lineBuffer, sizeBuffer, rcViewSource);
            // p marks where the current piece starts in lineBuffer. With sizes 3 and 2, the first
            // piece is entries 0-2 and the second is entries 3-4.
            for (int p = 0, i = 0; i < count; ++i) {
                final int sizePerLine = sizeBuffer.buffer[i];
                MAPPOINT line[] = new MAPPOINT[sizePerLine];
                for (int j = 0; j < sizePerLine; ++j) {
                    line[j] = lineBuffer.line[p + j];
                }
                v.add(line);
                p += sizePerLine;
            }
            // An empty result becomes null, so draw skips its loop.
            return (v.size() > 0) ? v : null;
        } else {
            return null;
        }
    }

    private void fillBounds(MAPRECT rect) {
        int maxY = points[0].y, maxX = points[0].x;
        int minY = points[0].y, minX = points[0].x;
        
        int size = points.length;

        for (int i = 1; i < size; ++i) {
            if (maxX < points[i].x) {
                maxX = points[i].x;
            }
            if (maxY < points[i].y) {
                maxY = points[i].y;
            }
            if (minX > points[i].x) {
                minX = points[i].x;
            }
            if (minY > points[i].y) {
                minY = points[i].y;
            }
        }
        
        // y1 takes the largest y and y2 the smallest, so points (1,5) and (3,2) give x1=1, y1=5,
        // x2=3, y2=2.
        rect.x1 = minX;
        rect.y1 = maxY;
        rect.x2 = maxX;
        rect.y2 = minY;
    }
}
