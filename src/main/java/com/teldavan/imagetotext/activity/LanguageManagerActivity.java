package com.teldavan.imagetotext.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavan.imagetotext.R;
import com.teldavan.imagetotext.adapter.LanguageAdapter;
import com.teldavan.imagetotext.model.Language;
import com.teldavan.imagetotext.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the OCR languages of assets/language.json. A language is downloaded when its data file
 * is in tessdata.
 */
public class LanguageManagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_manager);
        List<String> files = Arrays.asList(AppUtils.listLanguageFiles(this));
        ArrayList<Language> languages = AppUtils.loadLanguages(this);
        for (Language language : languages) {
            language.setDownloaded(files.contains(language.getCode() + ".traineddata"));
        }
        RecyclerView recyclerView = findViewById(R.id.rvLanguage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LanguageAdapter(languages, this));
    }
}
