/*
 * Contract for recording a named event with a Bundle of parameters.
 */
package unnamed;

import android.os.Bundle;

public interface EventLogger{
   void logEvent(String eventName,Bundle params);
}
