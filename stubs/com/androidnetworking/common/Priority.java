// Stand-in of Fast Android Networking, which can't be had here (see README.md).
package com.androidnetworking.common;

/** Stand-in of Fast Android Networking's request priority (not served here). */
public enum Priority {
    HIGH
}
