package com.example.threelibrary.model;

/**
 * Data of a plain answer whose typeCode alone is read (e.g. a deleted comment).
 */
public class CommonResult {

}
