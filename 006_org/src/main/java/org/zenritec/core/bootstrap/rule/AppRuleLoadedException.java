/*
 * Unchecked exception for rule-loading failures; the property source locator wraps any error
 * raised while loading rules in one.
 */
package org.zenritec.core.bootstrap.rule;

public class AppRuleLoadedException extends RuntimeException {

  private static final long serialVersionUID = 4858374659120764079L;

  public AppRuleLoadedException() { }

  public AppRuleLoadedException(String message) {
    super(message);
  }

  public AppRuleLoadedException(String message, Throwable cause) {
    super(message, cause);
  }

  public AppRuleLoadedException(Throwable cause) {
    super(cause);
  }

  /**
   * Lets subclasses turn off suppressed exceptions or stack-trace capture.
   */
  protected AppRuleLoadedException(
      String message,
      Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }
}
