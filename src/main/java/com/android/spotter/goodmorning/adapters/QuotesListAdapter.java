/*
 * Binds a list of Quotes to rows that show the quote in a script font, with edit, copy, share and
 * favorite buttons. Favorites are kept in two parallel lists: alFavorite holds the Quotes objects
 * saved as JSON under PREF_FAVORITE_QUOTES, and alFavoriteQuotes holds only their texts for
 * contains checks while binding. The two lists are changed together so their indexes match. Each
 * button stores its row position as a view tag, and the listeners parse it back into an index into
 * dataSet. Edit hands the chosen quote to CreateQuotes as a sticky EventBus event.
 */
package com.android.spotter.goodmorning.adapters;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.spotter.goodmorning.CreateQuotes;
import com.android.spotter.goodmorning.R;
import com.android.spotter.goodmorning.classes.Quotes;
import com.android.spotter.goodmorning.utils.Constants;
import com.android.spotter.goodmorning.utils.Functions;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class QuotesListAdapter extends RecyclerView.Adapter<QuotesListAdapter.MyViewHolder> {

    private ArrayList<Quotes> dataSet;
    /**
     * Chooses the quote text size: 0 gives 18, 20 gives 28, and any other value keeps the size set
     * in the layout.
     */
    int size;
    Context mContext;
    /**
     * Favorite Quotes objects, index-aligned with alFavoriteQuotes below; removal in
     * setFavoriteQuotes depends on this alignment.
     */
    private ArrayList<Quotes> alFavorite = new ArrayList<>();
    ArrayList<String> alFavoriteQuotes = new ArrayList<>();
    SharedPreferences mPreference;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvQuote, tvAuthor;
        RelativeLayout rlEditQuotes;
        RelativeLayout rlCopyContent;
        RelativeLayout rlShare;
        RelativeLayout rlFavoriteQuotes;
        ImageView ivFavoriteQuotes;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvQuote = itemView.findViewById(R.id.tv_quote);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            rlEditQuotes = itemView.findViewById(R.id.rl_edit_quotes);
            rlCopyContent = itemView.findViewById(R.id.rl_copy_content);
            rlShare = itemView.findViewById(R.id.rl_share);
            rlFavoriteQuotes = itemView.findViewById(R.id.rl_favorite_quotes);
            ivFavoriteQuotes = itemView.findViewById(R.id.iv_favorite_quotes);
        }
    }

    public QuotesListAdapter(Context context, ArrayList<Quotes> data, int size) {
        this.dataSet = data;
        this.size = size;
        this.mContext = context;
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        // Favorites are loaded only here, so changes saved elsewhere later are not seen by this
        // adapter.
        getFavoriteQuotes();
    }

    @Override
    public QuotesListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quotes_list, parent, false);
        return new QuotesListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // createFromAsset loads the font file from assets again on every bind.
        holder.tvQuote.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/freescpt.TTF"));
        holder.tvQuote.setText(dataSet.get(listPosition).getQuotes());
        // The author view is hidden, even though its text is still set below.
        holder.tvAuthor.setVisibility(View.GONE);
        if (size == 0)
        {
            Log.d("<>0", "0");
            holder.tvQuote.setTextSize(18);
        }
        else if (size== 20 )
        {
            Log.d("<>20", "20");
            holder.tvQuote.setTextSize(28);
        }
        holder.tvAuthor.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/freescpt.TTF"));
        holder.tvAuthor.setText("- " + dataSet.get(listPosition).getAuthor());
        // Favorite state is matched by quote text and written back into the Quotes item so the
        // favorite click can toggle it. Two quotes with the same text therefore show the same
        // state.
        if (alFavoriteQuotes.contains(dataSet.get(listPosition).getQuotes())) {
            holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite);
            dataSet.get(listPosition).setFavorite(1);
        }
        else {
            holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_border);
            dataSet.get(listPosition).setFavorite(0);
        }
        // The tags hold the position at bind time, and the listeners below read them back to find
        // the dataSet item.
        holder.rlEditQuotes.setTag(listPosition);
        holder.rlShare.setTag(listPosition);
        holder.rlCopyContent.setTag(listPosition);
        holder.rlFavoriteQuotes.setTag(listPosition);

        holder.rlEditQuotes.setOnClickListener(new EditClickListener());
        holder.rlCopyContent.setOnClickListener(new CopyClickListener());
        holder.rlShare.setOnClickListener(new ShareClickListener());

        holder.rlFavoriteQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the item's flag and icon, then setFavoriteQuotes updates the lists and
                // preferences to the new flag.
                int index = Integer.parseInt(v.getTag().toString());
                if (dataSet.get(index).getFavorite() == 1) {
                    dataSet.get(index).setFavorite(0);
                    holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_border);
                } else {
                    dataSet.get(index).setFavorite(1);
                    holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite);
                }
                setFavoriteQuotes(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // postSticky keeps the quote in the bus, so CreateQuotes can read it after it starts.
            EventBus.getDefault().postSticky(dataSet.get(Integer.parseInt(v.getTag().toString())));
            mContext.startActivity(new Intent(mContext, CreateQuotes.class));
        }
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = Integer.parseInt(v.getTag().toString());
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The shared text is the quote, a new line, "- " and the author, a blank line, and
            // then a store link built from the package name.
            sendIntent.putExtra(Intent.EXTRA_TEXT, dataSet.get(i).getQuotes() + "\n- " + dataSet.get(i).getAuthor()
                    + "\n\nvia https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
            mContext.startActivity(Intent.createChooser(sendIntent, "Share via"));
        }
    }

    class CopyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = Integer.parseInt(v.getTag().toString());
            Log.d("<>index", i + "");
            // Before Honeycomb the text-only clipboard API is used; later versions set a
            // plain-text ClipData labelled "Quote".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                Log.d("<>If", "if");
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(dataSet.get(i).getQuotes());
                Functions.showToast(mContext, "copied", Toast.LENGTH_SHORT);
            } else {
                Log.d("<>else", "else");
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Quote", dataSet.get(i).getQuotes());
                clipboard.setPrimaryClip(clip);
                Functions.showToast(mContext, "copied", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Appends to the lists without clearing them, so they match the stored favorites only because
     * the constructor is the only caller.
     */
    public void getFavoriteQuotes() {
        alFavorite.addAll(Functions.getFavoriteQuotes(mContext));
        for (int i = 0; i < alFavorite.size(); i++) {
            alFavoriteQuotes.add(alFavorite.get(i).getQuotes());
        }
    }

    public void setFavoriteQuotes(int i) {
        // Adding appends to both lists with no duplicate check, then rewrites the whole JSON;
        // commit writes it before returning.
        if (dataSet.get(i).getFavorite() == 1) {
            alFavoriteQuotes.add(dataSet.get(i).getQuotes());
            alFavorite.add(dataSet.get(i));
            mPreference.edit().putString(Constants.PREF_FAVORITE_QUOTES, new Gson().toJson(alFavorite)).commit();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.favorite_string), Toast.LENGTH_LONG).show();
        } else {
            int index = -1;
            // Finds the last entry with the same text and removes that index from both lists. If
            // the text is not found, nothing is removed, but the list is still saved and the
            // unfavorite toast is still shown.
            for (int i1 = 0; i1 < alFavoriteQuotes.size(); i1++) {
                if (alFavoriteQuotes.get(i1).equals(dataSet.get(i).getQuotes())) {
                    index = i1;
                }
            }
            if (index != -1) {
                alFavoriteQuotes.remove(index);
                alFavorite.remove(index);
            }
            mPreference.edit().putString(Constants.PREF_FAVORITE_QUOTES, new Gson().toJson(alFavorite)).commit();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.unfavorite_string), Toast.LENGTH_SHORT).show();
        }
    }
}
