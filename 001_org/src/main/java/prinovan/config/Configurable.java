/*
 * Declares one method through which an object receives a PropertiesWrapper of settings.
 */
package prinovan.config;

public interface Configurable 
{
	public void setConfiguration(PropertiesWrapper config);
}
