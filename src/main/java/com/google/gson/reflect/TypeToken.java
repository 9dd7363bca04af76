package com.google.gson.reflect;

import com.google.gson.internal.$Gson$Types;
import com.sytetec.render.SpriteDraw;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeToken
{
    private Type type;
    private Class rawType;
    private int typeHash;

    /**
     * Takes the type from the first type argument of the generic superclass. A superclass that is
     * a plain Class has no argument and is rejected.
     */
    protected TypeToken()
    {
        // The type argument is read from the generic superclass
        Class clazz = TypeToken.this.getClass();
        Type genericSuperclass = clazz.getGenericSuperclass();
        if (genericSuperclass instanceof Class)
        {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
        // The canonical form lets equal types built by different routes compare and hash alike.
        type = $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
        rawType = $Gson$Types.getRawType(type);
        // The hash is computed once here, since type is only assigned in the constructors.
        typeHash = type.hashCode();
    }

    private TypeToken(Type parameterizedType)
    {
        type = $Gson$Types.canonicalize((Type) SpriteDraw.checkNotNull(parameterizedType));
        rawType = $Gson$Types.getRawType(type);
        typeHash = type.hashCode();
    }

    /**
     * Returns the raw (non-generic) type for this type.
     */
    public final Class getRawType()
    {
        return rawType;
    }

    /**
     * Gets underlying {@code Type} instance.
     */
    public final Type getType()
    {
        return type;
    }

    public final int hashCode()
    {
        return this.typeHash;
    }

    public final boolean equals(Object obj)
    {
        // Compares the canonical types by structure, which matches the cached hash.
        return obj instanceof TypeToken && $Gson$Types.equals(type,
                ((TypeToken) obj).type);
    }

    public final String toString()
    {
        return $Gson$Types.typeToString(type);
    }

    public static TypeToken of(Type type)
    {
        return new TypeToken(type);
    }

    public static TypeToken of(Class clazz)
    {
        return new TypeToken(clazz);
    }
}
