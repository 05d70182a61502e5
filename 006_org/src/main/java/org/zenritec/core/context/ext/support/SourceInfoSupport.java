package org.zenritec.core.context.ext.support;

import org.zenritec.commons.util.Asserts;
import org.zenritec.core.context.ext.ResourceResolver;
import org.zenritec.core.context.ext.SourceInfo;

/**
 * Support class for {@link SourceInfo} implementations.
 *
 */
public class SourceInfoSupport<P extends SourceInfo<?>> implements SourceInfo<P> {

    private final P parent;

    private ResourceResolver.Resource source;

    /**
     * -1 means no line number is known; only positive values are stored.
     */
    private int lineNumber = -1;


    /**
     * A root source info. getParent returns null only for instances made this way.
     */
    public SourceInfoSupport() {
        this.parent = null;
    }

    public SourceInfoSupport(P parent) {
        // A null parent is rejected here, so the one-argument constructor always yields a non-null
        // parent.
        this.parent = Asserts.assertNotNull(parent, "no parent sourceInfo provided");
    }

    @Override
    public P getParent() {
        return this.parent;
    }

    public SourceInfo<P> setSource(ResourceResolver.Resource source) {
        // Passing -1 resets any line number set earlier.
        return setSource(source, -1);
    }

    /**
     * Set the source and the line number. The line number is kept only when a source is given and the number is
     * positive, otherwise it is reset to -1.
     *
     * @param source the source resource
     * @param lineNumber the line number within the source
     * @return this source info
     */
    public SourceInfo<P> setSource(ResourceResolver.Resource source, int lineNumber) {
        this.source = source;
        this.lineNumber = source != null && lineNumber > 0 ? lineNumber : -1;
        return this;
    }

    @Override
    public ResourceResolver.Resource getSource() {
        return this.source;
    }

    @Override
    public int getLineNumber() {
        return this.lineNumber;
    }

    @Override
    public String toString() {
        if (this.source != null) {
            if (lineNumber > 0) {
                // For example, a source that prints as "a.xml" with line 12 gives "a.xml (line
                // 12)".
                return this.source + " (line " + lineNumber + ")";
            }
            return this.source.toString();
        }

        // With no source, the line number is never shown because it is always -1 here.
        return getClass().getSimpleName();
    }
}
