/* Stand-in for the host management server's MxSessionManager; not the product's code. */
package com.hp.mx.portal.ui;

import com.hp.mx.core.client.MxDynamicStatusClient;
import com.hp.mx.core.client.MxToolClient;

/** The portal session's clients. */
public class MxSessionManager {
    private String user;

    public MxSessionManager(String user) {
        this.user = user;
    }

    public MxDynamicStatusClient getDynamicStatusClient() {
        return new MxDynamicStatusClient();
    }

    public MxToolClient getToolClient() {
        return new MxToolClient(user);
    }
}
