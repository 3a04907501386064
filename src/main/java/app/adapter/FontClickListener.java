/*
 * Handles a tap on one font row. It reports the bind-time position to the ValueListener, then,
 * when the holder's current position differs from selectedPosition, stores it and rebinds the old
 * row so it drops its highlight.
 */
package app.adapter;

import android.view.View;

public class FontClickListener implements View.OnClickListener {

    public final FontStyleAdapter adapter;

    public final int position;

    public final FontStyleAdapter.FontViewHolder holder;


    public FontClickListener(
            FontStyleAdapter adapter,
            int position,
            FontStyleAdapter.FontViewHolder holder
    ) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.callback.onValueSelected(this.position);

        final int index = holder.getAdapterPosition();
        if (this.adapter.selectedPosition != index) {
            final int oldPos = this.adapter.selectedPosition;

            this.adapter.selectedPosition = index;

            // Refresh the previously selected item
            this.adapter.notifyItemChanged(oldPos);

            // Marked directly, so this row is not rebound and its typeface is not loaded again.
            this.holder.textView.setSelected(true);
        }
    }

}
