/*
 * Callback told when a resource's file is ready, passing its path, a type code and the request
 * code.
 */
package org.cyvirix.lib.resource.listener;

import org.cyvirix.lib.resource.BaseResource;

public interface ResourceLoadListener {

    public void onResourceReady(BaseResource src, String filePath,
                                int type, int requestCode);

}
