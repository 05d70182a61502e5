/*
 * A named rule whose content, in a given data format, can be turned into Spring properties.
 */
package org.zenritec.core.bootstrap.rule;

import java.io.IOException;
import java.util.Map;

import org.springframework.core.env.MapPropertySource;
import org.zenritec.core.bootstrap.rule.parser.DataParsers;

public interface AppRule {

  String getRuleKey();

  String getRuleDataType();

  String getRuleContent();

  /**
   * DataParsers parses the content by its data type. A null result gives no property source, and
   * any other result becomes a source named by the rule key.
   */
  default MapPropertySource toPropertySource() throws IOException {
    Map<String, Object> params = DataParsers.parseData(getRuleContent(), getRuleDataType());
    if (params != null) {
      return new MapPropertySource(getRuleKey(), params);
    }
    return null;
  }
}
