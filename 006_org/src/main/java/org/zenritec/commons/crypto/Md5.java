package org.zenritec.commons.crypto;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public abstract class Md5 {

    private Md5() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; a null text is hashed as the empty text.
     */
    public static String md5Hex(String data) {
        return DigestUtils.md5DigestAsHex((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
    }
}
