/*
 * Inflates an eraser size bar with five size buttons and a back button, and reports taps to one
 * listener. The size buttons send the fixed values 10, 20, 30, 40 and 50 in that order, and the
 * back button calls onBack. Each handler reads the listener at tap time, so taps made before
 * setListener is called, or after it is passed null, have no effect. The bar keeps no record of
 * the chosen size; the listener must hold it if it is needed again.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;

public class Bar_BMenu_EraserSize extends FrameLayout {

    /**
     * Null until setListener is called; every handler checks it before use.
     */
    EraserSizeListener listener;

    public Bar_BMenu_EraserSize(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.bar_bmenu_erasersize, this, true);

        findViewById(R.id.sizeback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onBack();
                }
            }
        });

        // The buttons size1 to size5 map to ten times their number, for example size3 sends 30.
        findViewById(R.id.size1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onSizeSelected(10);
                }
            }
        });
        findViewById(R.id.size2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onSizeSelected(20);
                }
            }
        });
        findViewById(R.id.size3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onSizeSelected(30);
                }
            }
        });
        findViewById(R.id.size4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onSizeSelected(40);
                }
            }
        });
        findViewById(R.id.size5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onSizeSelected(50);
                }
            }
        });


    }

    /**
     * Replaces any earlier listener; only one receiver is held at a time.
     */
    public void setListener(EraserSizeListener listener){
        this.listener = listener;
    }

    public static interface EraserSizeListener{

        /**
         * Receives a size value from 10 to 50 in steps of 10, not a button index.
         */
        void onSizeSelected(int size);
        /**
         * Called when the sizeback view is tapped; the bar does not hide itself.
         */
        void onBack();

    }

}
