// Stand-in for the CC library's (com.billy.cc, not served by any registry) component interface:
// a component answers the calls made to its name.
package com.billy.cc.core.component;

public interface IComponent {
    /** The name callers pass to CC.obtainBuilder. */
    String getName();

    /**
     * Handles one call. Returns false when the result has been sent with CC.sendCCResult already,
     * true when it will be sent later.
     */
    boolean onCall(CC cc);
}
