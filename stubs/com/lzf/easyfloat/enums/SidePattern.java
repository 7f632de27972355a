// Stand-in for EasyFloat's SidePattern (com.github.princekin-f:EasyFloat), which no registry serves:
// where a dragged float settles; RESULT_HORIZONTAL moves it to the nearer left or right edge.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    /**
     * EasyFloat's enum has more patterns, among them LEFT, RIGHT, TOP and BOTTOM.
     */
    DEFAULT, RESULT_HORIZONTAL
}
