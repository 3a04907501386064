/*
 * Shows each ThumbnailItem's already-filtered image in an item_background cell and hands a tapped
 * item's filter and adapter position to the FilterListener. The list is kept as given, not copied,
 * so after changing it the adapter has to be notified for the RecyclerView to follow. The context
 * argument is not kept.
 */
package app.effect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import appmedia.couple.photo.suit.editor.lovecouple.R;

import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

import app.filter.FilterAdapter;

/**
 * Lists the filtered effect thumbnails and reports a tapped one with its filter.
 */
public class EffectAdapter extends RecyclerView.Adapter {

    public List<ThumbnailItem> items;
    public FilterAdapter.FilterListener listener;

    public EffectAdapter(Context context, List<ThumbnailItem> items, FilterAdapter.FilterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false);
        return new EffectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ThumbnailItem item = items.get(position);
        ((EffectViewHolder) viewHolder).imageView.setImageBitmap(item.image);
        // The click listener is rebuilt on every bind and captures the position of that bind,
        // which EffectFilterListener reads as 0 for the unfiltered original and any other value
        // for a filter.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.applyFilter(item.filter, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public EffectViewHolder(View itemView) {
            super(itemView);
            // The cell's only image view, which receives the thumbnail bitmap in onBindViewHolder.
            imageView = (ImageView) itemView.findViewById(R.id.img_bg_view);
        }
    }
}
