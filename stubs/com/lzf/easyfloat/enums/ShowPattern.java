// Stand-in for EasyFloat's ShowPattern (com.github.princekin-f:EasyFloat), which no registry serves:
// where a float shows; the stand-in shows it over the current activity.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    /**
     * Only CURRENT_ACTIVITY exists here; EasyFloat's enum also has FOREGROUND, BACKGROUND and
     * ALL_TIME.
     */
    CURRENT_ACTIVITY
}
