/*
 * Callback through which FontStyleAdapter taps report the chosen font's array index.
 */
package app.listener;

public interface ValueListener {
    void onValueSelected(int index);
}
