// Stand-in for Umeng's debug log holder (com.umeng.commonsdk.debug.UMLog); only its type is used.
package com.umeng.commonsdk.debug;

public class UMLog {
}
