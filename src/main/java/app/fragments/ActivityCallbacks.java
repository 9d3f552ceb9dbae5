/*
 * Declares two hooks, refresh and back press, which BaseFragment implements as empty defaults.
 */
package app.fragments;

public interface ActivityCallbacks {

    public void refresh();

    public void onBackPressed();
}
