// Stand-in for com.criteo.events.DeeplinkEvent (Criteo events SDK), not served here.
package com.criteo.events;

public class DeeplinkEvent extends Event {

    private final String deeplinkUri;

    public DeeplinkEvent(String deeplinkUri) {
        this.deeplinkUri = deeplinkUri;
    }

    @Override
    public String toString() {
        return "DeeplinkEvent " + deeplinkUri;
    }
}
