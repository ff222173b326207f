/* Stand-in for the host management server's SnmpResponseVarBind; not the product's code. */
package com.hp.mx.core.protocol.snmp;

/** One varbind of a reply; an error varbind has no oid or value. */
public class SnmpResponseVarBind {
    private int id;
    private String oid;
    private String value;

    public SnmpResponseVarBind(int id, String oid, String value) {
        this.id = id;
        this.oid = oid;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public boolean isError() {
        return oid == null;
    }

    public String getOid() {
        return oid;
    }

    public String getValue() {
        return value;
    }

    /** The value as a number, or -1 when it is none. */
    public int getIntValue() {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
