/*
 * Holds one user attribute: its name, its value as text, the last time it was tracked and its data
 * type name. Equality and hashing use only name and value. Two attributes that differ only in
 * tracked time or data type therefore compare equal and hash alike.
 */
package k.p.b.model;

import androidx.annotation.RestrictTo;

import java.util.Date;

import app.engage.core.DateUtils;

/**
 * Describes a user attribute set or updated by the application.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MoEAttribute {

    public String name;
    public String value;
    public long lastTrackedTime;
    public String dataType;

    public MoEAttribute(String name, String value, long lastTrackedTime, String dataType) {
        this.name = name;
        this.value = value;
        this.lastTrackedTime = lastTrackedTime;
        this.dataType = dataType;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        MoEAttribute that = (MoEAttribute) o;
        // Name and value are dereferenced without null checks, so a null name or value throws
        // NullPointerException here and in hashCode.
        if (!name.equals(that.name)) return false;

        return value.equals(that.value);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MoEAttribute{name='").append(name).append('\'')
                .append(", value='").append(value).append('\'')
                .append(", lastTrackedTime=").append(DateUtils.format(new Date(lastTrackedTime)))
                .append(", dataType='").append(dataType).append('\'')
                .append('}');
        return sb.toString();
    }
}
