/*
 * A resource that carries an integer size value, exposed read-only through getValue.
 */
package org.cyvirix.lib.resource;

/**
 * @ClassName: ResourceSize
 * @Description: 尺寸
 */
public class ResourceSize extends BaseResource {
    private int value;

    public int getValue() {
        return value;
    }

}
