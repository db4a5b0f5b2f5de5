/*
 * Wraps a list of Quotes objects so the list can be stored or passed around as one value.
 */
package com.android.spotter.goodmorning.classes;

import java.util.ArrayList;

public class QuotesData {

    ArrayList<Quotes> alQuotes;

    public ArrayList<Quotes> getAlQuotes() {
        return alQuotes;
    }

    public void setAlQuotes(ArrayList<Quotes> alQuotes) {
        this.alQuotes = alQuotes;
    }
}
