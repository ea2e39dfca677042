package org.cyvirix.filter.view.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.cyvirix.lib.resource.listener.ResourceLoadListener;
import org.cyvirix.lib.resource.manager.ResourceProvider;
import org.cyvirix.lib.resource.widget.ResourceAdapter;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

/**
 * Base of a bar that lists a provider's resources in a strip: the subclass inflates its layout,
 * sets listView, fills adapter in setDataAdapter and reports taps to resourceListener.
 */
public abstract class ResourceListBar extends FrameLayout implements AdapterView.OnItemClickListener {
    protected WBHorizontalListView listView;
    protected ResourceAdapter adapter;
    protected ResourceLoadListener resourceListener;

    public ResourceListBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setDataAdapter(ResourceProvider resourceProvider);

    public void setWBOnResourceChangedListener(ResourceLoadListener listener) {
        resourceListener = listener;
    }
}
