package org.zenritec.core.application;

import java.util.List;

/**
 * 应用实例管理器。
 * <b>注意：此接口仅供应用自管理时使用，不推荐在其他系统集成使用。</b>
 *
 */
public interface AppInstanceManager {

    /**
     * 获取应用实例
     *
     * @param serviceId  服务ID
     * @param instanceId 服务实例ID
     * @return 返回 {@link AppInstance}.
     */
    AppInstance getAppInstance(String serviceId, String instanceId);

    /**
     * 获取所有实例。
     *
     * @param serviceId 服务ID
     * @return 所有 {@link AppInstance}
     */
    List<AppInstance> getAllAppInstance(String serviceId);

}
