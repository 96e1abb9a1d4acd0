// Stand-in for Jetpack Compose's @Composable marker (Compose is not on the class path, so nothing is composed).
package androidx.compose.runtime

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE)
annotation class Composable
