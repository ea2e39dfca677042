/*
 * Inflates a control bar with two seek bars, four mode icons and a mask view, and reports changes
 * through three separate listeners. Each seek bar maps its progress onto the range from minValue
 * to maxValue and sends the truncated int, the transparency bar to halfListener and the blur bar
 * to blurListener. Each icon sends its mode number from 1 to 4 through dispatchMode and then
 * stores it in mode. Tapping the mask view hides the whole bar. applyIcons swaps the icon images
 * and removes one child of a layout, changing the bar's look after inflation.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zalvira.facemorphing.makerapp.jh8.R;

//Controls for transparency, blur and mode of the face mask.
public class Bar_BMenu_FaceControl extends FrameLayout {

    SeekBar transSeekBar;
    SeekBar blurSeekBar;

    View maskView;

    ImageView h2ahIcon;
    ImageView h2avIcon;
    ImageView a2hhIcon;
    ImageView a2hvIcon;

    /**
     * Transparency and blur use the same listener type but are kept apart so each bar has its own
     * receiver.
     */
    OnMaskStyleListener halfListener;
    OnMaskStyleListener blurListener;
    OnSplitCountListener modeListener;

    /**
     * With these values the mapped output equals the progress, for example progress 50 gives 0.5,
     * then 0 + 100 * 0.5 = 50.
     */
    int maxValue = 100;
    int minValue = 0;

    /**
     * Starts at 1 and holds the mode of the last icon tapped; it is public so callers can read the
     * current mode.
     */
    public int mode = 1;

    public Bar_BMenu_FaceControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.bar_bmenu_facecontrol, this, true);

        maskView = findViewById(R.id.layout_mask);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE hides the bar but keeps its space in the parent layout, unlike GONE.
                setVisibility(INVISIBLE);
            }
        });

        transSeekBar = findViewById(R.id.trans_bar);
        transSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(
                    SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100, which assumes a seek bar maximum of 100 for the full
                // range to be reached.
                float p = progress / 100.0f;
                float value = minValue + (maxValue - minValue) * p;

                if (halfListener != null) {
                    halfListener.onMaskStyleSelected((int) value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        blurSeekBar = findViewById(R.id.blur_bar);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(
                    SeekBar seekBar, int progress, boolean fromUser) {
                float p = progress / 100.0f;
                float value = minValue + (maxValue - minValue) * p;

                if (blurListener != null) {
                    blurListener.onMaskStyleSelected((int) value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        h2ahIcon = findViewById(R.id.img_h2ah);
        h2ahIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new mode is sent before the field is updated, so at dispatch time mode still
                // holds the previous value.
                dispatchMode(mode, 1);
                mode = 1;
            }
        });

        h2avIcon = findViewById(R.id.img_h2av);
        h2avIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchMode(mode, 2);
                mode = 2;
            }
        });

        a2hhIcon = findViewById(R.id.img_a2hh);
        a2hhIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchMode(mode, 3);
                mode = 3;
            }
        });

        a2hvIcon = findViewById(R.id.img_a2hv);
        a2hvIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchMode(mode, 4);
                mode = 4;
            }
        });
    }

    /**
     * Swaps in numbered icons for the four modes and removes the child at index 1 of the barpc
     * layout; a second call removes another child, so it should run once.
     */
    public void applyIcons() {
        h2ahIcon.setImageResource(R.drawable.one);
        h2avIcon.setImageResource(R.drawable.two);
        a2hhIcon.setImageResource(R.drawable.three);
        a2hvIcon.setImageResource(R.drawable.four);
        LinearLayout layout = findViewById(R.id.barpc);
        layout.removeViewAt(1);

    }


    /**
     * Only the new mode reaches the listener.
     */
    private void dispatchMode(int originalMode, int newMode) {
        modeListener.onSplitCountSelected(newMode);
    }

    public void setOnHalfPercentChangeListener(OnMaskStyleListener listener) {
        halfListener = listener;
    }

    public void setOnBlurPercentChangeListener(OnMaskStyleListener listener) {
        blurListener = listener;
    }

    public void setOnModeChangeListener(OnSplitCountListener listener) {
        modeListener = listener;
    }

    /**
     * Takes an int, so it overloads rather than overrides View.setAlpha(float). Setting progress
     * fires onProgressChanged when the value changes, which sends the value on to halfListener.
     */
    public void setAlpha(int alpha) {
        transSeekBar.setProgress(alpha);
    }

}
