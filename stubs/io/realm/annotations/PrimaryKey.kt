// Stand-in for Realm Java's io.realm.annotations.PrimaryKey, read by the in-memory stub Realm.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
