/*
 * Click handler for one BackListAdapter row. On click it parses the link at its stored index and
 * launches an ACTION_VIEW intent, reading the adapter's list at that moment.
 */
package app.list.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class StoreLinkClickListener implements View.OnClickListener {

    public final BackListAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse( adapter.links.get(position));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // This is thrown when no activity handles the URI, and a long toast replaces the
            // crash.
            Toast.makeText(adapter.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public StoreLinkClickListener(BackListAdapter backListAdapter, int index) {
        adapter = backListAdapter;
        position = index;
    }
}
