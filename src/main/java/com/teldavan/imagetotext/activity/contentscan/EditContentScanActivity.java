package com.teldavan.imagetotext.activity.contentscan;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.teldavan.imagetotext.R;

/**
 * Edits ContentScanActivity.contentText. The text screen shows the edit when it resumes.
 */
public class EditContentScanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_content_scan);
        final EditText contentEdit = findViewById(R.id.edtContentEdit);
        contentEdit.setText(ContentScanActivity.contentText);
        findViewById(R.id.btSaveContentEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentScanActivity.contentText = contentEdit.getText().toString();
                finish();
            }
        });
    }
}
