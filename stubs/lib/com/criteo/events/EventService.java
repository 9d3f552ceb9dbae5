// Stand-in for com.criteo.events.EventService (Criteo events SDK), not served here.
// Plain: nothing is sent. Each sent event is kept in memory (all services share one list) with
// the country and language the service was made with.
package com.criteo.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventService {

    private static final List<String> SENT = new ArrayList<>();

    private final String country;
    private final String language;
    private String accountName;

    public EventService(Context context) {
        this(context, null, null);
    }

    /**
     * The context is ignored here, unlike the SDK, which needs it to send events.
     */
    public EventService(Context context, String country, String language) {
        this.country = country;
        this.language = language;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void send(Event event) {
        synchronized (SENT) {
            SENT.add(event + " country=" + country + " language=" + language
                    + (accountName == null ? "" : " account=" + accountName));
        }
    }

    /** For tests: one line per sent event, in order. */
    public static List<String> getSentEvents() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }
}
