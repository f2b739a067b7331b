package com.teldavan.imagetotext.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import c.c.b.y0.s4.PdfTextExtractor;

import com.teldavan.imagetotext.R;
import com.teldavan.imagetotext.activity.contentscan.ContentScanActivity;
import com.teldavan.imagetotext.model.FileItem;
import com.teldavan.imagetotext.util.AppUtils;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The home list's rows. A row opens its document in the content screen, shares it, or deletes
 * it and sends the "delete_file" broadcast that MainActivity reloads on.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
    private ArrayList<FileItem> items;
    private Activity activity;

    public FileListAdapter(ArrayList<FileItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, int position) {
        final FileItem item = items.get(position);
        holder.nameText.setText(item.getName());
        holder.dateText.setText(item.getDate());
        holder.sizeText.setText(item.getSizeText());
        holder.typeImage.setImageResource(item.getType() == 0 ? R.drawable.ic_pdf : R.drawable.ic_txt);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ContentScanActivity.contentText = readText(item);
                    activity.startActivity(new Intent(activity, ContentScanActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Can't open " + item.getName(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType() == 0) {
                    AppUtils.sharePdf(activity, item.getPath());
                } else {
                    try {
                        AppUtils.shareText(activity, readText(item));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(item);
            }
        });
    }

    private void confirmDelete(final FileItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.icon);
        builder.setTitle("Are you sure?");
        builder.setMessage("Do you want to delete '" + item.getName() + "'?");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new File(item.getPath()).delete();
                activity.sendBroadcast(new Intent("delete_file"));
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The text of a TXT file, or of every page of a PDF, one page after another.
     */
    private static String readText(FileItem item) throws IOException {
        StringBuilder text = new StringBuilder();
        if (item.getType() == 0) {
            PdfReader document = new PdfReader(item.getPath());
            for (int page = 1; page <= document.getNumberOfPages(); page++) {
                if (page > 1) {
                    text.append('\n');
                }
                text.append(PdfTextExtractor.getTextFromPage(document, page));
            }
        } else {
            // Read as AppUtils.saveFile wrote it, with the platform default charset.
            FileReader reader = new FileReader(item.getPath());
            char[] buf = new char[1024];
            int len;
            while ((len = reader.read(buf)) != -1) {
                text.append(buf, 0, len);
            }
            reader.close();
        }
        return text.toString();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView typeImage;
        private TextView nameText;
        private TextView dateText;
        private TextView sizeText;
        private TextView shareText;
        private TextView deleteText;

        public FileViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.lnItem);
            typeImage = itemView.findViewById(R.id.imgTypeItemFile);
            nameText = itemView.findViewById(R.id.tvNameItemFile);
            dateText = itemView.findViewById(R.id.tvDateItemFile);
            sizeText = itemView.findViewById(R.id.tvSizeItemFile);
            shareText = itemView.findViewById(R.id.tvShareItemFile);
            deleteText = itemView.findViewById(R.id.tvDeleteItemFile);
        }
    }
}
