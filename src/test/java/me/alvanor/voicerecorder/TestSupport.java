package me.alvanor.voicerecorder;

import java.lang.reflect.Field;

/** Helpers the tests share. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Drops a singleton kept in a static field, so the next call opens it on this test's files. */
    public static void resetSingleton(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
