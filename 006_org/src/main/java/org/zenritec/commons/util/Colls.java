/*
 * Static factories for common collections, plus a null-tolerant copy and an emptiness check. Each
 * call returns a new mutable instance, so callers never share state through these methods.
 */
package org.zenritec.commons.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class Colls {

    private Colls() {
    }

    /**
     * The ConcurrentHashMap it returns rejects null keys and null values with
     * NullPointerException.
     */
    public static <K, V> ConcurrentMap<K, V> concurrentMap() {
        return new ConcurrentHashMap<>();
    }

    public static <K, V> LinkedHashMap<K, V> linkedHashMap() {
        return new LinkedHashMap<>();
    }

    /**
     * initialCapacity goes straight to LinkedHashMap, so a negative value makes it throw
     * IllegalArgumentException.
     */
    public static <K, V> LinkedHashMap<K, V> linkedHashMap(int initialCapacity) {
        return new LinkedHashMap<>(initialCapacity);
    }

    public static <E> List<E> list() {
        return new ArrayList<>();
    }

    /**
     * A new list holding the collection's elements; a null collection gives an empty list.
     */
    public static <E> List<E> list(Collection<? extends E> coll) {
        return coll == null ? new ArrayList<>() : new ArrayList<>(coll);
    }

    /**
     * True for null as well as for a collection with no elements, so callers can skip a separate
     * null check.
     */
    public static boolean emptyColl(Collection<?> coll) {
        return coll == null || coll.isEmpty();
    }
}
