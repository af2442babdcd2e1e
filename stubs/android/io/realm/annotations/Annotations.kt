// Stand-in for the object database's field annotations (io.realm.annotations): @PrimaryKey marks the field
// the in-memory store keys records by; @Required is only a marker here.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey

@Target(AnnotationTarget.FIELD)
annotation class Required
