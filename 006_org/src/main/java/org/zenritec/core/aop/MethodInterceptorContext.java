package org.zenritec.core.aop;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.reactivestreams.Publisher;

/**
 * 描述: 方法拦截器上下文
 */
public interface MethodInterceptorContext extends Serializable {

	/**
	 * 获取代理对象实例
	 *
	 * @return Object
	 */
	Object getTarget();

	/**
	 * 获取被拦截的方法
	 *
	 * @return Method
	 */
	Method getMethod();

	/**
	 * 通过Argument名称获取方法调用参数
	 *
	 * @param name argument name
	 * @return argument value
	 */
	<T> Optional<T> getArgument(String name);

	/**
	 * 执行注解
	 *
	 * @param annotationClass annotationClass
	 * @return 注解
	 */
	<T extends Annotation> T getAnnotation(Class<T> annotationClass);

	/**
	 * 获取参数名称和参数的映射
	 *
	 * @return argument map
	 */
	Map<String, Object> getNamedArguments();

	/**
	 * 获取参数列表
	 *
	 * @return parameter objects
	 */
	Object[] getArguments();

	/**
	 * 处理响应式参数
	 *
	 * @param handler 用于处理Publisher类型参数的函数
	 * @return A boolean indicating whether reactive variants of the arguments were found
	 */
	boolean handleReactiveArguments(Function<Publisher<?>, Publisher<?>> handler);

	/**
	 * @return 方法调用结果.
	 */
	Object getInvokeResult();

	/**
	 * 设置方法调用结果.
	 */
	void setInvokeResult(Object invokeResult);

}
