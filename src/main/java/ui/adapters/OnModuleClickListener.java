/*
 * Callback receiving the home module whose image was tapped.
 */
package ui.adapters;

import com.renmetra.webservice.response.model.HomeModule;

public interface OnModuleClickListener {
    void onModuleClick(HomeModule item);
}
