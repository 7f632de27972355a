/*
 * Glide library module base that inherits component registration and adds an empty applyOptions
 * hook for GlideBuilder settings.
 */
package app.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * 可配置模块
 */
public abstract class ConfigurableModule extends RegistryModule {
    /**
     * 作用:设置全局属性
     *
     * @param builder 配置
     */
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {


    }

    public boolean isParsingEnabled() {
        return true;
    }
}
