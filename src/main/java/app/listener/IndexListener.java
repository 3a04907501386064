/*
 * Callback through which BackgroundAdapter taps report the tapped item's position.
 */
package app.listener;

public interface IndexListener {
    void onIndexSelected(int position);
}
