/*
 * Maps long keys to values held through weak references, so a stored value can be
 * garbage-collected and then reads return null. The Locked methods (put, get, remove) take the
 * internal mutex themselves. The Unlocked ones (set, fetch) leave locking to the caller, who can
 * hold it through lock() and unlock() across several calls.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Long-keyed cache that holds its values through weak references.
 */
public class WeakReferenceCache<T> implements Cache<Long, T> {
    /**
     * Holds references rather than values, so an entry can stay in the map after its value has
     * been collected.
     */
    private final LruMap<Reference<T>> references = new LruMap<>();
    private final ReentrantLock mutex = new ReentrantLock();

    @Override
    public void remove(Long key) {
        mutex.lock();
        try {
            references.remove(key);
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void set(Long key, T value) {
        storeUnlocked(key, value);
    }

    /**
     * Takes no lock; safe only while the caller holds lock() or uses the cache from a single
     * thread.
     */
    public void storeUnlocked(long key, T value) {
        references.put(key, new WeakReference<>(value));
    }

    public void storeLocked(long key, T value) {
        mutex.lock();

        try {
            references.put(key, new WeakReference<>(value));
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void put(Long key, T value) {
        storeLocked(key, value);
    }

    @Override
    public T fetch(Long key) {
        return fetchUnlocked(key);
    }

    public T fetchUnlocked(long key) {
        Reference<T> ref = references.get(key);

        if (ref != null) {
            // May return null even though the key is present, if the value has already been
            // collected.
            return ref.get();
        }

        return null;
    }

    public T fetchLocked(long key) {
        Reference<T> ref;
        // Only the map lookup is guarded; dereferencing the weak reference needs no lock.
        mutex.lock();
        try {
            ref = references.get(key);
        } finally {
            mutex.unlock();
        }

        if (ref != null) {
            return ref.get();
        }

        return null;
    }

    @Override
    public T get(Long key) {
        return fetchLocked(key);
    }

    @Override
    public void trim(int threshold) {
        // Delegates to the map without taking the mutex.
        references.trim(threshold);
    }

    @Override
    public void lock() {
        mutex.lock();
    }

    @Override
    public void unlock() {
        mutex.unlock();
    }
}
