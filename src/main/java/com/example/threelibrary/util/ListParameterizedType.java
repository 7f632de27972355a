/*
 * Describes List<T> for a class T chosen at run time, so code that takes a java.lang.reflect.Type
 * can receive a list type that is not written in source.
 */
package com.example.threelibrary.util;

import androidx.annotation.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListParameterizedType implements ParameterizedType {
    private Class elementType;

    ListParameterizedType(Class type) {
        this.elementType = type;
    }

    @NonNull
    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{elementType};
    }

    @Override
    public Type getOwnerType() {
        // The owner is null because List is a top-level type.
        return null;
    }

    @NonNull
    @Override
    public Type getRawType() {
        return List.class;
    }
}
