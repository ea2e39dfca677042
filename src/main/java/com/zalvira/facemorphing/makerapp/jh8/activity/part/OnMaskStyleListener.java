/*
 * Receives the 1-based mask style chosen in Bar_BMenu_MaskStyle.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

public interface OnMaskStyleListener {
    public void onMaskStyleSelected(int maskStyle);
}
