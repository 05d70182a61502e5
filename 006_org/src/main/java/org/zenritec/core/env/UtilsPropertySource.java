package org.zenritec.core.env;

import org.springframework.core.env.PropertySource;
import org.zenritec.commons.util.Utils;

/**
 * A {@link PropertySource} that is backed by the {@link Utils}.
 *
 */
public class UtilsPropertySource extends PropertySource<Utils> {

    public UtilsPropertySource(final String name) {
        super(name);
    }

    public UtilsPropertySource(final String name, final Utils source) {
        super(name, source);
    }

    /**
     * Always null, whatever the Utils source holds, so this source contributes no properties.
     */
    @Override
    public Object getProperty(final String name) {
        return null;
    }
}
