package com.super_.selfie.editor.advance;

import com.super_.selfie.editor.PreEditorActivity;

/**
 * The editor opened from the gallery's browser; it shows and saves the photo as the pre-editor does.
 */
public class EditorActivity extends PreEditorActivity {
}
