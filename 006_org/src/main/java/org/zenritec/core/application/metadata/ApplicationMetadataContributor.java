/*
 * Fills the running app instance's shared metadata map once at startup and exposes it afterwards.
 * The init step first copies the metadata from ApplicationInfo, then passes that same live map to
 * each customizer, so a customizer sees the copied entries and can overwrite them.
 */
package org.zenritec.core.application.metadata;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.ApplicationInfo;

public class ApplicationMetadataContributor {

    private ApplicationInfo applicationInfo;

    private AppContext appContext;

    List<ApplicationMetadataCustomizer> metadataCustomizers;

    public ApplicationMetadataContributor(ApplicationInfo applicationInfo, AppContext appContext,
            List<ApplicationMetadataCustomizer> customizers) {
        this.metadataCustomizers = customizers;
        this.applicationInfo = applicationInfo;
        this.appContext = appContext;
    }

    @PostConstruct
    public void init() {
        // The copy runs before the customizers so that their entries win over ApplicationInfo's on
        // any duplicate key.
        appContext.getAppInstance().getAppMetadata().putAll(applicationInfo.getMetadata());
        // A null customizer list is allowed and only skips the customization step.
        if (metadataCustomizers != null) {
            metadataCustomizers.forEach(c -> c.addMetadata(appContext.getAppInstance().getAppMetadata()));
        }
    }

    /**
     * Returns the app instance's map itself rather than a snapshot, so changes made through it are
     * shared.
     */
    public Map<String, String> getAll() {
        return this.appContext.getAppInstance().getAppMetadata();
    }

}
