package com.melnetor.util;

import android.graphics.RectF;

public class RectUtil {
    /**
     * The largest rectangle of the source's aspect ratio that fits the destination, centred in it.
     */
    public static RectF getFitRect(int dstWidth, int dstHeight, int srcWidth, int srcHeight) {
        float scale = Math.min(dstWidth / (float) srcWidth, dstHeight / (float) srcHeight);
        float width = srcWidth * scale;
        float height = srcHeight * scale;
        float left = (dstWidth - width) / 2;
        float top = (dstHeight - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }
}
