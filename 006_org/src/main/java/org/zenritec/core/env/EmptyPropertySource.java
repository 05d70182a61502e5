/*
 * Spring PropertySource that answers null for every name. It is shared as one lazily created
 * instance named emptyPropertySource, and because its constructors are private, getInstance is the
 * only way to obtain it.
 */
package org.zenritec.core.env;

import org.springframework.core.env.PropertySource;

public class EmptyPropertySource extends PropertySource<Object> {

    private EmptyPropertySource(String name, Object source) {
        super(name, source);
    }

    private EmptyPropertySource(String name) {
        super(name);
    }

    @Override
    public Object getProperty(String name) {
        return null;
    }

    public static EmptyPropertySource getInstance() {
        return EmptyPropertySourceHolder.INSTANCE;
    }

    private static class EmptyPropertySourceHolder {

        private static final EmptyPropertySource INSTANCE = new EmptyPropertySource("emptyPropertySource");
    }
}
