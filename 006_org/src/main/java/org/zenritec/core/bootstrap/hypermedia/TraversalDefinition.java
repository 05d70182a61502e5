/*
 * Contract for building a Traverson traversal from a given Traverson.
 */
package org.zenritec.core.bootstrap.hypermedia;

import org.springframework.hateoas.client.Traverson;

public interface TraversalDefinition {
    Traverson.TraversalBuilder buildTraversal(Traverson traverson);
}
