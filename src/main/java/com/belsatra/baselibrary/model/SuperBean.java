/*
 * Adds nothing; inherits BaseBean's fields, accessors and reflective toString.
 */
package com.belsatra.baselibrary.model;

public class SuperBean extends BaseBean {
}
