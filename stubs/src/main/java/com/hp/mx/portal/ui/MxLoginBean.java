/* Stand-in for the host management server's MxLoginBean; not the product's code. */
package com.hp.mx.portal.ui;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxToolClient;

import java.util.Locale;

/** The signed-in portal user and the locale of the login. */
public class MxLoginBean {
    private Locale locale;
    private MxSessionManager sessionManager;

    public MxLoginBean(String user, Locale locale) {
        this.locale = locale;
        sessionManager = new MxSessionManager(user);
    }

    public Locale getLocale() {
        return locale;
    }

    public MxNodeClient getNodeClient() {
        return new MxNodeClient();
    }

    public MxQueryClient getQueryClient() {
        return new MxQueryClient();
    }

    public MxSessionManager getMxSessionManager() {
        return sessionManager;
    }

    public MxToolClient getToolCtlr() {
        return sessionManager.getToolClient();
    }
}
