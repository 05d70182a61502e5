package org.zenritec.core.config.conf;

/**
 * 配置数据监听
 */
public interface ConfHandlerListener {

    /**
     * 配置数据监听
     */
    void receive(String data);
}
