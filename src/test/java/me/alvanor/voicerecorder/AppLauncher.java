/*
 * Runs LaunchApp through JUnit and prints each failure's stack trace to stderr. It exits with 0 on
 * success and 1 otherwise, so a script can check the status.
 */
package me.alvanor.voicerecorder;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Command-line entry (test class path): runs LaunchApp inside Robolectric's sandbox. */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "app ran OK" : "app FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
