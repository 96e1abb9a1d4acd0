// Stand-in for the User Messaging Platform's FormError (not served).
package com.google.android.ump;

public class FormError {
}
