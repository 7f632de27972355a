/*
 * Deprecated Glide module contract that declares two steps, component registration on a Glide
 * Registry and global option setup on a GlideBuilder, each given the Android Context.
 */
package app.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

/**
 * 遗留模块
 */
@Deprecated
public interface LegacyModule extends GlideModule {
    void registerComponents(
            @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);

    /**
     * 作用:设置全局属性
     *
     * @param builder 配置
     */
    void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);
}
