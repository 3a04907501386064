/*
 * Binds drawable resource ids to sticker image cells, with no selection state or click handling of
 * its own. Each bind just sets the cell's image from the id at that position, and the item count
 * is the list size.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import appmedia.couple.photo.suit.editor.lovecouple.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {

    /**
     * Read on every bind and count query, so changes to this list show only after the adapter is
     * notified.
     */
    public ArrayList<Integer> images;

    public StickerAdapter(Context cont, ArrayList<Integer> images) {
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StickerViewHolder holder = (StickerViewHolder) viewHolder;
        holder.imageView.setImageResource(this.images.get(position));
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public StickerViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.item_sticker);
        }
    }

}
