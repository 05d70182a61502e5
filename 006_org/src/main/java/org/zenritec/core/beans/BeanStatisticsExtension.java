package org.zenritec.core.beans;

import org.springframework.beans.factory.support.RootBeanDefinition;

/**
 * BeanStatisticsExtension factory bean statistics extension support.
 */
public interface BeanStatisticsExtension {

    /**
     * Custom the bean statistics.
     *
     * @param beanName           the spring bean name
     * @param rootBeanDefinition the merged bean definition for the Spring bean
     * @param args               args
     * @param beanStatistics     bean statistics
     */
    void customBeanStatistics(String beanName, RootBeanDefinition rootBeanDefinition, Object[] args,
                              BeanStatistics beanStatistics);
}
