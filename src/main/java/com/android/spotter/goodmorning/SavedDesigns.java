package com.android.spotter.goodmorning;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.spotter.goodmorning.utils.Constants;

import java.io.File;
import java.util.Arrays;

/**
 * The saved designs: each folder under Constants.directory_saved_quotes that holds quotedata.json,
 * shown by its icon; a tap reopens it in CreateQuotes with the extra "folder" set to its name.
 */
public class SavedDesigns extends AppCompatActivity implements View.OnClickListener {

    LinearLayout llDesignsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_designs);
        llDesignsList = findViewById(R.id.ll_designs_list);
    }

    /**
     * Lists the designs again each time the screen shows, so that a design saved or updated
     * meanwhile shows its new icon.
     */
    @Override
    protected void onResume() {
        super.onResume();
        llDesignsList.removeAllViews();
        // listFiles gives null when the folder is missing or cannot be read. In that case the list
        // stays empty.
        File[] folders = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes).listFiles();
        if (folders == null) {
            return;
        }
        // Files compare by path, so designs appear in name order and in the same order on every
        // visit.
        Arrays.sort(folders);
        for (File folder : folders) {
            // Only folders holding quotedata.json count. Any other folder under the directory is
            // skipped.
            if (new File(folder, "quotedata.json").exists()) {
                ImageView ivDesign = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_saved_design, llDesignsList, false);
                // decodeFile gives null when the icon file is missing, which leaves the entry
                // blank but still clickable.
                ivDesign.setImageBitmap(BitmapFactory.decodeFile(new File(folder, "icon").getAbsolutePath()));
                // The folder name travels in the tag and is read back in onClick.
                ivDesign.setTag(folder.getName());
                ivDesign.setOnClickListener(this);
                llDesignsList.addView(ivDesign);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, CreateQuotes.class);
        // CreateQuotes gets only the folder name, not a full path.
        intent.putExtra("folder", v.getTag().toString());
        startActivity(intent);
    }
}
