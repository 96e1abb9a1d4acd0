/*
 * Gives direct access to the views of the feedback form: inputs for name, e-mail and description,
 * a RecyclerView of problems, a brand Spinner inside its frame, a send button, a toolbar and a
 * thank-you layout. Every reference arrives through the constructor and never changes afterwards.
 * getRoot returns the top ConstraintLayout, which has no public field of its own.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalin.app.ui.utils.FentaLinTextView;
import com.fentalin.app.ui.utils.FentaLinToolBar;

public final class FeedbackBinding {
    private final ConstraintLayout rootView;
    public final EditText descriptionInput;
    public final RecyclerView problemList;
    public final ConstraintLayout thankYouLayout;
    public final EditText emailInput;
    public final FentaLinTextView sendButton;
    public final FentaLinToolBar toolBar;
    public final Spinner brandSpinner;
    public final FrameLayout spinnerFrame;
    public final EditText nameInput;

    /**
     * The caller must have inflated and found every view beforehand; nothing is looked up or
     * null-checked here.
     */
    public FeedbackBinding(ConstraintLayout rootView, EditText descriptionInput, RecyclerView problemList,
            ConstraintLayout thankYouLayout, EditText emailInput, FentaLinTextView sendButton, FentaLinToolBar toolBar,
            Spinner brandSpinner, FrameLayout spinnerFrame, EditText nameInput) {
        this.rootView = rootView;
        this.descriptionInput = descriptionInput;
        this.problemList = problemList;
        this.thankYouLayout = thankYouLayout;
        this.emailInput = emailInput;
        this.sendButton = sendButton;
        this.toolBar = toolBar;
        this.brandSpinner = brandSpinner;
        this.spinnerFrame = spinnerFrame;
        this.nameInput = nameInput;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
