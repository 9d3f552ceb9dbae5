// Stand-in for com.criteo.events.HomeViewEvent (Criteo events SDK), not served here.
package com.criteo.events;

public class HomeViewEvent extends Event {

    @Override
    public String toString() {
        return "HomeViewEvent";
    }
}
