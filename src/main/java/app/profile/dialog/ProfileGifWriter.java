package app.profile.dialog;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes frames of one size as a looping GIF89a, 100 ms a frame, in a fixed 6x7x6 colour cube.
 * The image data uses 9-bit LZW codes with a clear code every 253 pixels, so the code size
 * never grows.
 */
public final class ProfileGifWriter {

    public static void write(List<Bitmap> frames, String path) throws IOException {
        int width = frames.get(0).getWidth();
        int height = frames.get(0).getHeight();
        try (OutputStream out = new FileOutputStream(path)) {
            out.write("GIF89a".getBytes("US-ASCII"));
            writeShort(out, width);
            writeShort(out, height);
            // Global colour table of 256 entries, 8 bits a channel.
            out.write(0xF7);
            out.write(0);
            out.write(0);
            for (int i = 0; i < 256; i++) {
                out.write(i < 252 ? (i / 42) * 255 / 5 : 0);
                out.write(i < 252 ? ((i / 6) % 7) * 255 / 6 : 0);
                out.write(i < 252 ? (i % 6) * 255 / 5 : 0);
            }
            // NETSCAPE2.0 extension: loop forever.
            out.write(new byte[]{0x21, (byte) 0xFF, 0x0B, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 0x03, 0x01, 0x00, 0x00, 0x00});
            int[] pixels = new int[width * height];
            for (Bitmap frame : frames) {
                // Graphic control extension with a delay of 10 hundredths of a second.
                out.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00, 0x0A, 0x00, 0x00, 0x00});
                out.write(0x2C);
                writeShort(out, 0);
                writeShort(out, 0);
                writeShort(out, width);
                writeShort(out, height);
                out.write(0);
                frame.getPixels(pixels, 0, width, 0, 0, width, height);
                writeImageData(out, pixels);
            }
            out.write(0x3B);
        }
    }

    static int colorIndex(int argb) {
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        return (r * 6 / 256) * 42 + (g * 7 / 256) * 6 + (b * 6 / 256);
    }

    static void writeImageData(OutputStream out, int[] pixels) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] acc = {0, 0};
        out.write(8);
        putCode(data, acc, 256);
        int sinceClear = 0;
        for (int pixel : pixels) {
            if (sinceClear == 253) {
                putCode(data, acc, 256);
                sinceClear = 0;
            }
            putCode(data, acc, colorIndex(pixel));
            sinceClear++;
        }
        putCode(data, acc, 257);
        if (acc[1] > 0) {
            data.write(acc[0] & 0xFF);
        }
        byte[] bytes = data.toByteArray();
        for (int offset = 0; offset < bytes.length; offset += 255) {
            int size = Math.min(255, bytes.length - offset);
            out.write(size);
            out.write(bytes, offset, size);
        }
        out.write(0);
    }

    // Packs one 9-bit code, lowest bit first; acc holds the pending bits and their count.
    static void putCode(ByteArrayOutputStream data, int[] acc, int code) {
        acc[0] |= code << acc[1];
        acc[1] += 9;
        while (acc[1] >= 8) {
            data.write(acc[0] & 0xFF);
            acc[0] >>>= 8;
            acc[1] -= 8;
        }
    }

    static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }
}
