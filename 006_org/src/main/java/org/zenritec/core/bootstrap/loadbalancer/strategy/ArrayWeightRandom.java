package org.zenritec.core.bootstrap.loadbalancer.strategy;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Weights are read once into an array here, while the pair list itself is kept and used to map the
 * chosen index back to its key.
 */
public class ArrayWeightRandom<K, V extends Number> {

  private double[] weights;
  private List<Pair<K, V>> pairs;

  public ArrayWeightRandom(List<Pair<K, V>> pairs) {
    this.weights = new double[pairs.size()];
    for (int i = 0; i < pairs.size(); i++) {
      this.weights[i] = pairs.get(i).getValue().doubleValue();
    }
    this.pairs = pairs;
  }

  public K random() {
    int index = this.getIndex(weights);
    return this.pairs.get(index).getKey();
  }

  /**
   * With weights {2, 0, 3} the rows become {0, 2}, {0, 0}, {2, 5} and the total is 5.
   */
  public int getIndex(double[] weights) {
    // Each row holds the index and the running total of the positive weights up to it.
    double[][] weightHolder = new double[weights.length][2];
    double totalWeight = 0d;
    for (int i = 0; i < weights.length; i++) {
      // Skipped rows keep {0, 0}; since a row matches only a hit below its running total, they
      // are never matched in the loop below.
      if (weights[i] <= 0) {
        continue;
      }
      totalWeight += weights[i];
      weightHolder[i][0] = i;
      weightHolder[i][1] = totalWeight;
    }
    // nextDouble throws IllegalArgumentException when the total is not positive, as with an empty
    // array or all weights <= 0.
    double hitWeight = ThreadLocalRandom.current().nextDouble(totalWeight);
    for (double[] row : weightHolder) {
      if (hitWeight < row[1]) {
        return (int) row[0];
      }
    }
    // Reached only when the hit is above every running total.
    return (int) weightHolder[0][0];
  }
}
