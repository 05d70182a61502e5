/*
 * Picks a key at random with odds proportional to its weight, using a TreeMap keyed by running
 * totals of the positive weights. random() draws a value below the grand total and returns the
 * entry with the smallest key above it. For example, A=2 and B=3 give keys 2.0→A and 5.0→B, so a
 * draw of 1.5 returns A.
 */
package org.zenritec.core.bootstrap.loadbalancer.strategy;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.tuple.Pair;
import org.zenritec.core.bootstrap.loadbalancer.LoadBalancerException;

public class MapWeightRandom<K, V extends Number> {

  TreeMap<Double, K> weightMap = new TreeMap<>();

  public MapWeightRandom(List<Pair<K, V>> pairs) {
    for (Pair<K, V> pair : pairs) {
      double value = pair.getValue().doubleValue();
      if (value <= 0) {
        continue;
      }
      // Keys are cumulative weights, so each key marks the upper bound of its entry's range.
      double lastWeight = this.weightMap.size() == 0 ? 0 : this.weightMap.lastKey();
      this.weightMap.put(value + lastWeight, pair.getKey());
    }
  }

  public K random() {
    if (null == this.weightMap || this.weightMap.isEmpty()) {
      throw new LoadBalancerException("Weight values are all <= 0 or invalid format");
    }
    // The draw falls in [0, lastKey), so the strictly-greater tail map always has at least one
    // key.
    double randomWeight = this.weightMap.lastKey() * Math.random();
    SortedMap<Double, K> tailMap = this.weightMap.tailMap(randomWeight, false);
    return this.weightMap.get(tailMap.firstKey());
  }
}
