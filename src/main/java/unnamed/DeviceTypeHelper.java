/*
 * Classifies the running device from the system UI mode, using a manager that initialize stores
 * once.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public final class DeviceTypeHelper {

    private static UiModeManager uiModeManager;

    public static void initialize(Context context) {
        if (context != null) {
            uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        }
    }

    /**
     * Needs an earlier initialize call with a non-null context. Television mode maps to CTV,
     * normal mode to MOBILE, and every other mode to OTHER.
     */
    public static DeviceType getDeviceType() {
        switch (uiModeManager.getCurrentModeType()) {
            case Configuration.UI_MODE_TYPE_TELEVISION:
                return DeviceType.CTV;
            case Configuration.UI_MODE_TYPE_NORMAL:
                return DeviceType.MOBILE;
            default:
                return DeviceType.OTHER;
        }
    }
}
