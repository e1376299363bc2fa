/*
 * Stand-in for Realm (not served here; Realm's engine is native Android code).
 * Case: case sensitivity of string query conditions such as RealmQuery.contains.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
