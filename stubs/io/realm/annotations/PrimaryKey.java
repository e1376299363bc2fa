/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * PrimaryKey: marks the field the in-memory store uses as the primary key of a model class
 * (copyToRealm refuses duplicates, copyToRealmOrUpdate/insertOrUpdate update in place).
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
