package com.android.spotter.goodmorning;

import com.android.spotter.goodmorning.classes.Views;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens CreateQuotes from the launcher's first quote before each test, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorCase {

    CreateQuotes editor;

    @Before
    public void open() {
        editor = AppDriver.openEditor(0).get();
    }

    @After
    public void clearEvents() {
        // Sticky events stay on the shared default bus after an activity closes; clearing them
        // stops one test's posts from reaching the next test's editor.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * The selected layer.
     */
    Views layer() {
        // Throws if indexView is past the end of alViews, so call this only while a layer is
        // selected.
        return editor.alViews.get(editor.indexView);
    }

    void click(int id) {
        editor.findViewById(id).performClick();
    }
}
