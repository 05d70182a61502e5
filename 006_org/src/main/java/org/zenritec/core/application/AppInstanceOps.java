package org.zenritec.core.application;

/**
 * 应用实例运维信息，由调用方提供。
 */
public interface AppInstanceOps {

    /**
     * @return 运维管理端点的路径前缀（如 /actuator），以此开头的请求不参与流量染色
     */
    String getManagementPrefix();

}
