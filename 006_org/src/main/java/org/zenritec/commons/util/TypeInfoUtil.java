package org.zenritec.commons.util;

import java.lang.reflect.TypeVariable;

import com.google.common.reflect.TypeToken;

public abstract class TypeInfoUtil {

    private TypeInfoUtil() {
    }

    /**
     * The type that the given type binds to the index-th type parameter of genericBase, which it
     * extends or implements.
     */
    public static TypeToken<?> resolveParameter(Class<?> type, Class<?> genericBase, int index) {
        TypeVariable<?>[] parameters = genericBase.getTypeParameters();
        if (index < 0 || index >= parameters.length) {
            throw new IllegalArgumentException(genericBase.getName() + " has no type parameter " + index);
        }
        return TypeToken.of(type).resolveType(parameters[index]);
    }
}
