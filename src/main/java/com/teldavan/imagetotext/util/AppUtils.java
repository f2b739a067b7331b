/*
 * Static helpers that hold no state and work through the Context passed in. They hand text, PDFs,
 * links and feedback mail to other apps through intents, copy to the clipboard and check
 * connectivity. They also read a language list from a JSON asset, list language data files and
 * saved documents, write text out as TXT or PDF, pull numbers, e-mail addresses and links out of
 * text, and decode a picture downsampled by a power of two. listDocuments takes its sort order
 * from AppPreferences, loadLanguages and getLanguageName build on readAssetText, and
 * loadScaledBitmap relies on calculateSampleSize and closeQuietly. Many methods catch failures,
 * print them and return a fallback such as false, an empty list, an empty string or null instead
 * of throwing.
 */
package com.teldavan.imagetotext.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.teldavan.imagetotext.R;
import com.teldavan.imagetotext.model.FileItem;
import com.teldavan.imagetotext.model.FileSortComparator;
import com.teldavan.imagetotext.model.Language;
import com.teldavan.imagetotext.ocr.OcrEngine;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Send To Translate.
     */
    public static boolean sendToTranslate(Context context, String textMsg) {
        // Becomes true only once startActivity has returned for a matching translate activity; any
        // exception on the way is printed and leaves it false.
        boolean isSend = false;
        try {
            Intent translateIntent = new Intent();
            translateIntent.setType("text/plain");
            // ACTION_PROCESS_TEXT and EXTRA_PROCESS_TEXT exist from API 23 (M), so older devices
            // fall back to a plain ACTION_SEND with EXTRA_TEXT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                translateIntent.setAction(Intent.ACTION_PROCESS_TEXT);
                translateIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, textMsg);
            } else {
                translateIntent.setAction(Intent.ACTION_SEND);
                translateIntent.putExtra(Intent.EXTRA_TEXT, textMsg);
            }
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activitiesList = packageManager.queryIntentActivities(translateIntent, 0);
            for (final ResolveInfo app : activitiesList) {
                // Package names are matched by substring, and the first match in the query order
                // wins. Pinning the component stops a chooser from appearing.
                if (app.activityInfo.packageName.contains("com.google.android.apps.translate")) {
                    ComponentName activityName = new ComponentName(
                            app.activityInfo.packageName, app.activityInfo.name);
                    translateIntent.setComponent(activityName);
                    context.startActivity(translateIntent);
                    isSend = true;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The toast fires both when no matching activity is found and when startActivity threw,
        // because isSend is only set after startActivity returns.
        if (!isSend) {
            Toast.makeText(context, "You have not installed app google translate!", Toast.LENGTH_LONG).show();
        }
        return isSend;
    }

    public static void openFeedback(Context context) {
        // Nothing is caught here, so an exception from building or starting the intent reaches the
        // caller.
        context.startActivity(buildFeedbackIntent(context));
    }

    /**
     * Copy to clipboard.
     */
    public static boolean copyToClipboard(Context context, String text) {
        boolean isCopy;
        try {
            // Any failure, including a missing clipboard service, is caught and reported by the
            // second toast, with a false result.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
            isCopy = true;
        } catch (Exception ex) {
            Toast.makeText(context, "Copied to clipboard fail!!!", Toast.LENGTH_SHORT).show();
            isCopy = false;
        }
        return isCopy;
    }


    /**
     * List Lang files will use.
     */
    public static String[] listLanguageFiles(Context context) {
        // Only plain files in tessdata are listed, by name, leaving out names containing
        // "download", each where OcrEngine.getDataDir puts its language: eng where it is copied,
        // the others where they are downloaded. Missing or empty folders give an empty array,
        // never null.
        ArrayList<String> listFile = new ArrayList<>();
        for (String dataDir : new String[]{OcrEngine.getStorageDir(context), Environment.getExternalStorageDirectory() + "/imagetotext"}) {
            File[] files = new File(dataDir + "/tessdata").listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                String name = files[i].getName();
                // listFile.contains keeps each name once across both roots. The language passed to
                // getDataDir is the file name without its suffix, e.g. eng.traineddata is checked
                // as eng.
                if (files[i].isFile() && !name.contains("download") && !listFile.contains(name)
                        && dataDir.equals(OcrEngine.getDataDir(context, name.replace(".traineddata", "")))) {
                    listFile.add(name);
                }
            }
        }
        return listFile.toArray(new String[0]);
    }

    public static void scanMediaFile(Context context, String path) {
        try {
            // The scan runs asynchronously with an empty completion callback, so the method
            // returns before the file is indexed and never learns the outcome.
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {

                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * File share.
     */
    public static void sharePdf(Context context, String filePath) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context,
                        context.getString(R.string.file_provider),
                        new File(filePath));
            } else {
                uri = Uri.fromFile(new File(filePath));
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the chosen app open the content URI, which it could not read
            // otherwise.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(shareIntent, "Share pdf file"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    public static void shareText(Context context, String textToSend) {
        try {
            // The subject is the app label, read by resource id. If the label is not a resource,
            // labelRes is 0, getString throws, and because of the catch nothing is shared.
            int stringId = context.getApplicationInfo().labelRes;
            String appName = context.getString(stringId);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, appName);
            intent.putExtra(Intent.EXTRA_TEXT, textToSend);
            context.startActivity(Intent.createChooser(intent, "Share text"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open Url.
     */
    public static void openUrlOrMarket(Context context, String urlOrPackageName) {
        if (urlOrPackageName.contains("https://")) {
            // Open Url.
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(urlOrPackageName)
            ));
        } else {
            // Open Market
            try {
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + urlOrPackageName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + urlOrPackageName)
                ));
            }
        }
    }


    public static boolean isNetworkConnected(Context context) {
        boolean wifiConnected = false;
        boolean mobileConnected;
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getApplicationContext().
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // When no network is active, getActiveNetworkInfo returns null, getType throws, and
            // the catch yields false. Any type other than Wi-Fi or mobile, such as ethernet, also
            // counts as not connected.
            wifiConnected = connMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI &&
                    connMgr.getActiveNetworkInfo() != null &&
                    connMgr.getActiveNetworkInfo().isConnected();
            mobileConnected = connMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE &&
                    connMgr.getActiveNetworkInfo() != null &&
                    connMgr.getActiveNetworkInfo().isConnected();
        } catch (Exception ex) {
            ex.printStackTrace();
            // wifiConnected starts false and mobileConnected is set here, so both are defined
            // whichever line threw.
            mobileConnected = false;
        }
        return wifiConnected || mobileConnected;
    }

    public static ArrayList<Language> loadLanguages(Context context) {
        JSONObject object;
        ArrayList<Language> arrayList = new ArrayList<>();
        String str = readAssetText("language.json", context);
        try {
            // readAssetText has already removed the asset's line breaks, which JSON tolerates. A
            // missing asset gives "" and a JSONException, and a bad entry stops the loop, keeping
            // only the entries before it.
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                object = jsonArray.getJSONObject(i);
                // Each Language's id is its position i in the JSON array, so reordering the asset
                // changes the ids.
                Language language = new Language(i,
                        object.getString("language_code"),
                        object.getString("language_name"),
                        object.getString("link_download"));
                arrayList.add(language);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static String getLanguageName(Context context, String langCode) {
        // The JSON asset is re-read and parsed on every call. The loop does not break, so the last
        // entry with the code wins, and an unknown code returns "".
        ArrayList<Language> languageArray = loadLanguages(context);
        String langName = "";
        for (int i = 0; i < languageArray.size(); i++) {
            if (languageArray.get(i).getCode().equals(langCode)) {
                langName = languageArray.get(i).getName();
            }
        }
        return langName;
    }


    /**
     * Share my app.
     */
    public static void shareApp(Context context) {
        try {
            int stringId = context.getApplicationInfo().labelRes;
            String appName = context.getString(stringId);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, appName);
            // The message is the PLAY_STORE_APP_URL string with this app's package name appended,
            // sent with one leading space.
            String shareMessage = context.getString(R.string.PLAY_STORE_APP_URL) + context.getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, " " + shareMessage);
            context.startActivity(Intent.createChooser(intent, "Share App"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static ArrayList<FileItem> listDocuments(Context context, String[] strSearch) {
        ArrayList<FileItem> listDocuments = new ArrayList<>();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            String path = OcrEngine.getStorageDir(context) + "/document";
            File directory = new File(path);
            if (directory.exists()) {
                if (directory.isDirectory()) {
                    // Everything in the folder is listed, subfolders included; a missing folder or
                    // a failed listing leaves the list empty.
                    File[] files = directory.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            FileItem fileItem = new FileItem();
                            fileItem.setName(files[i].getName());
                            fileItem.setPath(files[i].getPath());
                            fileItem.setDate(formatter.format(files[i].lastModified()));
                            fileItem.setLastModified(files[i].lastModified());
                            fileItem.setSize(files[i].length());
                            fileItem.setSizeText(formatFileSize(files[i].length()));
                            // Strip the extension from the name and mark the type: 0 = pdf, 1 = txt.
                            if (fileItem.getPath().contains(".pdf")) {
                                fileItem.setName(fileItem.getName().replace(".pdf", ""));
                                fileItem.setType(0);
                            } else if (fileItem.getPath().contains(".txt")) {
                                fileItem.setName(fileItem.getName().replace(".txt", ""));
                                fileItem.setType(1);
                            }

                            // Only the first search string is used, compared case-insensitively
                            // after trimming, and an empty string matches every file. A null or
                            // empty array throws into the outer catch on the first file, leaving
                            // the result empty.
                            if (fileItem.getName().toLowerCase().trim().contains(strSearch[0].toLowerCase().trim())) {
                                listDocuments.add(fileItem);
                            }
                        }
                    }
                }
            }
            // using Collections sort function to arrange data.
            if (AppPreferences.getSortOrder(context) == 0) {
                try {
                    Collections.sort(listDocuments, new Comparator<FileItem>() {
                        public int compare(FileItem o1, FileItem o2) {
                            return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (AppPreferences.getSortOrder(context) == 1) {
                try {
                    Collections.sort(listDocuments, new Comparator<FileItem>() {
                        public int compare(FileItem o1, FileItem o2) {
                            return o2.getName().toLowerCase().compareTo(o1.getName().toLowerCase());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (AppPreferences.getSortOrder(context) == 2) {
                Collections.sort(listDocuments, new FileSortComparator(2));
            } else if (AppPreferences.getSortOrder(context) == 3) {
                Collections.sort(listDocuments, new FileSortComparator(3));
            } else if (AppPreferences.getSortOrder(context) == 4) {
                Collections.sort(listDocuments, new FileSortComparator(4));
            } else if (AppPreferences.getSortOrder(context) == 5) {
                Collections.sort(listDocuments, new FileSortComparator(5));
            }
        } catch (Exception ex) {
            // Errors are dropped without logging, and whatever had been collected is returned.
            ex.getMessage();
        }
        return listDocuments;
    }

    public static void saveFile(Context context, String sBody, String fullPath, boolean isTxt) {
        if (isTxt) {
            // save to TXT file.
            // Replaces any existing file at fullPath and writes with the platform default
            // charset. The writer is closed even when the write fails.
            try (FileWriter writer = new FileWriter(new File(fullPath))) {
                writer.write(sBody);
            } catch (IOException e) {
                // Failures such as a missing parent folder end up here, with only a toast to
                // report them.
                e.printStackTrace();
                Toast.makeText(context, "File TXT Save Err!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // save to pdf file.
            FileOutputStream out = null;
            try {
                // step1
                Document document = new Document();
                //step2
                out = new FileOutputStream(fullPath);
                // The writer must be attached before open, and close finishes the PDF.
                // FileOutputStream has already created or emptied the file, so a failure after it
                // was opened can leave an empty or partial file.
                PdfWriter.getInstance(document, out);
                // step3
                document.open();
                document.addTitle(context.getString(R.string.app_name) );
                // step4
                document.add(new Paragraph(sBody));
                //step5
                document.close();
            } catch (Exception e) {
                e.printStackTrace();
                // The stream is closed here because document.close may not have been reached.
                closeQuietly(out);
                Toast.makeText(context, "File PDF Save Err!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static ArrayList<String> extractMatches(Context context, String sCont, int iType) {
        ArrayList<String> temp = new ArrayList<>();
        // Null or empty input, or an iType other than 1, 2 or 3, returns an empty list.
        if (sCont == null || sCont.equals("")) {
            return temp;
        }
        if (iType == 1) {
            // Get Number
            try {
                // Each run of digits becomes one entry: "Call 555-1234 x12" gives 555, 1234 and
                // 12.
                Matcher m = Pattern.compile("(\\d+)").matcher(sCont);
                if (m.find()) {
                    do {
                        temp.add(m.group());
                    } while (m.find());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (iType == 2) {
            // Get Email
            try {
                Pattern p = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");
                Matcher m = p.matcher(sCont);
                while (m.find()) {
                    temp.add(m.group());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (iType == 3) {
            // Get Link Match pattern
            try {
                Pattern p = Pattern.compile("\\(?\\b(http://|https://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
                Matcher m = p.matcher(sCont);
                while (m.find()) {
                    temp.add(m.group());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return temp;
    }

    public static float pxToSp(Context context, float px) {
        // scaledDensity includes the user's font scale, e.g. 30 px at a scaled density of 3.0
        // gives 10 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }


    /**
     * Read a text file from the assets.
     */
    public static String readAssetText(String strFileName, Context context) {
        StringBuilder buf = new StringBuilder();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader in = null;
        String str;
        try {
            is = context.getResources().getAssets().open(strFileName);
            isr = new InputStreamReader(is);
            in = new BufferedReader(isr);
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                if (is != null) {
                    is.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
                ex.getMessage();
            }
        }
        return buf.toString();
    }

    /**
     * Load and scale the bitmap.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri bitmapUri) {
        Bitmap bmp = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(bitmapUri);
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            // The first pass only reads the dimensions into outWidth and outHeight. The stream is
            // then closed and reopened, because a consumed stream cannot be rewound for the real
            // decode.
            bmpFactoryOptions.inJustDecodeBounds = true;
            bmpFactoryOptions.inDither = true;
            bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
            in.close();

            int maxSize;
            // -1 means the data could not be decoded as an image, so null is returned before any
            // pixels are loaded.
            if (bmpFactoryOptions.outWidth == -1 || bmpFactoryOptions.outHeight == -1) {
                return null;
            }

            // Longest side is scaled down towards 1920 px.
            maxSize = 1920;
            int bmpSizeMax = bmpFactoryOptions.outHeight > bmpFactoryOptions.outWidth ?
                    bmpFactoryOptions.outHeight : bmpFactoryOptions.outWidth;
            double ratio;
            if (bmpSizeMax > maxSize) {
                // Integer division truncates. A 5000 px side gives ratio 2, sample size 2 and a
                // 2500 px result, while 3000 px gives 1 and is decoded at full size.
                ratio = bmpSizeMax / maxSize;
            } else {
                ratio = 1;
            }

            bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inSampleSize = calculateSampleSize(ratio);
            bmpFactoryOptions.inDither = true;
            bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            in = context.getContentResolver().openInputStream(bitmapUri);
            bmp = BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing again after the normal close has no effect. On failure this closes the
            // still-open stream, and bmp stays null unless decoding finished.
            closeQuietly(in);
        }
        return bmp;
    }

    /** Closes a stream left open by a failure; a second failure here is only logged. */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Largest power of two not above the ratio, at least 1.
    private static int calculateSampleSize(double value) {
        int intValue = (int) Math.floor(value);
        // For example, 6.0 floors to 6 and highestOneBit gives 4, while a value below 1 floors to
        // 0, which becomes 1.
        intValue = Integer.highestOneBit(intValue);
        return intValue == 0 ? 1 : intValue;
    }

    public static Intent buildFeedbackIntent(Context context) {
        String emailDeveloper = context.getString(R.string.EMAIL_DEVELOPER);
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Intent feedBackIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto: URI limits the choice to mail apps, and the address,
        // subject and body are each URI-encoded.
        feedBackIntent.setData(Uri.parse("mailto:" + Uri.encode(emailDeveloper) +
                "?subject=" + Uri.encode("FeedBack from Android") +
                "&body=" + Uri.encode("Content : ")));

        PackageManager lPackageManager = context.getPackageManager();
        List<ResolveInfo> lInfos = lPackageManager
                .queryIntentActivities(feedBackIntent, 0);
        if (!(lInfos.isEmpty())) {
            // can resolve this intent.
            return feedBackIntent;
        } else {
            // When no app can take the mailto intent, a plain-text send through a chooser lets any
            // sharing app carry the message, with the address in EXTRA_EMAIL.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailDeveloper});
            intent.putExtra(Intent.EXTRA_SUBJECT, "FeedBack from Android");
            intent.putExtra(Intent.EXTRA_TEXT, "Content : ");
            return Intent.createChooser(intent, "send feedback for developer");
        }
    }


    public static void setStatusBarColor(Activity mContext, int color) {
        // The window flags make the status bar draw its own background so the new colour takes
        // effect. color is a colour resource id, not an ARGB value, and below Lollipop nothing
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mContext.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(mContext, color));
        }
    }

    public static String formatFileSize(long size) {
        // Zero or negative sizes return "0 B" early, which also keeps log10 away from zero and
        // negatives.
        if (size <= 0){
            return "0 B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the floor of log base 1024 of the size and picks the unit: 1536 gives 1
        // and "1.5 KB", and 3000000 gives 2 and "2.86 MB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
