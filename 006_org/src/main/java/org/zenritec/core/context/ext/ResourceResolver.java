package org.zenritec.core.context.ext;

import java.io.IOException;
import java.io.InputStream;

/**
 * Finds configuration resources by location.
 */
public interface ResourceResolver {

    /**
     * The resource at the location, or null when there is none.
     */
    Resource getResource(String location);

    /**
     * A resolved resource: Spring's resource under the location it was asked for.
     */
    class Resource {

        private final String location;

        private final org.springframework.core.io.Resource resource;

        public Resource(String location, org.springframework.core.io.Resource resource) {
            this.location = location;
            this.resource = resource;
        }

        public String getLocation() {
            return location;
        }

        public InputStream getInputStream() throws IOException {
            return resource.getInputStream();
        }

        @Override
        public String toString() {
            return location;
        }
    }
}
