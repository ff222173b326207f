/* Stand-in for the host management server's MxTool; not the product's code. */
package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;

/** A row of the tools table. */
public class MxTool {
    private String name;
    private String guid;
    private String toolId;

    public MxTool(String name, String guid, String toolId) {
        this.name = name;
        this.guid = guid;
        this.toolId = toolId;
    }

    public String getName() {
        return name;
    }

    public MxObjectID getObjectID() {
        return new MxObjectID(new MxGUID(guid));
    }

    /** Only "tool-id" is kept, from the ToolId column. */
    public String getClientAttribute(String attribute) {
        return "tool-id".equals(attribute) ? toolId : null;
    }

    public boolean equals(Object other) {
        return other instanceof MxTool && guid.equals(((MxTool)other).guid);
    }

    public int hashCode() {
        return guid.hashCode();
    }
}
