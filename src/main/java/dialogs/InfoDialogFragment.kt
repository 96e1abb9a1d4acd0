/*
 * A DialogFragment with no members or overrides; it behaves as the base class.
 */
package dialogs

import androidx.fragment.app.DialogFragment

class InfoDialogFragment : DialogFragment()
