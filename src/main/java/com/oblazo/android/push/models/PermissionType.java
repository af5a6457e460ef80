package com.oblazo.android.push.models;

/**
 * Permissions reported to InitCallBack.onOblazoInitialized, in this order.
 */
public enum PermissionType {
    push,
    location
}
