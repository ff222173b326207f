/* Stand-in for the host management server's MxToolClient; not the product's code. */
package com.hp.mx.core.client;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The session user's tools: rows of tool_grants, each for one device or, with no device, for all.
 */
public class MxToolClient {
    private String user;

    public MxToolClient(String user) {
        this.user = user;
    }

    public List getToolsForSessionUser() throws MxFailedAuthenticationException, MxInvalidUserException, MxUndefinedUserException {
        return tools("SELECT DISTINCT t.Name, t.MxGUID, t.ToolId FROM tools t JOIN tool_grants g ON g.TOOLKEY = t.TOOLKEY WHERE g.UserName = ? ORDER BY t.Name", user);
    }

    /** The tools the user may run on every one of the nodes. */
    public List getToolsForSessionUserAndNodes(List nodeIDs) {
        List tools = null;
        for (Iterator iter = nodeIDs.iterator(); iter.hasNext();) {
            List forNode = tools("SELECT DISTINCT t.Name, t.MxGUID, t.ToolId FROM tools t JOIN tool_grants g ON g.TOOLKEY = t.TOOLKEY WHERE g.UserName = ? "
                    + "AND (g.DEVICEKEY IS NULL OR g.DEVICEKEY = (SELECT DEVICEKEY FROM devices WHERE MxGUID = ?)) ORDER BY t.Name", user, ((MxObjectID)iter.next()).toString());
            if (tools == null)
                tools = forNode;
            else
                tools.retainAll(forNode);
        }
        return tools == null ? new ArrayList() : tools;
    }

    private List tools(String sql, Object... args) {
        List tools = new ArrayList();
        for (Object[] row : DatabaseManager.getDefaultDatabase().query(sql, args))
            tools.add(new MxTool((String)row[0], (String)row[1], (String)row[2]));
        return tools;
    }
}
