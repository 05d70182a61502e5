package org.zenritec.core.context.ext;

/**
 * Where a piece of configuration comes from: its parent's source info, its resource and line.
 */
public interface SourceInfo<P extends SourceInfo<?>> {

    /**
     * The enclosing source info, or null for a root.
     */
    P getParent();

    ResourceResolver.Resource getSource();

    /**
     * The line within the source, or -1 when unknown.
     */
    int getLineNumber();
}
