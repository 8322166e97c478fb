/*
 * Stand-in for the support library's object pools, which support-v4 19.1.0 lacks and Fresco 1.3.0
 * calls: a pool keeps up to a fixed number of released objects for reuse.
 */
package android.support.v4.util;

public final class Pools {

    public interface Pool<T> {
        T acquire();

        boolean release(T instance);
    }

    public static class SimplePool<T> implements Pool<T> {
        private final Object[] mPool;
        private int mPoolSize;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (mPoolSize == 0) {
                return null;
            }
            mPoolSize--;
            T instance = (T) mPool[mPoolSize];
            mPool[mPoolSize] = null;
            return instance;
        }

        @Override
        public boolean release(T instance) {
            // Unlike the support library, which throws IllegalStateException on an instance
            // already in the pool, this stub has no such check and pools duplicates.
            if (mPoolSize == mPool.length) {
                return false;
            }
            mPool[mPoolSize++] = instance;
            return true;
        }
    }

    public static class SynchronizedPool<T> extends SimplePool<T> {

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public synchronized T acquire() {
            return super.acquire();
        }

        @Override
        public synchronized boolean release(T instance) {
            return super.release(instance);
        }
    }
}
