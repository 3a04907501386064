package ui.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Abstract page source. Subclasses must supply the count, build each page, match a view to its
 * page object and tear pages down; every other hook here has a no-op or fixed default.
 */
public abstract class PagerAdapter {

    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object item);

    public abstract void destroyItem(ViewGroup container, int position, Object item);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * The base returns -1 for every item; subclasses that track positions override it.
     */
    public int getItemPosition() {
        return -1;
    }

    public void startUpdate(ViewGroup container) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        // the observer is not registered with the observable
        synchronized (this) {
        }
    }

    /**
     * Every page reports the same width unless a subclass overrides this.
     */
    public float getPageWidth() {
        return 1.0F;
    }
}
