package com.android.spotter.goodmorning.classes;

/**
 * One quote of the list; Gson reads it from the quotes asset and stores it in the favourites
 * preference. favorite is 1 for a favourite, 0 otherwise.
 */
public class Quotes {

    /**
     * Gson fills these by field name, so renaming one stops it being read from the asset and from
     * stored favourites.
     */
    String quotes;
    String author;
    int favorite;

    public String getQuotes() {
        return quotes;
    }

    public String getAuthor() {
        return author;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
