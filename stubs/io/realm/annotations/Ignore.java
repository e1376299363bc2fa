/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * Ignore: marks a model field the in-memory store neither copies, compares nor queries.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
