// Stand-in for the logistics SDK's index field definition (not available here).
package com.cyvaren.kmc.klo.logistics.data;

import java.io.Serializable;

public class FieldType implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum DataType { STRING, INT, FLOAT, BOOL, DATE, EMAIL, URL }

    private final String name;
    private final DataType dataType;
    private String displayName;
    private String defaultValue;
    private String min = "";
    private String max = "";
    private String[] options = new String[0];
    private boolean required;
    private boolean hidden;
    private boolean readOnly;
    private boolean forceMatch;

    public FieldType(String name, DataType dataType) {
        this.name = name;
        this.dataType = dataType;
        this.displayName = name;
    }

    public String getName() { return name; }
    public DataType getDataType() { return dataType; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getDefault() { return defaultValue; }
    public void setDefault(String defaultValue) { this.defaultValue = defaultValue; }
    /** The least value, or for text the least length; "" when there is none. */
    public String getMin() { return min; }
    public void setMin(String min) { this.min = min; }
    /** The greatest value, or for text the greatest length; "" when there is none. */
    public String getMax() { return max; }
    public void setMax(String max) { this.max = max; }
    public String[] getOptions() { return options; }
    public void setOptions(String[] options) { this.options = options; }
    public boolean isRequired() { return required; }
    public void setRequired(boolean required) { this.required = required; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isReadOnly() { return readOnly; }
    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
    public boolean isForceMatch() { return forceMatch; }
    public void setForceMatch(boolean forceMatch) { this.forceMatch = forceMatch; }
}
