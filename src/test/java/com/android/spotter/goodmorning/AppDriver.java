package com.android.spotter.goodmorning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Drives the app as a user would: the launcher's rows, the editor opened from one, the colour
 * picker, and the image picker's result as the host hands it back.
 */
public class AppDriver {

    public static MainActivity launch() {
        // setup takes the launcher through create, start and resume before the list is laid out.
        return bindAll(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Lays the list out tall enough for every row to be bound.
     */
    public static MainActivity bindAll(MainActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_quotes);
        // Laid out 20000 pixels tall at an exact size, so every row gets bound. A row left off
        // screen has no view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return activity;
    }

    public static View row(MainActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_quotes);
        // findViewHolderForAdapterPosition is null for a row that is not bound, so call bindAll
        // first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String quoteOf(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_quote)).getText().toString();
    }

    /**
     * Opens the editor from row position as the edit button does, returning the running editor.
     */
    public static ActivityController<CreateQuotes> openEditor(int position) {
        MainActivity activity = launch();
        row(activity, position).findViewById(R.id.rl_edit_quotes).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateQuotes.class.getName(), started.getComponent().getClassName());
        // The editor is built from the very Intent the row started, so its extras arrive as the
        // app set them.
        ActivityController<CreateQuotes> controller = Robolectric.buildActivity(CreateQuotes.class, started).setup();
        // Idling runs the main-thread work the editor posted during setup before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Types the hex colour into the showing colour picker and presses its OK button.
     */
    public static void pickColour(String hex) {
        // Idling first lets a dialog that was posted but not yet shown appear.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(com.jrummyapps.android.colorpicker.R.id.cpv_hex);
        // The field takes focus before the text is set, as when a user types into it.
        field.requestFocus();
        field.setText(hex);
        // android.R.id.button1 is the dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks a width x height picture through the image picker for that request, as the host hands
     * the result back.
     */
    public static void pick(CreateQuotes editor, int request, int width, int height, int colour) {
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        // The editor starts a chooser; the GET_CONTENT request rides inside it as EXTRA_INTENT.
        Intent target = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        picture.setPixel(0, 0, Color.RED);
        picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // Each request code gets its own URI, so several picks in one test do not clash.
        Uri uri = Uri.parse("content://pictures/" + request);
        // The supplier makes a fresh stream per call, so the picture can be opened more than once.
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes.toByteArray()));
        // The result answers the chooser Intent that was started, with the picture's URI as its
        // data.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

}
