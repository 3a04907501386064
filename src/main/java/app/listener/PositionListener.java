/*
 * Callback through which SuitAdapter taps report the tapped cell's position.
 */
package app.listener;

public interface PositionListener {
    void onPositionSelected(int position);
}
