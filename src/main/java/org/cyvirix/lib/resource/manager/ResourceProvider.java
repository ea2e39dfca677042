/*
 * Indexed access to resources: getResource takes a position and getSize reports how many there
 * are.
 */
package org.cyvirix.lib.resource.manager;

import org.cyvirix.lib.resource.BaseResource;

public interface ResourceProvider {
    public BaseResource getResource(int position);

    public int getSize();
}
