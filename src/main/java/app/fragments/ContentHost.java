/*
 * Declares the single callback that receives each loaded page's URL.
 */
package app.fragments;

/**
 * A screen that shows web content and is told when a page has loaded.
 */
public interface ContentHost {

    public void onPageLoaded(String url);
}
