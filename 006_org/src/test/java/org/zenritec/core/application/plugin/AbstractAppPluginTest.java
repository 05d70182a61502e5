/*
 * Checks how DefaultAppPlugin formats its info line from setters and metadata and reads its weight
 * from metadata.
 */
package org.zenritec.core.application.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.zenritec.core.application.metadata.GenericMetadata;

class AbstractAppPluginTest {

    @Test
    void pluginInfoPrefersSettersOverMetadataAndChains() {
        DefaultAppPlugin plugin = new DefaultAppPlugin();
        plugin.getMetadata().addMetadata(AppPluginMetadata.ID, "p1").addMetadata(AppPluginMetadata.APP_ID, "meta-app")
                .addMetadata(GenericMetadata.HOST, "h").addMetadata(GenericMetadata.PORT, "81")
                .addMetadata(GenericMetadata.WEIGHT, "5");
        plugin.setAppId("app").setAppServiceId("svc").setZone("z1");

        // The setter's app overrides the metadata meta-app, host and port join as h:81, and Group
        // falls back to default.
        assertEquals("first -> [ID=p1][AppID=app][AppServiceID=svc][Host=h:81][Zone=z1][Group=default]",
                plugin.getPluginInfo("first"));
        assertEquals(5, plugin.getWeight());
        // A blank title drops the prefix, parts without values such as Host and Zone are left out,
        // and unset ids print as null.
        assertEquals("[ID=null][AppID=null][AppServiceID=null][Group=default]",
                new DefaultAppPlugin().getPluginInfo(" "));
    }
}
