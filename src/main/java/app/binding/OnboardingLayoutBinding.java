/*
 * Gives typed access to the onboarding layout's plan and continue buttons, which are looked up
 * once from the root view.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.fentalin.app.R;

public final class OnboardingLayoutBinding {
    private final LinearLayout rootView;
    public final Button planButton;
    public final Button continueButton;

    private OnboardingLayoutBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.planButton = rootView.findViewById(R.id.planButton);
        this.continueButton = rootView.findViewById(R.id.continueButton);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view must be a LinearLayout or the cast throws; if an id is missing, that button field
     * is left null.
     */
    public static OnboardingLayoutBinding bind(View view) {
        return new OnboardingLayoutBinding((LinearLayout) view);
    }
}
