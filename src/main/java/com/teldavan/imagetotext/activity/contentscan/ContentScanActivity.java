package com.teldavan.imagetotext.activity.contentscan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavan.imagetotext.R;
import com.teldavan.imagetotext.adapter.ResultAdapter;
import com.teldavan.imagetotext.util.AppUtils;

import com.google.android.material.tabs.TabLayout;

/**
 * The content screen: the text tab holds ContentTextFragment, and the numbers, emails and links
 * tabs list what AppUtils.extractMatches finds in contentText (modes 1, 2 and 3).
 */
public class ContentScanActivity extends AppCompatActivity {

    /**
     * The text shown and edited on this screen, shared with ContentTextFragment and the edit
     * screen.
     */
    public static String contentText;
    public static boolean fromMain;

    View fragmentLayout;
    RecyclerView resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_scan);
        fragmentLayout = findViewById(R.id.flContentScan);
        resultList = findViewById(R.id.rvResultContentScan);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContentScan, new ContentTextFragment())
                    .commit();
        }
        TabLayout tabLayout = findViewById(R.id.tabContentScan);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.text));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.numbers));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.emails));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.links));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Tab 0 is the text; tabs 1 to 3 are the ResultAdapter modes.
     */
    private void showTab(int mode) {
        fragmentLayout.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        resultList.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        if (mode != 0) {
            resultList.setAdapter(new ResultAdapter(AppUtils.extractMatches(this, contentText, mode), this, mode));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.content_scan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // ContentTextFragment opens its save form on this broadcast.
            sendBroadcast(new Intent("save_file"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
