/*
 * Declares no methods, so implementing it only adds a type.
 */
package org.cyvirix.lib.resource.listener;

public interface ResourceObserver {
}
