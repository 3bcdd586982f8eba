/*
 * Serializable root for model classes, with a shared UTF-8 charset name.
 */
package luo.yd.paritydroid.models;

import java.io.Serializable;

public abstract class Base implements Serializable {
    public static final String UTF8 = "UTF-8";
}
