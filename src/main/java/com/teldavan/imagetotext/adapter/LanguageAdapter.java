/*
 * Binds a list of OCR languages into rows that offer either download or delete, and acts on taps.
 * Tapping a row that is not yet downloaded asks for confirmation and queues the language's
 * .traineddata file with the system DownloadManager. Tapping a downloaded row asks for
 * confirmation, deletes the file, then rebinds every row. While a download is queued, its only
 * record is the row's label reading downloading; onBindViewHolder rewrites that label from
 * isDownloaded, and nothing here marks a language as downloaded.
 */
package com.teldavan.imagetotext.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavan.imagetotext.R;
import com.teldavan.imagetotext.model.Language;
import com.teldavan.imagetotext.ocr.OcrEngine;
import com.teldavan.imagetotext.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    /**
     * Shared with the caller, not copied. Positions index into it directly, and confirmDelete
     * changes its elements in place.
     */
    private ArrayList<Language> items;
    /**
     * Supplies resources, dialogs, toasts and the download service.
     */
    private Activity activity;

    public LanguageAdapter(ArrayList<Language> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language_manager, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, int position) {
        final Language language = items.get(position);
        try {
            holder.nameText.setText(language.getName());
            holder.codeText.setText(language.getCode());
            // A row that showed downloading hid its icon; a rebind shows it again.
            holder.stateIcon.setVisibility(View.VISIBLE);

            if (!language.isDownloaded()) {
                // A missing file gets the blue download state; a present one gets the red delete
                // state.
                holder.stateText.setTextColor(activity.getResources().getColor(R.color.blue_4));
                holder.stateText.setText(R.string.download);
                holder.stateIcon.setImageResource(R.drawable.ic_download);
                holder.stateIcon.setColorFilter(activity.getResources().getColor(R.color.blue_4));
            }
            else {
                holder.stateText.setTextColor(activity.getResources().getColor(R.color.red));
                holder.stateText.setText(R.string.delete);
                holder.stateIcon.setImageResource(R.drawable.ic_delete);
                holder.stateIcon.setColorFilter(activity.getResources().getColor(R.color.red));
            }

            // Replaced on each bind, so the listener uses this row's language and holder.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Matches the label that startDownload sets, so a second tap while the
                        // download is queued only shows a toast.
                        if (holder.stateText.getText().equals(activity.getString(R.string.downloading))) {
                            Toast.makeText(activity, "Downloading OCR data " + language.getName(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The eng data can't be deleted, but an eng row that is not yet downloaded
                        // still falls through to startDownload.
                        if (language.getCode().equals("eng") && language.isDownloaded()) {
                            Toast.makeText(activity, "This is language default, ca'nt delete!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (language.isDownloaded()) {
                            confirmDelete(language);
                        }
                        else {
                            startDownload(language, holder.stateText, holder.stateIcon);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog only when AppUtils reports a connection, and a toast otherwise. On accept,
     * the request is queued and the given row switches to its downloading look; on any failure, a
     * toast shows and the row stays as it was.
     */
    private void startDownload(final Language language, final TextView stateText, final ImageView stateIcon) {
        try {
            if (AppUtils.isNetworkConnected(activity)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.icon);
                builder.setTitle("'" + language.getName() + "'");
                builder.setMessage("Do you want to download this OCR data");
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(language.getUrl()));
                            // Either Wi-Fi or mobile data may carry the download.
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                            request.setTitle("Download OCR data: " + language.getName());
                            request.setDescription("Downloading file ...");
                            request.allowScanningByMediaScanner();
                            request.setShowRunningNotification(true);
                            // The system notification stays after the download ends.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            // Creates the download's tessdata folder if it is missing, before
                            // anything is queued.
                            String storageDir = Environment.getExternalStorageDirectory() + "/imagetotext/tessdata";
                            File file = new File(storageDir);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // Saved as "<code>.traineddata", for example "fra.traineddata", in
                            // imagetotext/tessdata on shared storage, where OcrEngine.getDataDir
                            // puts every language but eng. Android 10 refuses that folder as a
                            // public directory type, so it is given as a file.
                            request.setDestinationUri(Uri.fromFile(new File(file, language.getCode() + ".traineddata")));

                            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                            // The returned id is dropped, so this adapter does not follow the
                            // download to its end.
                            manager.enqueue(request);

                            // Sets the look that the check in onClick tests for: the downloading
                            // label, green text and no icon.
                            stateText.setText(R.string.downloading);
                            stateText.setTextColor(activity.getResources().getColor(R.color.green));
                            stateIcon.setVisibility(View.GONE);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "Can't download OCR data " + language.getName(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after success and failure alike.
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
            else {
                Toast.makeText(activity, "Check connect your internet! Please.", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before deleting; Cancel leaves both the file and the row unchanged.
     */
    private void confirmDelete(final Language language) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.icon);
        builder.setTitle("Are you sure?");
        builder.setMessage("Do you want to delete OCR data '"+ language.getName() + "'? You will can't scan image contain '"+ language.getName() + "' language");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The folder and file name that the download produces.
                    File file = new File(OcrEngine.getDataDir(activity, language.getCode()) + "/tessdata/" + language.getCode() + ".traineddata");
                    // If the file is missing, nothing changes: the language stays marked as
                    // downloaded and the row keeps its delete state.
                    if (file.exists()) {
                        // The result of delete is not checked, so the language is marked as not
                        // downloaded either way.
                        file.delete();
                        language.setDownloaded(false);
                        // Rebinds every row, so this one shows the download state again.
                        LanguageAdapter.this.notifyDataSetChanged();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Looks up each child view once, when the row is created.
     */
    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        private ImageView stateIcon;
        private TextView stateText;
        private TextView nameText;
        private TextView codeText;
        private LinearLayout itemLayout;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            this.stateIcon = itemView.findViewById(R.id.imgStateItemLanguage);
            this.stateText = itemView.findViewById(R.id.tvStateItemLanguage);
            this.nameText = itemView.findViewById(R.id.tvNameItemLanguage);
            this.codeText = itemView.findViewById(R.id.tvCodeItemLanguage);
            this.itemLayout = itemView.findViewById(R.id.lnItem);
        }
    }
}
