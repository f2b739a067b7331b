package com.teldavan.imagetotext.ocr;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.teldavan.imagetotext.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Wraps a TessBaseAPI instance. The constructor prepares the language data and recognizeText runs
 * it on a bitmap.
 */
public class OcrEngine {
    private final TessBaseAPI tessApi = new TessBaseAPI();

    /**
     * @param context    The context to extract language assets to
     * @param language   The language to be used for recognition
     */
    public OcrEngine(Context context, String language) {

        String trainedFileName = language + ".traineddata";
        String dataPath = "";

        // On Android 10+ the data goes under app-private files. Older versions use shared external
        // storage, matching getStorageDir.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dataPath = context.getFilesDir() + "/imagetotext/tessdata/";
        } else {
            dataPath = Environment.getExternalStorageDirectory() + "/imagetotext/tessdata/";
        }
        String rootDir = getStorageDir(context);

        // Only "eng" is taken from the app's assets. Any other language is passed straight to
        // tessApi.init without copying anything, from the folder it is downloaded to.
        if (!language.equals("eng")) {
            tessApi.init(getDataDir(context, language), language);
            return;
        }

        AssetManager assetManager = context.getAssets();
        String destFile = dataPath + trainedFileName;

        InputStream inStream = null;
        FileOutputStream outStream = null;
        boolean exists;

        try {
            inStream = assetManager.open(trainedFileName);

            File dir = new File(dataPath);
            exists = true;

            // Create the folder if needed and the output file, when the data file is missing
            if (!new File(destFile).exists()) {
                if (!dir.exists() && !dir.mkdirs()) {
                    Toast.makeText(context, trainedFileName + " can't be created.", Toast.LENGTH_SHORT).show();
                }
                exists = false;
                outStream = new FileOutputStream(new File(destFile));
            }
        } catch (Exception e) {
            Log.e("myLog", e.getMessage());
            AppUtils.closeQuietly(inStream);
            Toast.makeText(context, trainedFileName + " can't be read.", Toast.LENGTH_SHORT).show();
            return;
        } catch (Error e) {
            Toast.makeText(context, trainedFileName + " can't be read.", Toast.LENGTH_SHORT).show();
            throw e;
        }

        if (exists) {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                tessApi.init(rootDir, language);
                return;
            } catch (Exception e) {
                Log.e("myLog", e.getMessage());
            }
        }

        // Reached only when the data file was missing or closing the stream failed. In the second
        // case outStream is null and this returns.
        if (inStream == null || outStream == null) {
            Toast.makeText(context, trainedFileName + " can't be read.", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Copies the asset in 1 KB chunks, then closes both streams before handing rootDir to
            // tessApi.init.
            byte[] buf = new byte[1024];
            int len;
            while ((len = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
            inStream.close();
            outStream.close();
            tessApi.init(rootDir, language);
        } catch (Exception e) {
            Log.e("myLog", e.getMessage());
            // A partial file would be taken as whole next time, so it goes and the copy is redone.
            AppUtils.closeQuietly(inStream);
            AppUtils.closeQuietly(outStream);
            new File(destFile).delete();
        }
    }

    /**
     * Returns <filesDir>/imagetotext on Android 10+ and <external storage>/imagetotext before
     * that, with no trailing slash.
     */
    public static String getStorageDir(Context context){
        String rootDir = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rootDir = context.getFilesDir() + "/imagetotext";
        } else {
            rootDir = Environment.getExternalStorageDirectory() + "/imagetotext";
        }
        return rootDir;
    }

    /**
     * The folder whose tessdata holds a language's data: eng is copied under getStorageDir, every
     * other language is downloaded to imagetotext on shared storage, where the DownloadManager can
     * write. Before Android 10 the two are one folder.
     */
    public static String getDataDir(Context context, String language) {
        return language.equals("eng") ? getStorageDir(context) : Environment.getExternalStorageDirectory() + "/imagetotext";
    }

    /**
     * @param image The image to scan for text
     * @return The text recognized in the image
     */
    public String recognizeText(Bitmap image) {
        tessApi.setImage(image);
        return tessApi.getUTF8Text();
    }

    public void release() {
        if (tessApi != null) {
            tessApi.end();
        }
    }
}
