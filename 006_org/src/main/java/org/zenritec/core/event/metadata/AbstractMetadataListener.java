/*
 * Common base for metadata listeners that joins Spring's listener contract with MetadataListener
 * and gives each subclass a logger named after its runtime class.
 */
package org.zenritec.core.event.metadata;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;

public abstract class AbstractMetadataListener<E extends MetadataApplicationEvent> implements ApplicationListener<E>, MetadataListener<E> {

    protected Logger log = LoggerFactory.getLogger(getClass());

}
