/*
 * Empty DActivity subclass that HomeActivity and MoreFunActivity both extend.
 */
package com.alribex.mamaxiqu;

import com.example.threelibrary.DActivity;

public class MActivity extends DActivity  {

}
