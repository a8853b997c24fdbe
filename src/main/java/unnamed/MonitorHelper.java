/*
 * Wakes every thread waiting on the lock array; the caller must hold the array's monitor, or
 * notifyAll throws IllegalMonitorStateException.
 */
package unnamed;

final class MonitorHelper {
    static final void signal(int guard, Object[] lock) {
        lock.notifyAll();
    }
}
