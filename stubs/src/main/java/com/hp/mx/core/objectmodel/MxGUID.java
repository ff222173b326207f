/* Stand-in for the host management server's MxGUID; not the product's code. */
package com.hp.mx.core.objectmodel;

public class MxGUID {
    private String guid;

    public MxGUID(String guid) {
        this.guid = guid;
    }

    public String toString() {
        return guid;
    }

    public boolean equals(Object other) {
        return other instanceof MxGUID && String.valueOf(guid).equalsIgnoreCase(((MxGUID)other).guid);
    }

    public int hashCode() {
        return String.valueOf(guid).toLowerCase().hashCode();
    }
}
