// Adapter: the shrunk name of Gson's type token. Subclass it anonymously; b() is the Type of T.
// (Gson 2.10+ accepts only direct subclasses of its own TypeToken, so this reads T itself.)
package com.google.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class a_2<T> {
    public Type b() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
