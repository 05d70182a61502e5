package org.zenritec.commons.model.ext;

/**
 * What can be recorded of an enum constant: its name and ordinal beside the ExBase fields.
 */
public class ExEnum extends ExBase {

    private static final long serialVersionUID = 6118467520337961392L;

    private String name;

    private Integer ordinal;

    public ExEnum() {
    }

    public ExEnum(Enum<?> value) {
        super(value);
        if (value != null) {
            this.name = value.name();
            this.ordinal = value.ordinal();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(Integer ordinal) {
        this.ordinal = ordinal;
    }
}
