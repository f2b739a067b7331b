/*
 * Shows the recognized text held in the static ContentScanActivity.contentText and offers zoom,
 * edit, copy, share, translate and an inline save form. onCreateView binds the views, routes every
 * control's clicks to onClick and registers a "save_file" receiver that opens the save form.
 * onDestroyView unregisters that receiver. onResume reloads the text so edits made in
 * EditContentScanActivity show on return. The save form shares fileName and filePath: showSaveForm
 * seeds them, the radio and name listeners rebuild them through updateFilePath, and saveFile
 * checks and writes the resulting path.
 */
package com.teldavan.imagetotext.activity.contentscan;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.teldavan.imagetotext.R;
import com.teldavan.imagetotext.ocr.OcrEngine;
import com.teldavan.imagetotext.util.AppUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.Random;

public class ContentTextFragment extends Fragment implements View.OnClickListener {

    TextView contentText;
    CardView zoomCard;
    LinearLayout zoomLayout;
    LinearLayout editLayout;
    LinearLayout saveLayout;
    LinearLayout shareLayout;
    LinearLayout copyLayout;

    LinearLayout saveFileLayout;
    TextView nameFileText;
    TextView pathFileText;
    TextView warningText;
    ImageView typeImage;
    EditText nameEdit;
    RadioButton txtRadio, pdfRadio;
    Button cancelButton, saveButton;

    /**
     * fileName is the bare name as typed, without extension. filePath is only assigned by
     * updateFilePath, and saveFile reads it.
     */
    String fileName = "", filePath;

    FloatingActionButton translateButton;

    ImageView zoomInButton, zoomOutButton;

    /**
     * A new receiver is made for each view and unregistered in onDestroyView.
     */
    BroadcastReceiver saveReceiver;

    /**
     * Runs on every resume, so it also closes the zoom and save panels and shows the translate
     * button again, which showSaveForm or a failed translate may have hidden.
     */
    private void refreshContent() {
        contentText.setText(ContentScanActivity.contentText);
        zoomCard.setVisibility(View.GONE);
        saveFileLayout.setVisibility(View.GONE);

        try {
            translateButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        // saveFileLayout has a click listener but no case here, so a tap on the form itself does
        // nothing.
        switch (v.getId()) {
            case R.id.lnZoomText:
                if (zoomCard.getVisibility() == View.VISIBLE) {
                    zoomCard.setVisibility(View.GONE);
                } else {
                    zoomCard.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lnEditText:
                Intent i = new Intent(getActivity(), EditContentScanActivity.class);
                startActivity(i);

                break;
            case R.id.lnCopyText:
                AppUtils.copyToClipboard(getActivity(), contentText.getText().toString());
                break;
            case R.id.lnSaveText:
                showSaveForm();
                break;
            case R.id.lnShareText:
                AppUtils.shareText(getActivity(), contentText.getText().toString());
                break;
            case R.id.imgZoomInText:
                changeTextSize(true);
                break;
            case R.id.imgZoomOutText:
                changeTextSize(false);
                break;
            // Tapping the text only closes an open zoom card and never opens it.
            case R.id.tvContentText:

                if (zoomCard.getVisibility() == View.VISIBLE) {
                    zoomCard.setVisibility(View.GONE);
                }
                break;
            case R.id.btSaveFileSave:
                saveFile();
                break;
            // Cancelling drops the form without clearing fileName or filePath, and showSaveForm
            // overwrites both the next time.
            case R.id.btCancelFileSave:
                if (saveFileLayout.getVisibility() == View.VISIBLE) {
                    saveFileLayout.setVisibility(View.GONE);
                }
                try {
                    translateButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fabTranslateText:
                // If AppUtils.sendToTranslate returns false, the button is hidden until
                // refreshContent, a cancel or a save shows it again.
                boolean canTranslate = AppUtils.sendToTranslate(getActivity(), ContentScanActivity.contentText);
                try {
                    if (canTranslate) {
                        translateButton.setVisibility(View.VISIBLE);
                    } else {
                        translateButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads the current size in px, converts it to sp and steps it by 1 sp. The limit is checked
     * before the step, so sizes can reach 31 and 7: at 30 a plus gives 31, and at 31 the toast
     * shows. setTextSize is called even at a limit, which reapplies the same size.
     */
    private void changeTextSize(boolean plus) {
        try {
            float f = AppUtils.pxToSp(getActivity(), contentText.getTextSize());
            if (plus) {
                if (f > 30) {
                    Toast.makeText(getActivity(), "Already maximun size used!", Toast.LENGTH_SHORT).show();
                } else {
                    f++;
                }
            } else {
                if (f < 8) {
                    Toast.makeText(getActivity(), "Already minimun size used!", Toast.LENGTH_SHORT).show();
                } else {
                    f--;
                }
            }

            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);

        bindViews(view);

        // Any "save_file" broadcast opens the same form as the save button.
        saveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showSaveForm();
            }
        };

        // Registration happens on each view creation, which matches the single unregister in
        // onDestroyView.
        IntentFilter mIntentFilter = new IntentFilter("save_file");
        // The receiver is registered on the host activity with each new view, so it is
        // unregistered through getActivity() when that view is destroyed.
        getActivity().registerReceiver(saveReceiver, mIntentFilter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // saveReceiver is set in onCreateView, so it is null only if that method never ran.
        if (saveReceiver != null) {
            getActivity().unregisterReceiver(saveReceiver);
        }
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
    }

    /**
     * The fields must be bound before setupListeners runs, because its listeners and its initial
     * icon choice use txtRadio, typeImage and nameEdit.
     */
    private void bindViews(View view) {
        contentText = view.findViewById(R.id.tvContentText);
        zoomLayout = view.findViewById(R.id.lnZoomText);
        editLayout = view.findViewById(R.id.lnEditText);
        copyLayout = view.findViewById(R.id.lnCopyText);
        saveLayout = view.findViewById(R.id.lnSaveText);
        shareLayout = view.findViewById(R.id.lnShareText);
        zoomCard = view.findViewById(R.id.cvModeZoomText);
        zoomInButton = view.findViewById(R.id.imgZoomInText);
        zoomOutButton = view.findViewById(R.id.imgZoomOutText);

        saveFileLayout =  view.findViewById(R.id.lnSaveFileText);
        nameFileText =  view.findViewById(R.id.tvNameFileSave);
        warningText =  view.findViewById(R.id.tvWarningFileSave);
        pathFileText = view.findViewById(R.id.tvPathFileSave);
        typeImage = view.findViewById(R.id.imgTypeFileSave);
        nameEdit =  view.findViewById(R.id.edtEditNameFileSave);
        cancelButton = view.findViewById(R.id.btCancelFileSave);
        saveButton = view.findViewById(R.id.btSaveFileSave);
        txtRadio = view.findViewById(R.id.radTxtFileSave);
        pdfRadio = view.findViewById(R.id.radPdfFileSave);
        translateButton = view.findViewById(R.id.fabTranslateText);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        zoomLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        contentText.setOnClickListener(this);

        saveFileLayout.setOnClickListener(this);
        translateButton.setOnClickListener(this);

        // Called last, so the radio and name listeners are attached only after every field they
        // touch exists.
        setupListeners();
    }

    /**
     * Hides the zoom card and translate button while the form is up, clears any old warning and
     * resets the type to txt.
     */
    private void showSaveForm() {
        if (zoomCard.getVisibility() == View.VISIBLE) {
            zoomCard.setVisibility(View.GONE);
        }

        saveFileLayout.setVisibility(View.VISIBLE);
        warningText.setVisibility(View.GONE);
        try {
            translateButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If txtRadio was unchecked, checking it fires its listener, which rebuilds the path with
        // the old fileName before the new name is set below.
        txtRadio.setChecked(true);

        // nextInt(999999) gives 0 to 999998 with no padding, for example text_4821. A repeated
        // number names an existing file, and saveFile then warns.
        fileName = "text_" + (new Random()).nextInt(999999);
        // setText triggers the name watcher, which reassigns fileName and rebuilds the path. The
        // explicit call below keeps the path current either way.
        nameEdit.setText(fileName);
        updateFilePath();
    }

    /**
     * An existing file is never overwritten, and nothing is saved under an empty name. The warning
     * is shown and the form stays open so the name can be changed.
     */
    private void saveFile() {
        // filePath comes from the last updateFilePath call, so it reflects the current name and
        // type.
        File file = new File(filePath);
        if (file.exists() || fileName.equals("")) {
            warningText.setVisibility(View.VISIBLE);
            // When both conditions hold, the existing-file message wins.
            warningText.setText(file.exists() ? R.string.warning_file_already : R.string.warning_file_empty);

        } else {
            warningText.setVisibility(View.GONE);

            // txtRadio.isChecked() is passed as the format flag, so unchecked means pdf.
            AppUtils.saveFile(getActivity(), ContentScanActivity.contentText, filePath, txtRadio.isChecked());
            ContentScanActivity.fromMain=true;

            //Show toast message
            Toast.makeText(getActivity(), "File Saved!", Toast.LENGTH_SHORT).show();
            saveFileLayout.setVisibility(View.GONE);
            try {
                translateButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes sure the document folder under getStorageDir exists before anything is saved there. A
     * failure is only printed. Then it sets the type icon and attaches the listeners that keep the
     * icon, path and warning in step with the form.
     */
    private void setupListeners() {
        try {
            String dirPath = OcrEngine.getStorageDir(getActivity()) + "/document";
            File dir = new File(dirPath);
            if (!dir.exists())
                dir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matches the icon to the radio state at bind time, before any listener exists to do it.
        if (txtRadio.isChecked()) {
            typeImage.setImageResource(R.drawable.ic_txt);
        } else {
            typeImage.setImageResource(R.drawable.ic_pdf);
        }
        // Each listener sets the icon from its own checked state and rebuilds the path. So
        // whichever fires last leaves the icon and path consistent with txtRadio, which
        // updateFilePath reads.
        txtRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    typeImage.setImageResource(R.drawable.ic_txt);
                } else {
                    typeImage.setImageResource(R.drawable.ic_pdf);
                }
                updateFilePath();
            }
        });
        pdfRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    typeImage.setImageResource(R.drawable.ic_pdf);
                } else {
                    typeImage.setImageResource(R.drawable.ic_txt);
                }
                updateFilePath();
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Appending "" turns the CharSequence into a String, and an empty field gives "".
                fileName = s + "";
                updateFilePath();

                // The empty-name warning appears while typing, and saveFile refuses the same case.
                if (fileName == null || fileName.equals("")) {
                    warningText.setText(R.string.warning_file_empty);
                    warningText.setVisibility(View.VISIBLE);
                } else
                    warningText.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds the path from the storage dir, the document folder, fileName and the type. For
     * example, with name text_42 and txt checked, it gives <storage>/document/text_42.txt and the
     * label text_42.txt. With an empty name it gives <storage>/document/.txt.
     */
    private void updateFilePath() {
        if (txtRadio.isChecked()) {
            filePath = OcrEngine.getStorageDir(getActivity()) + "/document/" + fileName + ".txt";
            nameFileText.setText(fileName + ".txt");
        } else {
            filePath = OcrEngine.getStorageDir(getActivity()) + "/document/" + fileName + ".pdf";
            nameFileText.setText(fileName + ".pdf");
        }
        pathFileText.setText(filePath);
    }

}
