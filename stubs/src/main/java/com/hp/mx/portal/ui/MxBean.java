/* Stand-in for the host management server's MxBean; not the product's code. */
package com.hp.mx.portal.ui;

/** Base of the portal's page beans. */
public class MxBean {
    protected MxLoginBean myLoginBean;

    public void initialize(MxLoginBean loginBean, String className) {
        myLoginBean = loginBean;
    }

    /** Escapes text for an HTML page; null gives "". */
    public String htmlSafe(String text) {
        if (text == null)
            return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
