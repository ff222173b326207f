/* Stand-in for the host management server's IdentificationComponent; not the product's code. */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.DebugSubsystem;

public class IdentificationComponent {
    public static DebugSubsystem identificationDebug = new DebugSubsystem(IdentificationComponent.class);
}
