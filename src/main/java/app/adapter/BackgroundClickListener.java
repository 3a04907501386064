/*
 * Handles a tap on one background tile. It reports the bind-time position to the IndexListener,
 * then moves the adapter's selection to the holder's current adapter position when that differs
 * from the stored one.
 */
package app.adapter;

import android.view.View;

public class BackgroundClickListener implements View.OnClickListener {

    public final BackgroundAdapter adapter;

    public final int position;

    public final BackgroundAdapter.BackgroundViewHolder holder;


    public BackgroundClickListener(
            BackgroundAdapter adapter,
            int position,
            BackgroundAdapter.BackgroundViewHolder holder
    ) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.callback.onIndexSelected(this.position);

        final int index = this.holder.getAdapterPosition();
        if (this.adapter.selectedPosition != index) {
            final int oldPos = this.adapter.selectedPosition;

            this.adapter.selectedPosition = index;

            // Refresh the previously selected item
            this.adapter.notifyItemChanged(oldPos);

            // Highlighted in place, so only the previous tile needs a rebind through
            // notifyItemChanged.
            this.holder.imageView.setSelected(true);
        }
    }

}
