package org.zenritec.example;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.zenritec.core.web.remote.RemoteApiVersionUtil;
import org.zenritec.core.web.remote.annotation.RemoteApiController;
import org.zenritec.core.web.remote.annotation.RemoteApiVersion;
import org.zenritec.core.web.remote.model.RemoteApiResultWrapper;

/**
 * A remote API endpoint: GET /remote/echo?text=hi[&fail=true][&version=2.0]. The framework sets the
 * Platform-* headers on its answer; without a version parameter the schema version is the one that
 * {@code @RemoteApiVersion} declares.
 */
@RemoteApiController
@RemoteApiVersion("1.0")
public class RemoteEchoController {

    @GetMapping("/remote/echo")
    public RemoteApiResultWrapper<String> echo(@RequestParam(defaultValue = "") String text,
            @RequestParam(defaultValue = "false") boolean fail, @RequestParam(required = false) String version)
            throws NoSuchMethodException {
        String schemaVersion = version != null ? version
                : RemoteApiVersionUtil.getFirstValue(getClass(), getClass().getMethod("echo", String.class,
                        boolean.class, String.class));
        return fail ? new RemoteApiResultWrapper<>(schemaVersion, false, "400", "echo refused", text)
                : new RemoteApiResultWrapper<>(schemaVersion, true, "0", "ok", text);
    }
}
