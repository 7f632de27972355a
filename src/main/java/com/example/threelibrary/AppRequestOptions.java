package com.example.threelibrary;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;

/**
 * request options的扩展类, 基于RequestOptions
 */
public final class AppRequestOptions extends e1.h_2 {
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions N() {
        // The cast assumes the base method returns this or a copy made from this class; returning
        // a plain base instance would throw ClassCastException.
        return (AppRequestOptions) super.N();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions R(int errorId) {
        return (AppRequestOptions) super.R(errorId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions U(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.U(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions V(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.V(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions W(@NonNull Priority value) {
        return (AppRequestOptions) super.W(value);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions d0(@NonNull m0.h_2<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.d0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions e0(@NonNull m0.f_2 key) {
        return (AppRequestOptions) super.e0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions f0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.f0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions g0(boolean isCacheable) {
        return (AppRequestOptions) super.g0(isCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions i0(@NonNull m0.m_2<Bitmap> transformation) {
        return (AppRequestOptions) super.i0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions m0(boolean isCacheable) {
        return (AppRequestOptions) super.m0(isCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions a(@NonNull e1.a_2<?> o) {
        return (AppRequestOptions) super.a(o);
    }

    @NonNull
    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @CheckResult
    @Override
    public AppRequestOptions clone() {
        // clone has to keep the runtime class for the cast to succeed; the copy is an
        // AppRequestOptions, not a plain base instance.
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions e(@NonNull Class<?> clazz) {
        return (AppRequestOptions) super.e(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions f(@NonNull o0.j_2 strategy) {
        return (AppRequestOptions) super.f(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions g(@NonNull v0.m_2 strategy) {
        return (AppRequestOptions) super.g(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions h(@DrawableRes int placeholderId) {
        return (AppRequestOptions) super.h(placeholderId);
    }

    @Override
    @NonNull
    public AppRequestOptions L() {
        return (AppRequestOptions) super.L();
    }

    @CheckResult
    @Override
    @NonNull
    public AppRequestOptions M() {
        return (AppRequestOptions) super.M();
    }
}
