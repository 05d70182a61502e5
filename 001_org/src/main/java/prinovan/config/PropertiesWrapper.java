package prinovan.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Lookup tries each context prefix in order, then the bare key. Each try checks the primary values
 * first, then each fallback in list order.
 */
public class PropertiesWrapper implements Cloneable
{
	private volatile Properties props;
	private final List<Properties> fallBackList = new ArrayList<Properties>();
	private volatile String[] contextList = new String[0];
	
	public PropertiesWrapper()
	{
		this(new Properties());
	}
	
	public PropertiesWrapper(Properties props)
	{
		// The Properties are cloned, so later changes by the caller do not affect this config.
		this.props = cloneProperties(props);
	}
	
	public PropertiesWrapper(String resourceName)
	{
		props = loadProperties(resourceName);	
	}
	
	private PropertiesWrapper( PropertiesWrapper reference)
	{
		props = cloneProperties(reference.props);
		fallBackList.addAll(reference.fallBackList);
		contextList = reference.contextList.clone();
	}
	
	public PropertiesWrapper(PropertiesWrapper reference, PropertiesWrapper fallBack)
	{
		this.props = cloneProperties(reference.props);
		// Only the fallback's primary values are copied. Its own fallbacks and contexts are not
		// carried over.
		this.fallBackList.add(fallBack.cloneProperties());
	}
	
	@Override
	public synchronized PropertiesWrapper clone()
	{
		PropertiesWrapper newConfig = new PropertiesWrapper(this);
		for(Properties fallBackProps : fallBackList)
		{
			newConfig.fallBackList.add((Properties)fallBackProps.clone());
		}
		newConfig.setContext(contextList.clone());
		return newConfig;
	}
	
	/**
	 * Returns a new Properties object that represents the 
	 * primary values for this config.
	 * 
	 * Note, changes to this will NOT affect this config object.
	 */
	public Properties cloneProperties()
	{
		return cloneProperties(props);
	}
	
	private Properties cloneProperties(Properties props)
	{
		if( props == null ) return null;
		Properties newProps = (Properties)props.clone();
		return newProps;
	}
	
	/**
	 * Moves the current primary properties to the top of the fallback list
	 * and makes a clone of the reference's properties the new primary values.
	 * 
	 * The reference will be cloned, changes will NOT affect the pushed reference,
	 * but will affect this object. (Until push*() is called again.)
	 * @param reference
	 */
	public synchronized void pushProperties( PropertiesWrapper reference)
	{
		// Index 0 puts the old primary ahead of older fallbacks, so repeated pushes act as a stack
		// searched newest first.
		fallBackList.add(0, props);
		props = cloneProperties(reference.props);
	}

	public synchronized void setContext(String... contextList)
	{
		// The array is stored as given, so later changes to it alter lookups.
		this.contextList = contextList;
	}
	
	public synchronized void setContext(Class<?> type, String... additionalContexts)
	{
		int addLen = additionalContexts.length;
		String[] newContextList = new String[2 + addLen];
		
		// The full class name is tried before the simple name. For example, type x.Foo plus "dev"
		// gives {"x.Foo","Foo","dev"}.
		newContextList[0] = type.getName();
		newContextList[1] = type.getSimpleName();
		
		if( addLen > 0 )
		{
			System.arraycopy(additionalContexts, 0, newContextList, 2, addLen);
		}
		
		this.contextList = newContextList;
	}

	public String getValue(String key)
	{
		// Check the context list.
		String value, testKey;
		int contextCount = contextList.length;
		for(int n=0; n < contextCount; n++)
		{
			// For example, contexts {"a.Foo","Foo"} and key "port" try "a.Foo.port", then
			// "Foo.port", then "port". A prefixed key found only in a fallback still wins over a
			// bare key in the primary.
			testKey = contextList[n] + "." + key;
			value = getPropertyValue(testKey);
			if( value != null )
			{
				return value;
			}
		}
		
		// Now check the property itself.
		return getPropertyValue(key);
	}
	
	private String getPropertyValue(String key)
	{
		// Check the main instance variable first.
		String value = props.getProperty(key);
		// Fallbacks are consulted only when the primary has no value for the key.
		if( value == null )
		{
			// Check the fallback list.
			int fallBackCount = fallBackList.size();
			Properties fallBackProps;
			for(int n=0; n < fallBackCount; n++)
			{
				fallBackProps = fallBackList.get(n);
				value = fallBackProps.getProperty(key);
				if( value != null) return value;
			}
		}
		return value;
	}
	
	/** Gets a string property with a default of "".
	 * @param key
	 * @return
	 */
	public String getString(String key)
	{
		return getString(key,"");
	}
	
	public String getString(String key, String defaultValue)
	{
		String value = getValue(key);
		if( value != null )
		{
			return value;
		}
		return defaultValue;
	}
	
	@Deprecated
	public String getStr(String key)
	{
		return getString(key,"");
	}
	
	@Deprecated
	public String getStr(String key, String defaultValue)
	{
		return getString(key,defaultValue);
	}

	/** Gets a boolean property with a default of false.
	 * @param key
	 * @return
	 */
	public boolean getBool(String key)
	{
		return getBool(key,false);
	}

	public boolean getBool(String key, boolean defaultValue)
	{
		String value = getValue(key);
		if( value != null )
		{
			// Only "yes" or "true", in any case, give true. Any other present value, including "1"
			// or "", gives false rather than the default.
			return value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true");
		}
		return defaultValue;
	}
	
	/** Gets an integer property with a default of 0.
	 * @param key
	 * @return
	 */
	public int getInt(String key)
	{
		return getInt(key,0);
	}

	public int getInt(String key, int defaultValue)
	{
		String value = getValue(key);
		if( value != null )
		{
			try
			{
				return Integer.valueOf(value);
			}
			catch(NumberFormatException ex)
			{
				// A malformed value throws instead of returning the default. Dates and enums
				// behave the same way.
				throw new RuntimeException("Unable to return " + key + " as an integer.", ex);
			}
		}
		
		return defaultValue;
	}

	/** Gets an enumeration.
	 * You must supply the default value which will provide the 
	 * type of the enumeration. 
	 * 
	 * The config value is upper-cased and must match the enumerator
	 * name to return a value other than the default.
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public <E extends Enum> E getEnum(String key, E defaultValue)
	{ 
		String value = getValue(key);
		if( value != null )
		{
			try
			{
				// defaultValue must be non-null because its enum type selects the constants. Since the
				// value is upper-cased, only upper-case constant names can match.
				return (E)Enum.valueOf(defaultValue.getDeclaringClass(), value.toUpperCase());
			}
			catch(IllegalArgumentException ex)
			{
				throw new RuntimeException(key + " " + value + " is not a valid Enum value.", ex);
			}
		}
		return defaultValue;
	}
	
	/** Gets a date property in the form mm/dd/yyyy.
	 * @param key
	 * @return
	 */
	public Date getDate(String key)
	{
		return getDate(key,null);
	}

	/** Gets a date property in the form mm/dd/yyyy.
	 * @param key
	 * @return
	 */
	public Date getDate(String key, Date defaultValue)
	{
		String value = getValue(key);
		if( value != null )
		{
			try
			{
				// A new formatter is made on each call because SimpleDateFormat is not
				// thread-safe.
				SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
				return format.parse(value);				
			}
			catch(ParseException ex)
			{
				throw new RuntimeException("Unable to return " + key + " as a Date.", ex);
			}
		}
		
		return defaultValue;
	}
	
	/** Gets an array property.
	 * Defaults to null.
	 * Strings are delimited by ';'.
	 * @param key
	 * @return
	 */
	public String[] getArray(String key)
	{
		return getArray(key,null);
	}

	/** Gets an array property.
	 * Defaults to defaultValue.
	 * Split values are delimited by ';'.
	 * @param key
	 * @return
	 */
	public String[] getArray(String key, String[] defaultValue)
	{
		String[] array = defaultValue;
		// A null default lets an absent key be told apart from an empty value.
		String value = getString(key,null);
		if( value != null )
		{
			// For example, "a;;b" gives {"a","","b"}. String.split drops trailing empty entries,
			// and "" gives {""}.
			array = value.split(";");
		}
		
		return array;		
	}
	
	/** Gets an integer array property.
	 * Defaults to an empty array.
	 * Values are delimited by ';'.
	 * @param key
	 * @return
	 */
	public int[] getIntArray(String key)
	{
		return getIntArray(key, new int[0]);
	}

	/** Gets an integer array property.
	 * Defaults to defaultValue.
	 * Values are delimited by ';'.
	 * @param key
	 * @return
	 */
	public int[] getIntArray(String key, int[] defaultValue)
	{
		String value = getString(key,null);
		if( value != null )
		{
			String[] vals = value.split(";");
			int[] array = new int[vals.length];
			int n = 0;
			try
			{
				while( n < vals.length )
				{
					array[n] = Integer.valueOf(vals[n]);
					n++;
				}
			}
			catch(NumberFormatException ex)
			{
				String message = "Unable to return " + key;
				if( n == 0 ) message += " as a list of integers.";
				else message += " element " + (n+1) + " as an integer.";
				throw new IllegalArgumentException(message,ex);
			}
			return array;
		}
		
		return defaultValue;		
	}
	
	/** Loads the named properties resource.
	 * The method searches conf, ../conf, the current directory, and the class path.
	 * @param resourceName
	 * @return
	 */
	private static Properties loadProperties(String resourceName)
	{
		Properties props = new Properties();
		loadProperties(resourceName,props);
		return props;
	}
	
	private static Exception lastException = null;

	/** Loads the named properties resource into props.
	 * The method searches conf, ../conf, the current directory, and the class path.
	 * @param resourceName
	 * @param props
	 */
	private static void loadProperties(String resourceName, Properties props)
	{
		// Search these paths for local properties
		// in the order supplied.
		String[] pathList = new String[]{"conf","../conf","."};
		// A leading "/" or a ":" marks the name as absolute. With a null parent, File uses the
		// name exactly as given.
		if( resourceName.startsWith("/") || resourceName.contains(":") )
		{
			// This is an absolute path.
			pathList = new String[]{null};
		}
		
		// Find the properties.
		InputStream in = openProperties(pathList,resourceName);
		
		// The class path is searched only after the local paths, so a file on disk overrides a
		// resource of the same name.
		if( in == null )
		{
			// Didn't find it locally.
			// Now check the class paths.
			
			// First the thread class loader
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			in = loader.getResourceAsStream(resourceName);
		}
		
		if( in == null )
		{
			throw new MissingResourceException(
					resourceName + " not found.\n" +
					"Class path is: " + System.getProperty("java.class.path"),
					"", 
					resourceName);
		}
		
		try
		{
			props.load(in);
		}
		catch(IOException e)
		{
			throw new RuntimeException("Failed to load " + resourceName, e);
		}
		finally
		{
			try
			{
				in.close();
			}
			catch(IOException ignored)
			{
				// Nothing useful to do if closing fails.
			}
		}
	}
	
	private static InputStream openProperties(String[] pathList, String resourceName) 
	{
		InputStream in = null;
		// The first existing file wins. If one cannot be opened, the search moves on to the next
		// path.
		for(String path : pathList)
		{
			try
			{
				File resource = new File(path, resourceName);
				if( resource.exists() )
				{
					in = new FileInputStream(resource);
					return in;
				}
			}
			catch(FileNotFoundException ex)
			{
				// Remember the failure and try the next path.
				lastException = ex;
			}
		}
		return in;
	}
}
