/*
 * Abstract String-to-String HashMap for registration details, declaring nothing beyond its
 * serialization version.
 */
package org.zenritec.core.application;

import java.util.HashMap;

/**
 * 描述应用程序注册信息的类 {@linkplain AppRegistryInfo} 定义了应用程序注册信息的基本属性及方法。
 *
 */
public abstract class AppRegistryInfo extends HashMap<String, String> {

    private static final long serialVersionUID = -8904129418279689366L;
}
