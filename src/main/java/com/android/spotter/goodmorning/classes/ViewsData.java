/*
 * Pairs a Backgrounds with its list of Views, the two inputs CanvasView needs, so a whole
 * composition can be held or passed as one object.
 */
package com.android.spotter.goodmorning.classes;

import java.util.ArrayList;

public class ViewsData {

    Backgrounds mBackground;
    ArrayList<Views> alViews;

    public ArrayList<Views> getAlViews() {
        return alViews;
    }

    public void setAlViews(ArrayList<Views> alViews) {
        this.alViews = alViews;
    }

    public Backgrounds getmBackground() {
        return mBackground;
    }

    public void setmBackground(Backgrounds mBackground) {
        this.mBackground = mBackground;
    }
}
