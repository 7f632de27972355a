// Stand-in for EasyFloat's OnFloatAnimator (com.github.princekin-f:EasyFloat), which no registry serves:
// the show/hide animation of a float; the app passes none, and the stand-in never animates.
package com.lzf.easyfloat.interfaces;

/**
 * Empty here; EasyFloat's interface declares the enter and exit animation methods.
 */
public interface OnFloatAnimator {
}
