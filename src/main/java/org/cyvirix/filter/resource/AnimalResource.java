package org.cyvirix.filter.resource;

import android.graphics.Bitmap;

import org.cyvirix.filter.FilterProcessor;
import org.cyvirix.lib.async.FilterType;
import org.cyvirix.lib.resource.BaseResource;

/**
 * One filter of the filter strip: its type and the thumbnail it previews on.
 */
public class AnimalResource extends BaseResource {
    private FilterType filterType;
    private Bitmap srcBitmap;

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * The thumbnail shared by every filter of the strip; it is read, never recycled here.
     */
    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    /**
     * A new bitmap on every call: the thumbnail through this filter, or null without one.
     */
    @Override
    public Bitmap getBitmap() {
        return FilterProcessor.filter(srcBitmap, filterType);
    }
}
