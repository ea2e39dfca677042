/*
 * A list for picking a mask style, filled from a MaskSource in the same layout the frame bar uses.
 * A tap reports the style as a 1-based number to the listener set through setModeListener. That
 * listener must be set before the first tap.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.face.resource.MaskSource;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.manager.ResourceProvider;
import org.cyvirix.lib.resource.widget.ResourceAdapter;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_MaskStyle extends FrameLayout implements AdapterView.OnItemClickListener {

    MaskSource maskSource;
    WBHorizontalListView maskList;
    OnMaskStyleListener maskListener;

    public Bar_BMenu_MaskStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskSource = new MaskSource(context);

        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        layoutInflater.inflate(R.layout.bar_bmenu_maskstyle, this, true);

        maskList = this.findViewById(R.id.horizontalListView2);
        setDataAdapter(maskSource);
    }

    public void setModeListener(OnMaskStyleListener modeStyleListener) {
        this.maskListener = modeStyleListener;
    }

    private void setDataAdapter(ResourceProvider resourceProvider) {
        int size = resourceProvider.getSize();
        BaseResource[] resources = new BaseResource[size];
        for (int i = 0; i < size; i++) {
            resources[i] = resourceProvider.getResource(i);
        }
        // The adapter is held only by the list and not kept in a field. The item size is the same
        // one the frame bar uses.
        ResourceAdapter adapter = new ResourceAdapter(
                getContext(),
                resources);
        adapter.setItemSize(100, 80, 80);
        maskList.setAdapter(adapter);
        maskList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions start at 0 but styles start at 1. The first item reports 1 and the third
        // reports 3.
        maskListener.onMaskStyleSelected(position + 1);
    }
}
