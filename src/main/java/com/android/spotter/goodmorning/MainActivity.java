/*
 * Reads the quotes.json asset when the activity is created, parses it with Gson into QuotesData,
 * and hands its list to QuotesListAdapter in a vertical RecyclerView. The saved-designs label
 * opens SavedDesigns.
 */
package com.android.spotter.goodmorning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.spotter.goodmorning.adapters.QuotesListAdapter;
import com.android.spotter.goodmorning.classes.QuotesData;
import com.android.spotter.goodmorning.utils.Functions;
import com.google.gson.Gson;

/**
 * The launcher: the quotes of the quotes.json asset in a list, and the way to the saved designs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The asset must parse to a QuotesData. Gson returns null for null or empty input, and
        // getAlQuotes below is called on the result without a check.
        QuotesData quotesData = new Gson().fromJson(Functions.readJson(this, "quotes.json"), QuotesData.class);
        RecyclerView rvQuotes = findViewById(R.id.rv_quotes);
        // A LinearLayoutManager with no orientation given lays the rows out vertically, one quote
        // per row.
        rvQuotes.setLayoutManager(new LinearLayoutManager(this));
        rvQuotes.setAdapter(new QuotesListAdapter(this, quotesData.getAlQuotes(), 0));

        findViewById(R.id.tv_saved_designs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts SavedDesigns: no extras are passed and no result is expected back.
                startActivity(new Intent(MainActivity.this, SavedDesigns.class));
            }
        });
    }
}
