package com.teldavan.imagetotext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.teldavan.imagetotext.R;
import com.teldavan.imagetotext.util.AppPreferences;

/**
 * The premium screen: offers the remove-ads purchase, as MainActivity.purchaseRemoveAds does, and
 * says when it is owned.
 */
public class VipActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    private BillingProcessor billingProcessor;
    private boolean billingReady = false;
    TextView stateText;
    Button buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        stateText = findViewById(R.id.tvStateVip);
        buyButton = findViewById(R.id.btBuyVip);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (billingReady) {
                    billingProcessor.purchase(VipActivity.this, getString(R.string.ID_REMOVE_ADS));
                } else {
                    Toast.makeText(VipActivity.this, R.string.billing_not_initialized, Toast.LENGTH_SHORT).show();
                }
            }
        });
        billingProcessor = BillingProcessor.newBillingProcessor(this, getString(R.string.BASE64), this);
        billingProcessor.initialize();
        showState();
    }

    private void showState() {
        boolean owned = billingProcessor.isPurchased(getString(R.string.ID_REMOVE_ADS));
        stateText.setText(owned ? R.string.vip_owned : R.string.vip_message);
        buyButton.setVisibility(owned ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(this, R.string.thank_you_purchased, Toast.LENGTH_SHORT).show();
        AppPreferences.setAdsRemoved(this, true);
        showState();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this, R.string.purchase_cancel, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingInitialized() {
        billingReady = true;
    }
}
