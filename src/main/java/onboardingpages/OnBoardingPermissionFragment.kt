/*
 * Onboarding page that adds an Allow button below the base page's title and text; pressing it
 * requests read access to external storage.
 */
package onboardingpages

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import permissions.PermissionUtils

class OnBoardingPermissionFragment : OnBoardingPage("Access to media", "Allow access to your media so it can be shown on the TV.") {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        (super.onCreateView(inflater, container, savedInstanceState) as LinearLayout).apply {
            addView(Button(context).apply {
                text = "Allow"
                setOnClickListener {
                    // If access is already granted, nothing is asked. Otherwise the request goes
                    // out with code 100, and the result reaches the activity rather than this
                    // fragment.
                    PermissionUtils(requireActivity(), 4).checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            })
        }
}
