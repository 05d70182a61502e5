/*
 * Defines a set of named environment types, each marked as production or not, and keeps registries
 * of every instance created. Each constructor call appends the instance to an ordered list and its
 * name to a name list. It also stores the instance under its lower-cased name unless that key is
 * taken, so valueOf looks names up case-insensitively and the first type registered under a name
 * wins. Subclasses can add types through the protected constructor.
 */
package org.zenritec.core.application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zenritec.commons.util.Strings;

/**
 * 应用程序环境类型
 *
 */
public class AppEnvType {

    /**
     * The constructor fills these registries while the constants below are initialised, so the
     * registries must be declared, and thus created, before those constants.
     */
    private final static List<AppEnvType> TYPES = new ArrayList<>();
    private final static List<String> ENV_TYPES = new ArrayList<>();
    private final static Map<String, AppEnvType> TYPES_MAP = new HashMap<>();

    public final static AppEnvType DEFAULT = new AppEnvType("default", false);
    public final static AppEnvType DEV = new AppEnvType("dev", false);
    public final static AppEnvType TEST = new AppEnvType("test", false);
    public final static AppEnvType TEST1 = new AppEnvType("test1", false);
    public final static AppEnvType TEST2 = new AppEnvType("test2", false);
    public final static AppEnvType TEST3 = new AppEnvType("test3", false);
    public final static AppEnvType BENCHMARK = new AppEnvType("benchmark", false);
    public final static AppEnvType UAT = new AppEnvType("uat", false);
    public final static AppEnvType AB_TEST = new AppEnvType("abTest", false);
    public final static AppEnvType GRAY = new AppEnvType("gray", false);
    public final static AppEnvType CANARY = new AppEnvType("canary", false);
    public final static AppEnvType BLUE_GREEN = new AppEnvType("blue-green", false);
    public final static AppEnvType STAGE = new AppEnvType("stage", false);
    /**
     * Among these constants, only PROD, RELEASE and GA are created with productionMode true.
     */
    public final static AppEnvType PROD = new AppEnvType("prod", true);
    public final static AppEnvType RELEASE = new AppEnvType("release", true);
    public final static AppEnvType GA = new AppEnvType("ga", true);
    public final static AppEnvType SANDBOX = new AppEnvType("sandbox", false);

    private final String envType;
    private final String envTypeUpperCase;
    private final boolean productionMode;

    protected AppEnvType(String envType, boolean productionMode) {
        this.envType = envType;
        // Upper-casing uses the default locale, and a null envType makes this line throw.
        this.envTypeUpperCase = this.envType.toUpperCase();
        this.productionMode = productionMode;
        TYPES.add(this);
        ENV_TYPES.add(this.envType);
        // putIfAbsent keeps the first type for a name. A later subclass instance named "DEV" still
        // appears in types() and envTypes(), but valueOf("dev") keeps returning the DEV constant.
        TYPES_MAP.putIfAbsent(this.envType.toLowerCase(), this);
    }

    public final String envType() {
        return envType;
    }

    public final String envTypeUpperCase() {
        return envTypeUpperCase;
    }

    public boolean productionMode() {
        return productionMode;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same three fields that equals compares, using 1231 and 1237 for
        // productionMode as Boolean.hashCode does.
        result = prime * result + ((envType == null) ? 0 : envType.hashCode());
        result = prime * result + ((envTypeUpperCase == null) ? 0 : envTypeUpperCase.hashCode());
        result = prime * result + (productionMode ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requiring the exact class means a subclass instance never equals a base AppEnvType, even
        // with the same name and mode.
        if (getClass() != obj.getClass())
            return false;
        AppEnvType other = (AppEnvType) obj;
        if (envType == null) {
            if (other.envType != null)
                return false;
        } else if (!envType.equals(other.envType))
            return false;
        if (envTypeUpperCase == null) {
            if (other.envTypeUpperCase != null)
                return false;
        } else if (!envTypeUpperCase.equals(other.envTypeUpperCase))
            return false;
        if (productionMode != other.productionMode)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "AppEnvType [envType=" + envType + ", envTypeUpperCase=" + envTypeUpperCase + ", productionMode=" + productionMode + "]";
    }

    /**
     * 根据环境类型字符串（不区分大小写），返回实际环境类型，如环境类型字符串为空或未定义，则返回 {@code null}。
     *
     * @param envType 环境类型字符串
     * @return 环境类型
     */
    public static AppEnvType valueOf(String envType) {
        // A null result from trimToNull returns null. Otherwise the text is lower-cased, so "PROD"
        // and "prod" both find PROD, and an unregistered name gets null from the map.
        String type = Strings.trimToNull(envType);
        if (null == type) {
            return null;
        }
        type = type.toLowerCase();
        return TYPES_MAP.get(type);
    }

    /**
     * Read-only views over the live lists, so types registered later still show up in them.
     */
    public static List<AppEnvType> types() {
        return Collections.unmodifiableList(TYPES);
    }

    public static List<String> envTypes() {
        return Collections.unmodifiableList(ENV_TYPES);
    }

}
