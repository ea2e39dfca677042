/*
 * Draws an optional grey rectangular outline on top of whatever the ImageView renders, turned on
 * and off through setShowBorder.
 */
package com.zalvira.facemorphing.makerapp.jh8.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BorderImageView extends ImageView
{
	int borderColor = 0xFF888888;
	float borderWidth = 2;
	
	RectF borderRect = new RectF();
	
	boolean showBorder = false;
	
	Paint borderPaint = new Paint();
	
    public BorderImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }
    
    public void setShowBorder(boolean isShow)
    {
    	this.showBorder = isShow;
    	// Redraws at once so that onDraw sees the new flag.
    	invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	
    	// The image is drawn first, so the outline sits on top of it.
    	super.onDraw(canvas);
    	
    	if(showBorder)
    	{
    		borderRect.left = 0;
    		borderRect.top = 0;
    		// The rectangle runs from 0 to the size minus the stroke width. For example, a 100x80
    		// view with width 2 gives the rect (0,0,98,78).
    		borderRect.right = this.getWidth()  -borderWidth;
    		borderRect.bottom = this.getHeight() - borderWidth;
    		borderPaint.setColor(borderColor);
    		borderPaint.setStyle(Paint.Style.STROKE);
    		borderPaint.setStrokeWidth(borderWidth);
    		canvas.drawRect(borderRect, borderPaint);
    		
    	}
    	
    }
    
}
