/*
 * Four image buttons, each of which reports a fixed split count of 3, 4, 5 or 6 to an
 * OnSplitCountListener. Each count is bound when the view is built, and the listener is supplied
 * later through setOnModeChangeListener.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvira.facemorphing.makerapp.jh8.R;

public class Bar_BMenu_SplitCount extends FrameLayout {

    ImageView img3;
    ImageView img4;
    ImageView img5;
    ImageView img6;
    OnSplitCountListener listener;

    public Bar_BMenu_SplitCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        layoutInflater.inflate(R.layout.bar_bmenu_splitcount, this, true);


        // The view ids match the counts, so img_3 sends 3, and so on up to img_6, which sends 6.
        img3 = findViewById(R.id.img_3);
        img3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSplitCount(3);
            }
        });

        img4 = findViewById(R.id.img_4);
        img4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSplitCount(4);
            }
        });

        img5 = findViewById(R.id.img_5);
        img5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSplitCount(5);
            }
        });

        img6 = findViewById(R.id.img_6);
        img6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSplitCount(6);
            }
        });
    }

    private void selectSplitCount(int count) {
        // There is no null check, so a tap before setOnModeChangeListener throws
        // NullPointerException.
        listener.onSplitCountSelected(count);
    }

    public void setOnModeChangeListener(OnSplitCountListener listener) {
        this.listener = listener;
    }
}
