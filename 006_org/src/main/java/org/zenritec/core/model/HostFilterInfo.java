/*
 * Serializable value object holding a filter type, a list of filter values and a map of named
 * value lists. Its setters return this, so several fields can be set in one expression. Equality
 * and hash code both use all three fields.
 */
package org.zenritec.core.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HostFilterInfo implements Serializable {
    private static final long serialVersionUID = -3951044772704446135L;

    private FilterType filterType;
    private List<String> filterValueList;
    /**
     * Starts as an empty LinkedHashMap, which keeps insertion order. The getter returns this live
     * map, and setFilterMap may replace it with another map or null.
     */
    private Map<String, List<String>> filterMap = new LinkedHashMap<>();

    public FilterType getFilterType() {
        return filterType;
    }

    public HostFilterInfo setFilterType(FilterType filterType) {
        this.filterType = filterType;
        return this;
    }

    public List<String> getFilterValueList() {
        return filterValueList;
    }

    public HostFilterInfo setFilterValueList(List<String> filterValueList) {
        this.filterValueList = filterValueList;
        return this;
    }

    public Map<String, List<String>> getFilterMap() {
        return filterMap;
    }

    public HostFilterInfo setFilterMap(Map<String, List<String>> filterMap) {
        this.filterMap = filterMap;
        return this;
    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier combination over the same three fields that equals compares,
        // with a null field counting as 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((filterMap == null) ? 0 : filterMap.hashCode());
        result = prime * result + ((filterType == null) ? 0 : filterType.hashCode());
        result = prime * result + ((filterValueList == null) ? 0 : filterValueList.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires the exact same class, so an instance of a subclass never equals a
        // HostFilterInfo.
        if (getClass() != obj.getClass()) return false;
        HostFilterInfo other = (HostFilterInfo) obj;
        if (filterMap == null) {
            if (other.filterMap != null) return false;
        } else if (!filterMap.equals(other.filterMap)) return false;
        if (filterType != other.filterType) return false;
        if (filterValueList == null) {
            if (other.filterValueList != null) return false;
        } else if (!filterValueList.equals(other.filterValueList)) return false;
        return true;
    }

    @Override
    public String toString() {
        return "HostFilterInfo [filterType=" + filterType + ", filterValueList=" + filterValueList + ", filterMap=" + filterMap + "]";
    }

}
