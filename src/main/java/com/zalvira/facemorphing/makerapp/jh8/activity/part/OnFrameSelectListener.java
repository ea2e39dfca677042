package com.zalvira.facemorphing.makerapp.jh8.activity.part;

import org.cyvirix.lib.resource.BaseResource;

public interface OnFrameSelectListener {
    /**
     * Bar_BMenu_Frame passes "frame" as tag.
     */
    void onFrameSelected(BaseResource resource, String tag);
}
