package com.pingstart.adsdk.mediation;

import android.content.Context;
import android.view.View;

import com.pingstart.adsdk.listener.NativeListener;
import com.pingstart.adsdk.model.BaseNativeAd;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the PingStart SDK's native ad: fixed texts, and icon and cover images written as
 * solid PNGs into the context's cache dir (file:// URLs an image loader can load).
 */
public class PingStartNative extends StandInAd<NativeListener> {
    private View registered;

    public PingStartNative(Context context, String placementId) {
        super(context, placementId);
    }

    public void loadAd() {
        if (!canLoad()) {
            return;
        }
        try {
            String icon = writePng("pingstart_icon.png", 64, 64, 0xe0, 0x60, 0x30);
            String cover = writePng("pingstart_cover.png", 240, 120, 0x30, 0x80, 0xe0);
            // Here onAdLoaded fires before loadAd returns, while the SDK answers later with ad
            // content fetched over the network.
            listener.onAdLoaded(new BaseNativeAd("Stand-in ad " + placementId,
                    "An ad from the PingStart stand-in", "Install", icon, cover));
        } catch (IOException e) {
            listener.onAdError(e.toString());
        }
    }

    public void registerNativeView(View view) {
        unregisterNativeView();
        registered = view;
        listenForClicks(view);
    }

    public void unregisterNativeView() {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
    }

    private String writePng(String name, int width, int height, int r, int g, int b) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < height; y++) {
            deflater.write(0);
            for (int x = 0; x < width; x++) {
                deflater.write(r);
                deflater.write(g);
                deflater.write(b);
            }
        }
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        File file = new File(context.getCacheDir(), name);
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
        } finally {
            out.close();
        }
        return "file://" + file.getAbsolutePath();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
