// Stand-in for org.linphone.LinphonePreferences (a class of the linphone-android app, never a
// library artifact): only its AccountBuilder, as LinphoneCallActivity.createAccount uses it.
// saveNewAccount adds the account to the core, which then registers it (see LinphoneCore).
package org.linphone;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;

public class LinphonePreferences {

    public static class AccountBuilder {
        private final LinphoneCore lc;
        private String username;
        private String domain;
        private String password;

        public AccountBuilder(LinphoneCore lc) {
            this.lc = lc;
        }

        public AccountBuilder setUsername(String username) {
            this.username = username;
            return this;
        }

        public AccountBuilder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public AccountBuilder setPassword(String password) {
            this.password = password;
            return this;
        }

        /**
         * This setter and those below it ignore their argument, while the app's builder keeps each
         * value for saveNewAccount. Only username, domain and password reach the core here.
         */
        public AccountBuilder setHa1(String ha1) {
            return this;
        }

        public AccountBuilder setUserId(String userId) {
            return this;
        }

        public AccountBuilder setDisplayName(String displayName) {
            return this;
        }

        public AccountBuilder setPrefix(String prefix) {
            return this;
        }

        public AccountBuilder setProxy(String proxy) {
            return this;
        }

        public AccountBuilder setOutboundProxyEnabled(boolean enabled) {
            return this;
        }

        public AccountBuilder setAvpfRRInterval(int interval) {
            return this;
        }

        public AccountBuilder setTransport(LinphoneAddress.TransportType transport) {
            return this;
        }

        public void saveNewAccount() throws LinphoneCoreException {
            if (lc == null) {
                throw new LinphoneCoreException("No core");
            }
            lc.addAccount(username, domain, password);
        }
    }
}
