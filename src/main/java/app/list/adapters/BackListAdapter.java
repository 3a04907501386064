/*
 * RecyclerView adapter built from three index-aligned lists. Row i takes its title from titles, a
 * thumbnail that Glide loads from imageUrls, and a click that StoreLinkClickListener opens from
 * links. The row count comes from links alone.
 */
package app.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appmedia.couple.photo.suit.editor.lovecouple.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BackListAdapter extends RecyclerView.Adapter<BackListAdapter.BackViewHolder> {
    /**
     * The constructor replaces these defaults with the caller's lists by reference. Titles and
     * imageUrls need at least links.size() entries, or binding throws IndexOutOfBoundsException.
     */
    public ArrayList<String> links = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> imageUrls = new ArrayList<>();
    public Context context;




    public class BackViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;

        public BackViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
            title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    @Override
    public int getItemCount() {
        return this.links.size();
    }


    /**
     * Image URLs come before links here, unlike the PopularListAdapter and SplashListAdapter
     * constructors.
     */
    public BackListAdapter(Context ctx, ArrayList<String> imgUrls, ArrayList<String> linkUrls, ArrayList<String> titles) {
        context = ctx;
        imageUrls = imgUrls;
        links = linkUrls;
        this.titles = titles;
    }

    @Override
    public BackViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new BackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.back_row_item, parent, false));
    }


    @Override
    public void onBindViewHolder(BackViewHolder viewHolder, int i) {
        // Selection is what a marquee-ellipsized TextView needs to scroll its text.
        viewHolder.title.setSelected(true);
        viewHolder.title.setText(titles.get(i));
        Glide.with(context).load(imageUrls.get(i)).placeholder(R.mipmap.icon).into(viewHolder.thumbnail);
        // Each bind makes a new listener that captures position i, so a recycled row opens its
        // current entry's link.
        viewHolder.itemView.setOnClickListener(new StoreLinkClickListener(this, i));
        System.gc();
    }
}
