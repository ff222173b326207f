/* Stand-in for the host management server's NodeStatusManager; not the product's code. */
package com.hp.mx.core.nodemanager;

public class NodeStatusManager {
    private static NodeStatusManager defaultManager = new NodeStatusManager();

    public static NodeStatusManager getDefaultManager() {
        return defaultManager;
    }

    public NodeStatus getNodeStatus(int deviceKey) throws MxUndefinedNodeException {
        return new NodeStatus(MxNode.find("DEVICEKEY", Integer.valueOf(deviceKey)).getOverallStatus());
    }
}
