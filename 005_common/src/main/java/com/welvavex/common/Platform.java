package com.welvavex.common;

import com.welvavex.common.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * There is one process-wide instance, held in a static field and replaced by setInstance. Static
 * helpers such as isAndroid read it.
 */
public abstract class Platform {

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    public static final int LENGTH_INDEFINITE = 2;

    protected static Platform instance;

    public enum PlatformName {
        Android(1),
        iOS(2),
        JavaFX(3);

        int id;

        PlatformName(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Define the names of any special files which are not managed by the application
     * but which should be included in a backup
     * @return a non-null array of files (could be an empty array)
     */
    public String[] getExtraFilesToRestore() {
        return new String[0];
    }

    /**
     * Indicates if an SD Card is available
     * @return true if external memory is present and available
     */
    public boolean isExternalMemoryAvailable() {
        return false;
    }

    /**
     * Get a platform specific cast of the instance object. If you're getting
     * a cast error, then the instance set by the subclass probably isn't the correct
     * class.
     * @param <T> concrete Platform class
     * @return a correctly cast platform
     */
    @SuppressWarnings("unchecked")
    public static <T extends Platform> T getInstance() {
        // The cast is unchecked. A wrong subclass fails with ClassCastException where the caller
        // assigns the result, not here. Before setInstance is called this returns null.
        return (T) instance;
    }

    public static void setInstance(Platform platform) {
        instance = platform;
    }

    public int lsof() {
        return -1;
    }

    public abstract File getDocumentRoot();
    public abstract File getExternalCacheRoot();
    public abstract File getInternalDocumentRoot();
    public abstract File getExternalDocumentRoot();
    public abstract File getRemoveableDocumentRoot();

    public abstract PlatformName getPlatformName();


    public abstract BaseContext getBaseContext();

    /** looks up a raw string from the resource pool
     * @param resId The resource id
    * @return the raw string
    * NOTE: Use this method with care. There are very few uses where this
    *       should be considered instead of a normal { @link #getString(int) } call.
    */
    public String getRawString(int resId) {
        // This goes straight to the context hook, so it skips the format step and any override of
        // this class's _getString.
        return getBaseContext()._getString(resId);
    }

    public String getString(int resId) {
        // The cast makes this call pass a null array to the varargs overload, not an array holding
        // one null element.
        return _getString(resId, (Object[]) null);
    }

    public String getString(int resId, Object... formatArgs) {
        return _getString(resId, formatArgs);
    }

    public String getString(String resName) {
        return _getString(resName);
    }

    public abstract int getIdentifier(String name, String defType, String defPackage);

    protected String _getString(int resId, Object... formatArgs) {
        return getBaseContext().getString(resId, formatArgs);
    }

    protected String _getString(String resName) {
        return getBaseContext().getString(resName);
    }

    public String getQuantityString(int resId, int quantity) {
        // This binds to the varargs overload with an empty argument array.
        return _getQuantityString(resId, quantity);
    }

    public String getQuantityString(int id, int quantity, Object... formatArgs) {
        return _getQuantityString(id, quantity, formatArgs);
    }

    protected String _getQuantityString(int id, int quantity, Object... formatArgs) {
        return getBaseContext().getQuantityString(id, quantity, formatArgs);
    }

    public int getColor(int id) {
        return 0;
    }


    public abstract void showToast(CharSequence message, int length);

    /**
     * Displays a toast with a unique key.
     * @param message
     * @param length
     * @param tag used as a unique id for this alert
     * @param minimumLoggingLevel if logging is set to at least this Log level, this should be 'false'
     */
    public abstract void showToast(CharSequence message, int length, String tag, Integer minimumLoggingLevel);

    /**
     * Displays a toast with an action.
     * @param message
     * @param length    LENGTH_SHORT = 0;
     *                  LENGTH_LONG = 1;
     *                  LENGTH_INDEFINITE = 2; (Show forever)
     * @param action the action offered with the toast
     * @param important
     */
    public abstract void showToast(CharSequence message, int length, ToastAction action, boolean important);


    public void showToast(int resId, int length) {
        showToast(getString(resId), length);
    }

    public void showToast(int resId, int length, String tag) {
        // A null minimum logging level is passed, so this toast is keyed only by tag.
        showToast(getString(resId), length, tag, null);
    }

    public abstract void showError(String title, String message);

    public abstract String getVersionAndBuild();

    /**  Return the application's version name as a human readable string
     * for instance "v1.0.0" no build number information */
    public abstract String getVersion();

    /**
     * @deprecated use {@link #foreground(Runnable)}
     * @param r
     */
    @Deprecated
    public final void runOnUiThread(Runnable r) {
        foreground(false, r);
    }

    /**
     * @deprecated use {@link #foreground(boolean, Runnable)}
     * @param allowImmediateExecution
     * @param r
     */
    @Deprecated
    public final void runOnUiThread(boolean allowImmediateExecution, Runnable r) {
        foreground(allowImmediateExecution, r);
    }

    /**
     * Run an operation on the UI Thread. (a.k.a. The foreground).
     *
     * @param r runnable to be run on the foreground
     */
    public final void foreground(Runnable r) {
        foreground(false, r);
    }

    /**
     * Run an operation on the foreground, (a.k.a. main thread / UI Thread)
     *
     * Note that unless you have a real reason to allow immediate execution,
     * YOU SHOULD NOT set 'allowImmediateExecution' to true. If set and the
     * caller is already on the main thread, the runnable is executed immediately.
     *
     * @param r
     * @param allowImmediateExecution
     */
    public final void foreground(boolean allowImmediateExecution, Runnable r) {

        // Both conditions are needed. Without the flag, even a caller already on the main thread
        // has the runnable queued through foregroundImplementation, not run inline.
        if (allowImmediateExecution && isMainThread()) {
            r.run();
        } else {
            foregroundImplementation(r);
        }

    }

    protected abstract void foregroundImplementation(Runnable r);


    /** Start background execution on a separate thread
    *
    * @param r The prepared Runnable object to execute
    */
   public abstract void background(Runnable r);

    public boolean isNull(Object obj) {
        return obj == null;
    }

    public abstract boolean isMainThread();

    public void dumpHeap() {
    }

    public abstract InputStream loadResourceAsStream(String resource) throws IOException;


    public String loadResourceAsString(String resource) {
        InputStream stream = null;
        Scanner scanner = null;

        try {
            //noinspection TryFinallyCanBeTryWithResources
            stream = loadResourceAsStream(resource);

            if (stream != null) {
                // The "\A" delimiter matches only at input start, so the whole stream is read as
                // one token. An empty stream gives null.
                scanner = new Scanner(stream).useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : null;
            }
        } catch(IOException e) {
            // IOException is logged and gives null, as does a null stream. Callers must handle
            // null.
            LogUtils.e("Failed to load resource: " + resource, e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    //no feasible way of handling this
                }
            }
        }

        return null;
    }

    public String getPackageName() {
        return "com.welvavex.unity";
    }

    /**
     * @return true if and only if the platform is /currently/ detected to be MacOS
     */
    public static boolean isMacOS() {
        // This is a substring test on the JVM property, so "Mac OS X" matches.
        String os = System.getProperty("os.name").toLowerCase();
        return os.indexOf( "mac") >= 0;
    }

    /**
     * @return true iff the platform is Windows
     */

    public static boolean isWindows() {
        String os = System.getProperty("os.name").toLowerCase();
        return os.indexOf( "windows") >= 0;

    }

    public static boolean isAndroid() {
        // This needs setInstance to have been called first. Otherwise getInstance returns null and
        // this throws NullPointerException.
        return getInstance().getPlatformName() == PlatformName.Android;
    }

    public String getDisplayVersion() {
        return "getDisplayVersion";
    }

    public abstract void migratePreferencesToDB();
}
