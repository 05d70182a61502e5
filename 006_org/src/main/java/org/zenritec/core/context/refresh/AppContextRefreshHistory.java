/*
 * Keeps a bounded, newest-first log of refreshes. Each addRefreshRecord call stamps the current
 * time, hashes the data with MD5 and pushes a Record to the front, then drops the oldest once the
 * size exceeds maxSize. getRecords hands out the live list itself. The cap starts at
 * AppRefreshInfo's default and is only checked on add, so lowering it later trims at most one
 * entry per add.
 */
package org.zenritec.core.context.refresh;

import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.zenritec.commons.concurrent.ConcurrentDateFormat;
import org.zenritec.commons.crypto.Md5;

public class AppContextRefreshHistory {

    private final LinkedList<Record> records = new LinkedList<>();

    private final ConcurrentDateFormat dateFormat = new ConcurrentDateFormat("yyyy-MM-dd HH:mm:ss");

    private int maxSize = AppRefreshInfo.DEFAULT_HISTORY_MAX_SIZE;

    public AppContextRefreshHistory() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public AppContextRefreshHistory setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public void addRefreshRecord(String data, String dataId, String... dataArgs) {
        // Delegates with a null last map.
        addRefreshRecord(data, dataId, null, dataArgs);
    }

    public void addRefreshRecord(String data, String dataId, Map<String, Object> last, String... dataArgs) {
        records.addFirst(new Record(dateFormat.format(new Date()),
            dataId,
            md5(data),
            last,
            dataArgs));

        // Example: with maxSize 20, the 21st add pushes the size to 21 and the oldest record is
        // removed, leaving 20.
        if (records.size() > getMaxSize()) {
            records.removeLast();
        }

    }

    public LinkedList<Record> getRecords() {
        return records;
    }

    private String md5(String data) {
        return Md5.md5Hex(data);
    }

    /**
     * One log entry: formatted time, data id, MD5 hex of the data and the extra arguments.
     */
    static class Record {

        private final String timestamp;

        private final String dataId;

        private final String[] dataArgs;

        private final String md5;

        Record(String timestamp, String dataId, String md5, Map<String, Object> last, String... dataArgs) {
            this.timestamp = timestamp;
            this.dataId = dataId;
            this.md5 = md5;
            this.dataArgs = dataArgs;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getDataId() {
            return dataId;
        }

        public String[] getDataArgs() {
            return dataArgs;
        }

        public String getMd5() {
            return md5;
        }

    }

}
