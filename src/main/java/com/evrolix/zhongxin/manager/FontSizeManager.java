/*
 * Keeps the user's choice among four fixed font presets as one JSON string under the key font_size
 * in a preference store named font_config. Each set method builds its preset through the matching
 * get method and hands it to saveFontSize, so a preset's values live only in its getter.
 * loadFontSize decodes whatever was last saved, and falls back to the standard preset when nothing
 * has been stored yet.
 */
package com.evrolix.zhongxin.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.evrolix.zhongxin.util.PreferencesHelper;
import com.evrolix.zhongxin.entity.FontSize;

public class FontSizeManager {
    private PreferencesHelper prefs;
    private Context context;

    public FontSizeManager(Context context) {
        this.context = context;
        prefs = new PreferencesHelper(context, "font_config");
    }

    /**
     * Every preset goes through this one method, so the stored value is always the full Gson form
     * of a FontSize and loadFontSize can decode it with no version or type check.
     */
    private void saveFontSize(FontSize size) {
        String json = new Gson().toJson(size);
        prefs.putString("font_size", json).commit();
    }

    public FontSize loadFontSize() {
        // The default is serialized first so that an empty store and a stored preset take the same
        // Gson decode path, and both return a fresh FontSize.
        String defaultJson = new Gson().toJson(getStandardFontSize());
        String json = prefs.getString("font_size", defaultJson);
        return new Gson().fromJson(json, FontSize.class);
    }

    // 小号字体
    public void setSmallFontSize() {
        saveFontSize(getSmallFontSize());
    }


    /**
     * The first argument counts 1 to 4 from small to extra large, and the third is 12.0f in every
     * preset; only the second and fourth values grow with each step.
     */
    public FontSize getSmallFontSize() {
        return new FontSize(
            1,
            24.0f,
            12.0f,
            14.0f
        );
    }

    // 标准字体
    public void setStandardFontSize() {
        saveFontSize(getStandardFontSize());
    }

    public FontSize getStandardFontSize() {
        return new FontSize(
            2,
            26.0f,
            12.0f,
            18.0f
        );
    }

    // 大号字体
    public void setLargeFontSize() {
        saveFontSize(getLargeFontSize());
    }

    public FontSize getLargeFontSize() {
        return new FontSize(
            3,
            28.0f,
            12.0f,
            20.0f
        );
    }

    // 超大号字体
    public void setExtraLargeFontSize() {
        saveFontSize(getExtraLargeFontSize());
    }

    public FontSize getExtraLargeFontSize() {
        return new FontSize(
            4,
            30.0f,
            12.0f,
            22.0f
        );
    }
}
