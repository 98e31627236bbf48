/*
 * Reuses the frame image picker and changes only the editor screen it opens.
 */
package com.caltemex.couple.photo.frames.editor.ui;

/**
 * The image picker for lockets: the same screen as FrameImageSelctionAcivity, but with more than
 * one image picked it opens LocketImageActivity instead of FrameActivity.
 */
public class LocketImageSelectionActivity extends FrameImageSelctionAcivity {

    {
        // Instance initializers run after the superclass constructor, so this replaces its value
        // before onCreate.
        editorClass = LocketImageActivity.class;
    }
}
