/*
 * Lists strings found in scanned text and gives each row a popup of actions chosen by mode: 1 for
 * phone numbers, 2 for email addresses, 3 for links. Tapping a row opens the popup, and the chosen
 * item hands the row's string to a dialer, contacts, SMS, email, browser, clipboard or share
 * action. Each intent helper catches its own exceptions and shows an Error toast, so a missing
 * handler app gives a toast instead of an exception.
 */
package com.teldavan.imagetotext.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavan.imagetotext.R;
import com.teldavan.imagetotext.util.AppUtils;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
    private ArrayList<String> items;
    private Activity activity;
    /**
     * Set by the constructor; any value other than 1, 2 or 3 gives a popup with no items.
     */
    private int mode = 1;

    public ResultAdapter(ArrayList<String> items, Activity activity, int mode) {
        this.items = items;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void saveContact(String number) {
        try {
            // Opens the contacts insert screen with the phone filled in and an empty name, and the
            // user saves the contact there.
            Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, "")
                .putExtra(ContactsContract.Intents.Insert.PHONE, number);
            // Request code 1 comes back to the activity's onActivityResult.
            activity.startActivityForResult(intent, 1);
        }
        catch (Exception e) {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void sendEmail(String email) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String uriText =
                "mailto:" + Uri.encode(email) +
                    "?subject=" + Uri.encode("") +
                    "&body=" + Uri.encode("");

            Uri uri = Uri.parse(uriText);

            intent.setData(uri);
            // If no app answers the mailto intent, falls back to a plain-text ACTION_SEND that
            // carries the address in EXTRA_EMAIL.
            if (!activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty())
                activity.startActivity(Intent.createChooser(intent, "send email"));
            else {
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String[] to = {email};
                intent.putExtra(Intent.EXTRA_EMAIL, to);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                activity.startActivity(Intent.createChooser(intent, "send email"));
            }
        }
        catch (Exception e) {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void sendSms(String number) {
        try {
            // The number goes into the sms: URI as is, without encoding.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number)));
        }
        catch (Exception e) {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_text_type, parent, false);
        return new ResultViewHolder(view);
    }

    private void openLink(String url) {
        try {
            String link;
            // add a scheme only to links that have none
            if (url.contains("www") && !url.contains("://")) {
                link = "http://" + url;
            } else {
                link = url;
            }
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            activity.startActivity(i);
        }
        catch (Exception e) {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final ResultViewHolder holder, int position) {
        final String item = items.get(position);
        try {
            holder.textView.setText(item);

            // The listener captures this bind's item, so a recycled view acts on its current
            // string.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(holder.itemLayout, mode, item);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * mode is passed from the field on each click, and the menu is built afresh each time.
     */
    private void showPopupMenu(LinearLayout view, int mode, final String item) {
        try {
            PopupMenu popupMenu = new PopupMenu(activity, view);
            if (mode == 1) {
                popupMenu.getMenuInflater().inflate(R.menu.popup_number, popupMenu.getMenu());
            }
            else if (mode == 2) {
                popupMenu.getMenuInflater().inflate(R.menu.popup_email, popupMenu.getMenu());
            }
            else if (mode == 3) {
                popupMenu.getMenuInflater().inflate(R.menu.popup_link, popupMenu.getMenu());
            }

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @SuppressLint("MissingPermission")
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // The ids come from all three menus. A click on any listed id runs its action,
                    // and returning true tells the menu the click was handled.
                    switch (menuItem.getItemId()) {

                        case R.id.popup_call_number:
                            callNumber(item);
                            break;
                        case R.id.popup_save_contact_number:
                            saveContact(item);
                            break;
                        case R.id.popup_copy:
                            AppUtils.copyToClipboard(activity, item);
                            break;
                        case R.id.popup_sms_number:
                            sendSms(item);
                            break;
                        case R.id.popup_open_link:
                            openLink(item);
                            break;
                        case R.id.popup_send_email:
                            sendEmail(item);
                            break;
                        case R.id.popup_share:
                            AppUtils.shareText(activity, item);
                            break;

                    }

                    return true;
                }


            });
            popupMenu.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void callNumber(String number) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            activity.startActivity(intent);
        }
        catch (Exception e) {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Holds the text view and the clickable layout, each found once per row.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private LinearLayout itemLayout;

        public ResultViewHolder(View itemView) {
            super(itemView);

            this.textView = itemView.findViewById(R.id.tvContentItemText);
            itemLayout = itemView.findViewById(R.id.lnItem);
        }
    }
}
