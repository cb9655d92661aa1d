/*
 * Holds two permission names as string constants in a nested permission class, so code can refer
 * to them by field instead of by literal.
 */
package com.sellevik.commercialtravellerhelp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.sellevik.commercialtravellerhelp.permission.JPUSH_MESSAGE";
        public static final String commercialtravellerhelp="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.sellevik.commercialtravellerhelp";
    }
}
