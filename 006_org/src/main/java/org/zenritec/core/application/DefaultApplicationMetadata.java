package org.zenritec.core.application;

import java.util.Map;

/**
 * 应用信息元数据默认实现类
 *
 */
public class DefaultApplicationMetadata extends AbstractApplicationMetadata {

    private static final long serialVersionUID = -4635998618087909723L;

    /**
     * Constructors are private, so instances come only from the newMetadata factories.
     */
    private DefaultApplicationMetadata() {
    }

    private DefaultApplicationMetadata(Map<? extends String, ? extends String> m) {
        super(m);
    }

    /**
     * 实例化 {@link DefaultApplicationMetadata}
     *
     * @return 新的 {@link DefaultApplicationMetadata} 实例
     */
    public static DefaultApplicationMetadata newMetadata() {
        return new DefaultApplicationMetadata();
    }

    /**
     * 使用提供的应用信息元数据实例化
     *
     * @param metadata 应用信息元数据
     * @return 新的 {@link DefaultApplicationMetadata} 的实例
     */
    public static DefaultApplicationMetadata newMetadata(ApplicationInfoMetadata metadata) {
        // Both overloads hand the given entries to the superclass constructor. This overload lets
        // existing metadata be passed directly.
        return new DefaultApplicationMetadata(metadata);
    }

    /**
     * 使用提供的元数据实例化
     *
     * @param metadata 元数据
     * @return 新的 {@link DefaultApplicationMetadata} 的实例
     */
    public static DefaultApplicationMetadata newMetadata(Map<String, String> metadata) {
        return new DefaultApplicationMetadata(metadata);
    }

}
