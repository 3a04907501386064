/*
 * Only a holder for FilterListener; it keeps no state and lists nothing itself.
 */
package app.filter;

/**
 * Holds the callback through which a filter list reports the tapped filter.
 */
public class FilterAdapter {

    public interface FilterListener {
        void applyFilter(ImageFilter filter, int position);
    }
}
