/*
 * Calls a reflected static method with a value from a stored object plus a flag captured at
 * construction, then writes the returned long into a shared object while holding that object's
 * lock.
 */
package com.google.android.gms.internal.ads;

import java.lang.reflect.InvocationTargetException;

public final class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwxw extends Wwwwwwwwwwwwwwwwwwxw {
    private final boolean Wwwwwwwwwwwwwwww;

    public Wwwwwwwwwwwwwwwwwwwwwwwwwwwwxw(
            Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwx displayContext,
            String key,
            String encryptedValue,
            Wwwwwwwwwwm metadata,
            int displayType,
            int keyType) {
        super(
                displayContext,
                "6CULVgyWOH82iLGcKn5rh8N75AqCrKeqiHuFUWI8W3RSLolOGMDqAOnKtNTX1AFe",
                "R2RBJfxfdXZyH4kWmH3CYK5g20DhfXioszVJ9FTqzrY=",
                metadata,
                displayType,
                61);
        // Read once here, so each later invocation passes the same flag.
        this.Wwwwwwwwwwwwwwww = displayContext.Wwwwwwwwwwwwwwww();
    }

    @Override
    protected final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() throws IllegalAccessException, InvocationTargetException {
        // The null receiver means a static method; a null result fails when unboxed.
        long timestamp = (Long) this.Wwwwwwwwwwwwwwwwwww.invoke(
                null,
                this.Wwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(),
                this.Wwwwwwwwwwwwwwww);

        // Writes synchronize on the target itself.
        synchronized (this.Wwwwwwwwwwwwwwwwwwww) {
            this.Wwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwww(timestamp);
        }
    }
}
