// Stand-in for tess-two's TessBaseAPI, whose native libraries run only on Android: it hands the
// recognition on to Debian's tesseract command (packages tesseract-ocr and tesseract-ocr-eng).
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TessBaseAPI {
    private File tessdataDir;
    private String language;
    private Bitmap image;

    /**
     * Succeeds only when datapath/tessdata/language.traineddata exists.
     */
    public boolean init(String datapath, String language) {
        File dir = new File(datapath, "tessdata");
        if (!new File(dir, language + ".traineddata").isFile()) {
            // A missing data file gives false here, where tess-two throws
            // IllegalArgumentException.
            return false;
        }
        this.tessdataDir = dir;
        this.language = language;
        return true;
    }

    public void setImage(Bitmap bmp) {
        this.image = bmp;
    }

    /**
     * Reads the text of the image that was set, with the data of the language given to init.
     */
    public String getUTF8Text() {
        if (tessdataDir == null || image == null) {
            throw new IllegalStateException("init and setImage must succeed first");
        }
        File png = null;
        try {
            png = File.createTempFile("tess", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout",
                    "--tessdata-dir", tessdataDir.getPath(), "-l", language)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    text.write(buf, 0, len);
                }
            }
            if (process.waitFor() != 0) {
                throw new IllegalStateException("tesseract failed");
            }
            return text.toString("UTF-8").trim();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }

    public void end() {
        tessdataDir = null;
        image = null;
    }
}
