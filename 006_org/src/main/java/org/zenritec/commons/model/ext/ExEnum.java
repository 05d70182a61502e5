package org.zenritec.commons.model.ext;

/**
 * What can be recorded of an enum constant: its name beside the ExBase fields.
 */
public class ExEnum extends ExBase {

    private static final long serialVersionUID = 6118467520337961392L;

    private String name;

    public ExEnum(Enum<?> value) {
        super(value);
        if (value != null) {
            this.name = value.name();
        }
    }

    public String getName() {
        return name;
    }
}
