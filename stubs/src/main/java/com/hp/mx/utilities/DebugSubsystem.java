/* Stand-in for the host management server's DebugSubsystem; not the product's code. */
package com.hp.mx.utilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/** A debug channel of the host; it writes to the log4j logger named after its class. */
public class DebugSubsystem {
    private Logger logger;

    public DebugSubsystem(Class owner) {
        logger = Logger.getLogger(owner.getName());
    }

    /** Every level maps to log4j's DEBUG. */
    public boolean check(int level) {
        return logger.isEnabledFor(Level.DEBUG);
    }

    public void log(String message) {
        logger.debug(message);
    }

    public void fine(String message) {
        logger.debug(message);
    }

    public void finest(String message) {
        logger.debug(message);
    }

    public void exception(Object problem) {
        if (problem instanceof Throwable)
            logger.error("exception", (Throwable)problem);
        else
            logger.error(problem);
    }
}
