/* Stand-in for the host management server's MxObjectID; not the product's code. */
package com.hp.mx.core.objectmodel;

public class MxObjectID {
    private MxGUID guid;

    public MxObjectID(MxGUID guid) {
        this.guid = guid;
    }

    public MxGUID getGUID() {
        return guid;
    }

    public String toString() {
        return guid.toString();
    }

    public boolean equals(Object other) {
        return other instanceof MxObjectID && guid.equals(((MxObjectID)other).guid);
    }

    public int hashCode() {
        return guid.hashCode();
    }
}
