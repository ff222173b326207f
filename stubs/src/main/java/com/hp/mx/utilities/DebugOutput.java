/* Stand-in for the host management server's DebugOutput; not the product's code. */
package com.hp.mx.utilities;

public class DebugOutput {

    public static void log(DebugSubsystem subsystem, int level, String message) {
        if (subsystem.check(level))
            subsystem.log(message);
    }
}
