package com.teldavan.imagetotext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.teldavan.imagetotext.R;
import com.teldavan.imagetotext.util.AppPreferences;
import com.teldavan.imagetotext.util.AppUtils;

/**
 * Asks for a store rating. Rating records a state past 3, so MainActivity's back press no longer
 * offers this screen; later counts one more refusal. Started with isExit, leaving this screen
 * also finishes MainActivity.
 */
public class RateAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_app);
        findViewById(R.id.btRateNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.setRateState(RateAppActivity.this, 4);
                AppUtils.openUrlOrMarket(RateAppActivity.this, getPackageName());
                finish();
            }
        });
        findViewById(R.id.btRateLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.setRateState(RateAppActivity.this, AppPreferences.getRateState(RateAppActivity.this) + 1);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        if (getIntent().getBooleanExtra("isExit", false)) {
            sendBroadcast(new Intent("exitFromRateApp"));
        }
        super.finish();
    }
}
