/*
 * Inflates the plan_dialog layout and keeps its views. These are three plan cards (monthly,
 * yearly, lifetime), each with a check image, plus texts for continue, restore, close and privacy
 * policy, and a save label. inflate is the only public way to get an instance: it inflates the
 * layout and attaches it if asked, then the private constructor looks up each view by id beneath
 * the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.fentalin.app.R;

public final class PlanDialogBinding {
    private final LinearLayout rootView;
    public final CardView monthlyCard;
    public final CardView lifetimeCard;
    public final CardView yearlyCard;
    public final ImageView monthlyCheck;
    public final ImageView lifetimeCheck;
    public final ImageView yearlyCheck;
    public final TextView continueButton;
    public final TextView saveLabel;
    public final TextView restoreButton;
    public final TextView closeButton;
    public final TextView privacyPolicyButton;

    /**
     * findViewById returns null for an id it can't find under rootView, so a field can be null if
     * the layout lacks that id.
     */
    private PlanDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.monthlyCard = rootView.findViewById(R.id.monthlyCard);
        this.lifetimeCard = rootView.findViewById(R.id.lifetimeCard);
        this.yearlyCard = rootView.findViewById(R.id.yearlyCard);
        this.monthlyCheck = rootView.findViewById(R.id.monthlyCheck);
        this.lifetimeCheck = rootView.findViewById(R.id.lifetimeCheck);
        this.yearlyCheck = rootView.findViewById(R.id.yearlyCheck);
        this.continueButton = rootView.findViewById(R.id.continueButton);
        this.saveLabel = rootView.findViewById(R.id.saveLabel);
        this.restoreButton = rootView.findViewById(R.id.restoreButton);
        this.closeButton = rootView.findViewById(R.id.closeButton);
        this.privacyPolicyButton = rootView.findViewById(R.id.privacyPolicyButton);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PlanDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // which is why the cast to LinearLayout below works; attaching is then done by hand.
        View root = inflater.inflate(R.layout.plan_dialog, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return new PlanDialogBinding((LinearLayout) root);
    }
}
