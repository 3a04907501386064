/*
 * Binds drawable resource ids for suit images to image cells and forwards taps through a
 * PositionListener. Each bind attaches a SuitClickListener that holds this adapter, the bound
 * position and the holder. That listener reports the position and updates selectedPosition.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.SuitActivity;

import java.util.ArrayList;

import app.listener.PositionListener;

public class SuitAdapter extends RecyclerView.Adapter {
    
    /**
     * Starts at the first item and is updated by SuitClickListener on tap.
     */
    public int selectedPosition = 0;
    public PositionListener callback;

    public ArrayList<Integer> items;

    public SuitAdapter(SuitActivity activity, ArrayList<Integer> items, PositionListener callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suit, parent, false);
        return new SuitViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SuitViewHolder holder = (SuitViewHolder) viewHolder;

        holder.imageView.setImageResource(items.get(position));

        // A new listener is created on each bind so its captured position matches the item just
        // bound; recycled rows get a fresh one.
        holder.itemView.setOnClickListener(
                new SuitClickListener(
                        this,
                        position,
                        holder
                )
        );
    }

    public class SuitViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public SuitViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.img_item);
        }
    }

}
