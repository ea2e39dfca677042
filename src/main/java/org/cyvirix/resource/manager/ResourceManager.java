package org.cyvirix.resource.manager;

/**
 * The process-wide holder of loaded materials. The providers keep their own lists and nothing is
 * registered here, so release has nothing to drop.
 */
public class ResourceManager {
    private static ResourceManager instance;

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public void release() {
    }
}
