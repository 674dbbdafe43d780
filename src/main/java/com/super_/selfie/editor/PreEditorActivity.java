/*
 * Displays the photo at the intent's Uri with Glide. On save it copies the file to a new name in
 * the same folder, registers the copy with the media scanner and finishes with the copy as the
 * result. onClick reads the Uri's path as a local file, so it needs a file Uri. A failed copy
 * deletes the partial file, shows a toast and keeps the screen open.
 */
package com.super_.selfie.editor;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.Beauty.Camera.R;
import com.bumptech.glide.Glide;
import com.melnetor.util.ClickGuard;
import com.melnetor.util.ServerClient;
import com.melnetor.util.ToastUtil;
import com.super_.selfie.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the photo of the intent's file Uri; save writes a copy beside it and returns RESULT_OK
 * with the copy's path ("shareImagePath"), its Uri as data and return type 2.
 */
public class PreEditorActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor);
        Glide.with(this).load(getIntent().getData()).fitCenter()
                .into((ImageView) findViewById(R.id.editor_image));
        findViewById(R.id.editor_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap that ClickGuard refuses makes no copy and leaves the screen as it is.
        if (!ClickGuard.allowClick()) {
            return;
        }
        File source = new File(getIntent().getData().getPath());
        // The time prefix gives each save a new name; for example, a.jpg saved at millisecond 1700
        // becomes edit_1700_a.jpg beside it.
        File saved = new File(source.getParentFile(), "edit_" + System.currentTimeMillis() + "_" + source.getName());
        try {
            copy(source, saved);
        } catch (IOException e) {
            saved.delete();
            ToastUtil.show(this, R.string.edt_tst_load_failed);
            return;
        }
        // The scan makes the copy visible to media queries; no callback is passed because the
        // result is returned straight away.
        MediaScannerConnection.scanFile(this, new String[]{saved.getPath()}, null, null);
        Intent data = new Intent();
        data.putExtra("shareImagePath", saved.getPath());
        data.putExtra("shareActivityReturnType", 2);
        data.setData(Uri.fromFile(saved));
        setResult(RESULT_OK, data);
        finish();
    }

    private static void copy(File from, File to) throws IOException {
        // try-with-resources closes both streams, even when the copy throws.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            ServerClient.copy(in, out);
        }
    }
}
