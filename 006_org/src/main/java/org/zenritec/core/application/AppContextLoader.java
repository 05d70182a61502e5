package org.zenritec.core.application;

import org.springframework.context.ApplicationContext;

/**
 * 描述: 应用上下文加载器
 * <ul>
 *     <li>应用上下文加载主要用于定义应用程序级别的信息封装及配置,如应用模块配置参数,IP加载,应用实例ID等</li>
 *     <li>
 *         应用程序实例的配置是根据以下优先级进行加载和覆盖的:
 *         ApplicationInfo > 环境配置 > 其他
 *     </li>
 *     <li>接口通过优先级区别执行类.</li>
 * </ul>
 */
public interface AppContextLoader {

    /**
     * 应用上下文加载器
     *
     * @param applicationContext 应用上下文
     * @return AppContext
     */
    AppContext load(ApplicationContext applicationContext);

    /**
     * 加载器是否可用状态
     *
     * @param applicationContext 应用上下文
     * @return false or true
     */
    boolean isActive(ApplicationContext applicationContext);

    /**
     * 初始化顺序
     *
     * @return 优先级
     */
    int priority();

    /**
     * @return 应用上下文封装
     */
    AppContext appContext();

}
