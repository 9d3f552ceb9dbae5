// Stand-in for com.google.android.gms.common.api.GoogleApiClient (play-services-base), not served
// here: only the listener interface LoginFragment implements. ConnectionResult, ApiException and
// the rest of the package come from the served play-services-basement.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
