/*
 * Four image buttons, each mapped to one SplitStyleMode. A tap passes the matching mode to the
 * SplitStyleListener. Taps made before a listener is set are ignored.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvira.facemorphing.makerapp.jh8.R;

public class Bar_BMenu_SplitStyle extends FrameLayout {

    ImageView eyesButton;
    ImageView facesButton;
    ImageView wholeHButton;
    ImageView wholeVButton;
    SplitStyleListener listener;

    public Bar_BMenu_SplitStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        layoutInflater.inflate(R.layout.bar_bmenu_splitstyle, this, true);

        eyesButton = findViewById(R.id.img_1);
        eyesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSplitStyle(SplitStyleMode.SPLIT_EYES);
            }
        });

        facesButton = findViewById(R.id.img_2);
        facesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSplitStyle(SplitStyleMode.SPLIT_FACES);
            }
        });

        // In this layout img_3 is vertical and img_4 is horizontal, while the fields are declared
        // in the opposite order.
        wholeVButton = findViewById(R.id.img_3);
        wholeVButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSplitStyle(SplitStyleMode.SPLIT_WHOLEV);
            }
        });

        wholeHButton = findViewById(R.id.img_4);
        wholeHButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSplitStyle(SplitStyleMode.SPLIT_WHOLEH);
            }
        });
    }

    private void selectSplitStyle(SplitStyleMode mode) {
        // The null check makes a tap without a listener a no-op instead of a crash.
        if (listener != null) listener.onSplitStyleSelected(mode);
    }

    public void setSplitStyleChangeListener(SplitStyleListener modeListener) {
        this.listener = modeListener;
    }

    /**
     * Declared in the order eyes, faces, whole vertical, whole horizontal, which is the same as
     * the button ids img_1 to img_4.
     */
    public enum SplitStyleMode {
        SPLIT_EYES, SPLIT_FACES, SPLIT_WHOLEV, SPLIT_WHOLEH
    }

    /**
     * Takes the mode chosen by a tap. It is called only when it has been set through
     * setSplitStyleChangeListener.
     */
    public interface SplitStyleListener {
        void onSplitStyleSelected(SplitStyleMode mode);
    }
}
