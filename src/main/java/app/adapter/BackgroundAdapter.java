/*
 * Binds a list of drawable resource ids to image tiles and keeps one tile marked selected. Each
 * bind attaches a BackgroundClickListener that reports the tap through the IndexListener and moves
 * selectedPosition. Each bind also sets the tile's selected state from that shared field.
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

import app.listener.IndexListener;

public class BackgroundAdapter extends RecyclerView.Adapter {

    /**
     * Starts at the first tile and is read and written directly by BackgroundClickListener.
     */
    public int selectedPosition = 0;

    public ArrayList<Integer> items;
    public IndexListener callback;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BackgroundViewHolder holder = (BackgroundViewHolder) viewHolder;
        holder.imageView.setImageResource(items.get(position));
        // Recycled holders keep their old selected state, so it is reset on every bind, not only
        // for the chosen tile.
        holder.imageView.setSelected(position == this.selectedPosition);

        holder.itemView.setOnClickListener(
                new BackgroundClickListener(
                        this,
                        position,
                        holder
                )
        );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BackgroundAdapter(Context context, ArrayList<Integer> items, IndexListener callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false);
        return new BackgroundViewHolder(v);
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_bg_view);
        }
    }

}
