package com.welvavex.common.sqlite.android;

/**
 * Constants mirroring the android BaseColumns.
 */
public interface BaseColumns {

    /**
     * The unique ID for a row.
     * <P>Type: INTEGER (long)</P>
     */
    public static final String _ID = "_id";

    /**
     * The count of rows in a directory.
     * <P>Type: INTEGER</P>
     */
    public static final String _COUNT = "_count";

}
