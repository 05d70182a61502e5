/*
 * Unchecked exception for AOP proxy failures; each of its four constructors passes its message and
 * cause straight to RuntimeException.
 */
package org.zenritec.core.aop;

/**
 * 描述: AOP的代理异常
 */
public class AopProxyException extends RuntimeException {

	private static final long serialVersionUID = -5500744077034592112L;

	public AopProxyException() {
	}

	public AopProxyException(String message) {
		super(message);
	}

	public AopProxyException(String message, Throwable cause) {
		super(message, cause);
	}

	public AopProxyException(Throwable cause) {
		super(cause);
	}
}
