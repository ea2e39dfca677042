/*
 * Inflates a five-button split bar and reports each tap as a SplitOption value, not an integer
 * code. Each button is bound through its view id to exactly one option: style, faces, count, frame
 * or filter. Taps are delivered only while a listener is set and are otherwise dropped. Because
 * the options are an enum, a receiver can switch over them with no numeric table to keep in step
 * with other bars.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;

//Split menu. See bar_amenu_split.xml
public class Bar_AMenu_Split extends LinearLayout {

    private View facesButton;
    private View countButton;
    private View frameButton;
    private View styleButton;
    private View filterButton;

    /**
     * The order of the constants does not match the order of the buttons, so code that relies on
     * ordinal() should not assume button order.
     */
    public enum SplitOption{
        STYLE,
        COUNT,
        FACES,
        FILTER,
        FRAME
    }

    public interface SplitListener{
        void onOption(SplitOption splitOption);
    }

    /**
     * Read at tap time; it stays null until setOnFaceBottomBarListener is called.
     */
    SplitListener listener;

    public Bar_AMenu_Split(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(this.getContext());
    }

    private void init(Context context){
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.bar_amenu_split, this, true);

        styleButton = findViewById(R.id.split_style_ll);
        // The field names decide which option each button sends, so a changed id here changes
        // which SplitOption reaches the listener.
        facesButton = findViewById(R.id.ly_eyes_bottom_eyes);
        countButton = findViewById(R.id.ly_eyes_bottom_split);
        frameButton = findViewById(R.id.ly_eyes_bottom_frame);
        filterButton = findViewById(R.id.ly_eyes_bottom_filter);

        styleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onOption(SplitOption.STYLE);
                }
            }
        });

        facesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onOption(SplitOption.FACES);
                }
            }
        });

        // The button found under the split id sends COUNT.
        countButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onOption(SplitOption.COUNT);
                }
            }
        });

        frameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onOption(SplitOption.FRAME);
                }
            }
        });

        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onOption(SplitOption.FILTER);
                }
            }
        });

    }


    /**
     * Despite its name, this stores the SplitListener that receives every option; passing null
     * turns off reporting.
     */
    public void setOnFaceBottomBarListener(SplitListener listener){
        this.listener = listener;
    }
}
