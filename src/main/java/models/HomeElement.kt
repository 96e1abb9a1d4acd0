package models

/** A home tile: icon, title, what a click does and an optional background drawable. */
data class HomeElement(val iconRes: Int, val title: String, val action: () -> Unit, val extraRes: Int?)
