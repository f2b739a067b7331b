package com.teldavan.imagetotext.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.teldavan.imagetotext.R;
import com.teldavan.imagetotext.activity.contentscan.ContentScanActivity;
import com.teldavan.imagetotext.ocr.OcrEngine;
import com.teldavan.imagetotext.util.AppPreferences;
import com.teldavan.imagetotext.util.AppUtils;

import java.io.File;

/**
 * Gets a picture from the camera (id 0) or the gallery (id 1), shows it, and reads its text in
 * the stored OCR language into the content screen.
 */
public class EditPhotoActivity extends AppCompatActivity {

    ImageView photoImage;
    TextView languageText;
    Bitmap bitmap;
    Uri cameraUri;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        photoImage = findViewById(R.id.imgPhotoEdit);
        languageText = findViewById(R.id.tvLanguageEdit);
        showLanguage();
        languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLanguage();
            }
        });
        findViewById(R.id.btScanEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap == null) {
                    Toast.makeText(EditPhotoActivity.this, R.string.no_image, Toast.LENGTH_SHORT).show();
                } else {
                    new ScanTask().execute(bitmap);
                }
            }
        });
        if (savedInstanceState == null) {
            pickImage(getIntent().getIntExtra("id", 0));
        }
    }

    private void pickImage(int source) {
        try {
            if (source == 0) {
                // The camera app writes the picture into this file through the FileProvider.
                File file = new File(OcrEngine.getStorageDir(this), "camera.jpg");
                file.getParentFile().mkdirs();
                cameraUri = FileProvider.getUriForFile(this, getString(R.string.file_provider), file);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.gallery)), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = requestCode == 0 ? cameraUri : (data != null ? data.getData() : null);
        if (uri != null) {
            bitmap = AppUtils.loadScaledBitmap(this, uri);
            photoImage.setImageBitmap(bitmap);
        }
    }

    private void showLanguage() {
        String code = AppPreferences.getOcrLanguage(this);
        languageText.setText(getString(R.string.ocr_language) + ": " + AppUtils.getLanguageName(this, code) + " (" + code + ")");
    }

    /**
     * Offers the languages whose data is installed in tessdata.
     */
    private void chooseLanguage() {
        String[] files = AppUtils.listLanguageFiles(this);
        final String[] codes = new String[files.length];
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            codes[i] = files[i].replace(".traineddata", "");
            names[i] = AppUtils.getLanguageName(this, codes[i]) + " (" + codes[i] + ")";
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.ocr_language)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPreferences.setOcrLanguage(EditPhotoActivity.this, codes[which]);
                        showLanguage();
                    }
                })
                .show();
    }

    /**
     * Reads the text off the main thread. A failed read gives null.
     */
    public class ScanTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditPhotoActivity.this);
            progressDialog.setIcon(R.drawable.icon);
            progressDialog.setTitle(R.string.scan);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            OcrEngine ocrEngine = new OcrEngine(EditPhotoActivity.this, AppPreferences.getOcrLanguage(EditPhotoActivity.this));
            try {
                return ocrEngine.recognizeText(bitmaps[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                ocrEngine.release();
            }
        }

        @Override
        protected void onPostExecute(String text) {
            super.onPostExecute(text);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (text == null) {
                Toast.makeText(EditPhotoActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
                return;
            }
            ContentScanActivity.contentText = text;
            startActivity(new Intent(EditPhotoActivity.this, ContentScanActivity.class));
        }
    }
}
