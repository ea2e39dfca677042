/*
 * Choice from a rationale dialog: allow or deny.
 */
package com.miribex.permission.callback;

public interface PermissionCallback {
    void onAllow();
    void onDeny();
}
