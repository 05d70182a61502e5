package com.welvavex.common;

/**
 * Every public lookup goes through the protected underscore hooks, so a subclass overrides those
 * hooks rather than the public methods. The hooks here return the fixed text "XXX" whatever id or
 * name is passed.
 */
public abstract class BaseContext  {

    //=====================================================
    /** Normal public API methods */

    public String getString(int resId) {
       return _getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
       return _getString(resId, formatArgs);
    }

    public String getString(String resName) {
       return _getString(resName);
    }

    //=====================================================
    /**
     * Protected (internal) methods. Note that these
     * should only be called from  resource-handling methods of the public API
     */

    /** looks up a raw string from the resource pool
     * @param resId The resource id
     */
    protected String _getString(int resId) {
        // The id is ignored, so any id gives the same result until a subclass overrides this.
        return "XXX";
    }

    /** looks up and formats a string from the resource pool
    * @param resId The resource id
    * @param formatArgs varargs containing parameters for the format
    */
    protected String _getString(int resId, Object... formatArgs) {
        return "XXX";
    }

    /** looks up a raw string from the resource pool
     * @param resName The resource name
     */
    protected String _getString(String resName) {
        return "XXX";
    }

    /**
     * The two-argument form stays protected and takes no format arguments.
     */
    protected String getQuantityString(int id, int quantity) {
        return _getQuantityString(id, quantity);
    }

    public String getQuantityString(int id, int quantity, Object... formatArgs) {
       return _getQuantityString(id, quantity, formatArgs);
    }

    protected String _getQuantityString(int id, int quantity) {
        return "XXX";
    }

    protected String _getQuantityString(int id, int quantity, Object... formatArgs) {
        return "XXX";
    }

}
