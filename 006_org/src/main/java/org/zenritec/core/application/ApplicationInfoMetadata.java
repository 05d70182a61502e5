package org.zenritec.core.application;

import java.util.Map;

/**
 * 应用信息元数据：描述应用程序额外信息的 Map（键、值均为字符串）。
 *
 * @see DefaultApplicationMetadata
 */
public interface ApplicationInfoMetadata extends Map<String, String> {

    /**
     * Shared metadata of {@link AppInstance#EMPTY} and of an unset cluster: read it, never write into it.
     */
    ApplicationInfoMetadata EMPTY_METADATA = DefaultApplicationMetadata.newMetadata();

    String getMetadata(String key);

    String getMetadata(String key, String defalutValue);

    ApplicationInfoMetadata addMetadata(String key, String value);

    ApplicationInfoMetadata addMetadataIfAbsent(String key, String value);

    ApplicationInfoMetadata addMetadatas(ApplicationInfoMetadata metadatas);

    ApplicationInfoMetadata addMetadatas(Map<String, String> metadatas);

}
