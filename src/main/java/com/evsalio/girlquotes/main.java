/*
 * Runs every module's _process_globals at most once per process; the flag is set before the calls,
 * so after a failure, which is rethrown unchecked, they are not tried again.
 */
package com.evsalio.girlquotes;

public class main {
    private static boolean processGlobalsRun = false;

    // Runs the process globals of every module, once per process.
    public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
            main.processGlobalsRun = true;
            try {
                showquote._process_globals();
                starter._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
