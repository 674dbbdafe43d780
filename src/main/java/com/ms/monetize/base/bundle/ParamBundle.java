package com.ms.monetize.base.bundle;

import android.util.SparseArray;

/**
 * The params storage.
 */
public class ParamBundle {

    /**
     * SparseArray keeps keys sorted, so keyAt and valueAt walk the entries in ascending key order.
     */
    private final SparseArray<Object> values = new SparseArray<>();

    /**
     * Instances come only from create and copyOf.
     */
    private ParamBundle() {}

    /**
     * Creates an empty {@code ParamBundle} instance.
     */
    public static ParamBundle create() {
        return new ParamBundle();
    }

    /**
     * Creates a params bundle which copies of an existing params bundle data.
     */
    public static ParamBundle copyOf(ParamBundle bundle) {
        // The copy is shallow: both bundles hold the same value objects.
        return create().putAll(bundle);
    }

    /**
     * Returns the value associated with {@code key} if the bundle contains such a key;
     * otherwise, returns {@code defaultValue}.
     */
    public static <T> T valueOrDefault(ParamBundle bundle, int key, T defaultValue) {
        if (bundle != null) {
            // containsKey is checked first so that an explicitly stored null is returned as null,
            // not replaced by the default.
            if (!bundle.containsKey(key)) {
                return defaultValue;
            }
            return bundle.get(key);
        }
        return defaultValue;
    }

    /**
     * Returns the value associated with {@code key}, or null if there is no
     * value for the key.
     *
     * @param key The key wants to query.
     */
    public <T> T get(int key) {
        //noinspection unchecked
        return (T) values.get(key);
    }

    /**
     * Returns the value associated with {@code key}, or {@code defaultValue} if
     * there is no mapping for the key.
     * <p>
     * This method is useful if the key has naturally primitive value or
     * differentiation between unset keys and null values of the object is not
     * necessary, otherwise use {@link #valueOrDefault(ParamBundle, int, Object)}.
     * </p>
     *
     * @param key          The key wants to query.
     * @param defaultValue The default value to return.
     */
    public <T> T getOrDefault(int key, T defaultValue) {
        //noinspection unchecked
        return (T) values.get(key, defaultValue);
    }

    /**
     * Returns the copy of the bundle data.
     */
    public ParamBundle copy() {
        return ParamBundle.copyOf(this);
    }

    /**
     * Maps the specified {@code key} to the specified {@code value} in the bundle.
     *
     * @param key   The key to set.
     * @param value The value to set.
     */
    public ParamBundle put(int key, Object value) {
        // append is quick when the key is above all existing keys. Otherwise it acts like put, and
        // a key stored twice keeps only the last value.
        values.append(key, value);
        return this;
    }

    /**
     * Appends all of the mappings from the specified {@code ParamBundle bundle}
     * to this bundle.
     *
     * @param bundle The bundle wants to append.
     */
    public ParamBundle putAll(ParamBundle bundle) {
        // Entries from the argument overwrite same-key entries here. A null argument throws
        // NullPointerException.
        for (int i = 0, size = bundle.size(); i < size; ++i) {
            values.append(bundle.keyAt(i), bundle.valueAt(i));
        }
        return this;
    }

    /**
     * Returns whether the bundle contains the specified key.
     *
     * @param key The key to check
     */
    public boolean containsKey(int key) {
        return values.indexOfKey(key) >= 0;
    }

    /**
     * Returns the number of bundle values.
     */
    public int size() {
        return values.size();
    }

    /**
     * Return the key at the given index.
     * <p>
     * The elements at index {@code 0} ... {@code size()-1} are the key of the bundle.
     * </p>
     *
     * @param index The desired index, must be between {@code 0} and {@code size()-1}.
     */
    public int keyAt(int index) {
        return values.keyAt(index);
    }

    /**
     * Return the value at the given index.
     * <p>
     * The elements at index {@code 0} ... {@code size()-1} are the value of the bundle.
     * </p>
     *
     * @param index The desired index, must be between {@code 0} and {@code size()-1}.
     */
    public Object valueAt(int index) {
        return values.valueAt(index);
    }

    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }

        // The buffer is pre-sized at 28 characters per entry, e.g. 280 for 10 entries, and grows
        // if that is not enough.
        StringBuilder buffer = new StringBuilder(28 * size());
        buffer.append('{');
        for (int i = 0; i < size(); ++i) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            if (value != ParamBundle.this) {
                buffer.append(value);
            } else {
                // No need for recursive definitions
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    @Override
    public Object clone() {
        // This does not call super.clone; it returns a shallow copy from copy().
        return copy();
    }

}
