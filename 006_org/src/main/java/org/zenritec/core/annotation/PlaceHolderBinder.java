package org.zenritec.core.annotation;

/**
 * 描述:占位符适配器
 */
public interface PlaceHolderBinder {

    /**
     * 处理占位符
     *
     * @param placeholder
     * @return String
     */
    String bind(String placeholder);
}
