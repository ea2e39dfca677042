/*
 * Receives the split count, from 3 to 6, chosen in Bar_BMenu_SplitCount.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

public interface OnSplitCountListener {
    public void onSplitCountSelected(int splitCount);
}
