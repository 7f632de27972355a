/*
 * Declares an empty class with no fields, methods or state.
 */
package com.example.threelibrary.database.down;

public class DbDownUtil {
}
