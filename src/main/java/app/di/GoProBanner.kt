package app.di

import androidx.compose.runtime.Composable

/** The "Go Pro" banner content; a click on its ComposeView opens the purchase screen. */
@Composable
fun GoProBanner() {
}
