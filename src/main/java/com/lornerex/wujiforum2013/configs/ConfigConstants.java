/*
 * Builds a Fresco image pipeline config using only the builder's defaults; each call returns a new
 * config object.
 */
package com.lornerex.wujiforum2013.configs;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco 图片管线配置
 */
public class ConfigConstants {

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context).build();
    }
}
