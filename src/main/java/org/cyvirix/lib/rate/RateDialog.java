/*
 * A non-cancelable dialog that walks the user through three steps, Like, Rate and Suggest.
 * updateView swaps the prompt, the button faces and the header image for each step. The left and
 * right button listeners change rateType, redraw, and report the outcome to RateManager. From
 * Like, the right button moves to Rate and marks the user as liked, while the left moves to
 * Suggest and marks not liked. Rate and Suggest end the flow by calling RateManager.dismiss, or,
 * for the right button, markRated or markFeedbacked. RateManager decides whether any of these
 * closes the dialog.
 */
package org.cyvirix.lib.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.activity.ActivityHelper;
import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.prefs.PrefsHelper;
import org.cyvirix.lib.ratedialog.RateManager;
import org.cyvirix.lib.screen.ScreenUtil;

public class RateDialog extends AlertDialog {

    private ImageView imageIcon;

    private TextView tipsText;

    private TextView leftButtonText;

    private TextView rightButtonText;

    private ImageView leftButtonImage;

    private ImageView rightButtonImage;

    /**
     * Kept so each updateView can recycle the previous header bitmap before loading a new one.
     */
    private Bitmap iconBitmap = null;

    private Context context;

    private ActivityHelper activityHelper;

    public static enum RateType{
        Like,
        Rate,
        Suggest
    }

    /**
     * The current step. The constructor sets the starting value, and the button listeners advance
     * it.
     */
    private RateType rateType = RateType.Like;

    /**
     * Nothing in this class sets it to false, so Rate always shows rate_5stars and the right
     * button on Like always advances to Rate.
     */
    private boolean firstRate = true;

    public RateDialog(Context context, RateType rateType, ActivityHelper activityHelper){
        super(context, R.style.dialog);
        this.context = context;
        this.rateType = rateType;
        this.activityHelper = activityHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_rate);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // Only when ScreenUtil reports a width over 500 are the content and header widths fixed at
        // 400 dp, with the header 88 dp high. Smaller screens keep the layout's own sizes.
        if(screenWidth > 500) {
            View contentview = findViewById(R.id.rateContent);
            contentview.getLayoutParams().width = ScreenUtil.dip2px(context, 400.0f);
        }

        tipsText = findViewById(R.id.tips);
        leftButtonText = findViewById(R.id.leftbuttonText);
        rightButtonText = findViewById(R.id.rightbuttonText);
        leftButtonImage = findViewById(R.id.leftbuttonImage);
        rightButtonImage = findViewById(R.id.rightbuttonImage);
        imageIcon = findViewById(R.id.imageIcon);

        if(screenWidth > 500) {
            imageIcon.getLayoutParams().width = ScreenUtil.dip2px(context, 400.0f);
            imageIcon.getLayoutParams().height = ScreenUtil.dip2px(context, 88.0f);
        }

        View leftButton = findViewById(R.id.leftbutton);
        View rightButton = findViewById(R.id.rightbutton);

        leftButton.setOnClickListener(new LeftButtonListener());
        rightButton.setOnClickListener(new RightButtonListener());

        // Runs after all the views are looked up, because updateView writes to each of them.
        updateView();

        // The back key cannot close the dialog, so only the two buttons, through RateManager, end
        // it.
        setCancelable(false);
    }

    /**
     * Each branch shows either image buttons (Like) or text buttons (Rate, Suggest). It clears the
     * ImageView before recycling the old bitmap, so the view never draws a recycled bitmap, and
     * then loads the step's header.
     */
    private void updateView(){
        if(rateType == RateType.Like){
            tipsText.setText(R.string.rate_like);
            leftButtonImage.setVisibility(View.VISIBLE);
            leftButtonText.setVisibility(View.INVISIBLE);
            rightButtonImage.setVisibility(View.VISIBLE);
            rightButtonText.setVisibility(View.INVISIBLE);

            imageIcon.setImageBitmap(null);
            if(iconBitmap != null && !iconBitmap.isRecycled()) iconBitmap.recycle();
            iconBitmap = null;
            iconBitmap = BitmapUtils.loadResBitmap(context.getResources(), R.drawable.v_title_like);
            imageIcon.setImageBitmap(iconBitmap);
        }

        if(rateType == RateType.Rate){
            // With firstRate true, the prompt is rate_5stars; rate_5stars_2 is the alternative.
            if(firstRate){
                tipsText.setText(R.string.rate_5stars);
            }else{
                tipsText.setText(R.string.rate_5stars_2);
            }
            leftButtonImage.setVisibility(View.INVISIBLE);
            rightButtonImage.setVisibility(View.INVISIBLE);
            leftButtonText.setText(R.string.rate_5stars_left);
            rightButtonText.setText(R.string.rate_5stars_right);
            leftButtonText.setVisibility(View.VISIBLE);
            rightButtonText.setVisibility(View.VISIBLE);
            imageIcon.setImageBitmap(null);
            if(iconBitmap != null && !iconBitmap.isRecycled()) iconBitmap.recycle();
            iconBitmap = null;
            iconBitmap = BitmapUtils.loadResBitmap(context.getResources(), R.drawable.v_title_go);
            imageIcon.setImageBitmap(iconBitmap);
        }

        if(rateType == RateType.Suggest){
            tipsText.setText(R.string.rate_suggest);
            leftButtonImage.setVisibility(View.INVISIBLE);
            rightButtonImage.setVisibility(View.INVISIBLE);
            leftButtonText.setText(R.string.rate_suggest_left);
            rightButtonText.setText(R.string.rate_suggest_right);
            leftButtonText.setVisibility(View.VISIBLE);
            rightButtonText.setVisibility(View.VISIBLE);

            imageIcon.setImageBitmap(null);
            if(iconBitmap != null && !iconBitmap.isRecycled()) iconBitmap.recycle();
            iconBitmap = null;
            iconBitmap = BitmapUtils.loadResBitmap(context.getResources(), R.drawable.v_title_go);
            imageIcon.setImageBitmap(iconBitmap);
        }
    }

    private class LeftButtonListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Like → Suggest changes the dialog's content in place rather than closing it, and
            // records the "not liked" answer.
            if(rateType == RateType.Like){
                rateType = RateType.Suggest;
                updateView();

                RateManager.setNotLiked(context);
            }else if(rateType == RateType.Rate){
                // Stores -6 under "keyusecount" in prefs "rate" before dismissing.
                PrefsHelper.putString(context, "rate", "keyusecount", String.valueOf(-6));

                RateManager.dismiss();
            }else if(rateType == RateType.Suggest){
                RateManager.dismiss();
            }else{
                RateManager.dismiss();
            }
        }
    }

    private class RightButtonListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(rateType == RateType.Like){
                // With firstRate true, a "like" leads on to the Rate step. Otherwise it is
                // recorded and the flow ends.
                if(firstRate) {
                    rateType = RateType.Rate;
                    updateView();
                    RateManager.setLiked(context);
                }else{
                    RateManager.setLiked(context);
                    RateManager.dismiss();
                }
            }else if(rateType == RateType.Rate){
                RateManager.markRated(context);
            }
            // This is a separate if, not an else-if. It still fires at most once per click,
            // because the Like branch only switches to Rate and the Rate branch leaves rateType
            // unchanged.
            if(rateType == RateType.Suggest){
                RateManager.markFeedbacked(context, activityHelper);
            }
        }
    }
}
