package com.tencent.fresco.imagepipeline.cache;

import java.util.function.Predicate;
import com.tencent.fresco.common.references.CloseableReference;

import androidx.annotation.Nullable;

/**
 * A cache interface.
 *
 * It maps a key to a value.
 *
 * @param <K> identifying the cached data
 * @param <V> cached data
 */
public interface MemoryCache<K, V> {

  /**
   * Caches the given value under the given key.
   *
   * @param key key
   * @param valueRef value reference
   * @return a value reference, or null
   */
  @Nullable
  CloseableReference<V> cache(K key, CloseableReference<V> valueRef);

  /**
   * Gets item with the given key from the cache.
   *
   * @param key key
   * @return an item if present
   */
  @Nullable
  CloseableReference<V> get(final K key);

  /**
   * Removes an entry corresponding to the given key.
   *
   * @param key key
   */
  void removeByCacheKey(final K key);

  /**
   * Removes all of the cached values based on some criteria
   *
   * @param predicate The predicate to check if an item should be removed
   * @return number of entries removed from the cache
   */
  int removeAll(Predicate<K> predicate);

  /**
   * Checks if there is a value inside the cache whose key matches the predicate.
   *
   * @param predicate The predicate to match keys against
   */
  boolean contains(Predicate<K> predicate);
}
