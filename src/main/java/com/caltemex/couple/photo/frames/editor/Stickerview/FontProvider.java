/*
 * Lists the font files in the app's fonts asset folder and hands out a Typeface for a chosen name.
 * Each typeface is created from its asset on the first request and reused after that.
 */
package com.caltemex.couple.photo.frames.editor.Stickerview;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts under assets/fonts: their file names, and their typefaces loaded once each.
 */
public class FontProvider {

    private static final String FONTS_DIR = "fonts";

    private final Resources resources;
    /**
     * Typefaces already created, keyed by file name; the cache lives as long as this provider.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        this.resources = resources;
    }

    /**
     * File names under assets/fonts, sorted; an unreadable folder gives an empty list.
     */
    public List<String> getFontNames() {
        List<String> names = new ArrayList<>();
        try {
            names.addAll(Arrays.asList(resources.getAssets().list(FONTS_DIR)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sorted so the names come out in alphabetical order, whatever order the asset listing
        // returns.
        Collections.sort(names);
        return names;
    }

    public Typeface getTypeface(String fontName) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            // The name is relative to the fonts folder, so "a.ttf" loads "fonts/a.ttf"; if
            // creation throws, nothing is cached for that name.
            typeface = Typeface.createFromAsset(resources.getAssets(), FONTS_DIR + "/" + fontName);
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
