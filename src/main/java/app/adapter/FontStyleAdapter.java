/*
 * Lists font file names from an array and draws each row's text in its own typeface, with one row
 * tracked as selected. Typefaces are loaded from the app's assets under the fonts folder during
 * each bind. Every bind installs a FontClickListener that reports the choice through the
 * ValueListener and updates selectedPosition.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appmedia.couple.photo.suit.editor.lovecouple.R;

import app.listener.ValueListener;

public class FontStyleAdapter extends RecyclerView.Adapter {

    /**
     * Shared with FontClickListener, which updates it on tap; onBindViewHolder compares each row
     * against it to set the selected state.
     */
    public int selectedPosition = 0;

    public String[] fonts;
    public Context context;
    public ValueListener callback;


    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public FontViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_textfontitem);
        }
    }

    public FontStyleAdapter(Context context, String[] fonts, ValueListener callback) {
        this.fonts = fonts;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fontstyle, parent, false);
        return new FontViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FontViewHolder holder = (FontViewHolder) viewHolder;

        // Position 0 uses the default typeface
        if (position == 0) {
            holder.textView.setTypeface(null);
        } else {
            // Loads the asset on every bind, so an entry such as "x.ttf" is read from
            // "fonts/x.ttf". The entry at index 0 is never loaded as a file.
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[position]);
            holder.textView.setTypeface(face);
        }

        holder.textView.setSelected(position == this.selectedPosition);

        holder.itemView.setOnClickListener(
                new FontClickListener(
                        this,
                        position,
                        holder)
        );
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

}
