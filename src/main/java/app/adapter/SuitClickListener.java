/*
 * Handles a tap on one suit cell. It reports the bind-time position to the PositionListener, and
 * when the holder's current adapter position differs from the stored selection, it records the new
 * position and asks the adapter to rebind the previously selected cell.
 */
package app.adapter;

import android.view.View;

public class SuitClickListener implements View.OnClickListener {

    public final SuitAdapter adapter;

    public final int position;

    public final SuitAdapter.SuitViewHolder holder;


    public SuitClickListener(
            SuitAdapter adapter,
            int position,
            SuitAdapter.SuitViewHolder holder
    ) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.callback.onPositionSelected(this.position);

        final int index = this.holder.getAdapterPosition();
        if (this.adapter.selectedPosition != index) {
            final int oldPos = this.adapter.selectedPosition;

            this.adapter.selectedPosition = index;

            // Refresh the previously selected item
            this.adapter.notifyItemChanged(oldPos);
        }
    }

}
