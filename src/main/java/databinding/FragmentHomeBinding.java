/*
 * Keeps the home fragment's views in final fields: the toolbar, the banner, premium and browse
 * entries, two RecyclerViews and a player container. It looks nothing up, so whoever constructs it
 * must pass every view. getRoot returns the ConstraintLayout root.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalin.app.ui.utils.FentaLinTextView;
import com.fentalin.app.ui.utils.FentaLinToolBar;

public final class FragmentHomeBinding {
    private final ConstraintLayout rootView;
    public final FentaLinTextView bannerView;
    public final LinearLayout bannerViewLayout;
    public final LinearLayout bottomLayout;
    public final FentaLinTextView browseOption;
    public final FentaLinTextView buyPremium;
    public final RecyclerView contentsView;
    public final FrameLayout playerViewContainer;
    public final FentaLinTextView popularContentsText;
    public final RecyclerView popularContentsView;
    /**
     * The toolbar ignores clicks until a listener is given through setToolBarListener.
     */
    public final FentaLinToolBar toolbar;

    public FragmentHomeBinding(ConstraintLayout rootView, FentaLinTextView bannerView, LinearLayout bannerViewLayout,
            LinearLayout bottomLayout, FentaLinTextView browseOption, FentaLinTextView buyPremium,
            RecyclerView contentsView, FrameLayout playerViewContainer, FentaLinTextView popularContentsText,
            RecyclerView popularContentsView, FentaLinToolBar toolbar) {
        this.rootView = rootView;
        this.bannerView = bannerView;
        this.bannerViewLayout = bannerViewLayout;
        this.bottomLayout = bottomLayout;
        this.browseOption = browseOption;
        this.buyPremium = buyPremium;
        this.contentsView = contentsView;
        this.playerViewContainer = playerViewContainer;
        this.popularContentsText = popularContentsText;
        this.popularContentsView = popularContentsView;
        this.toolbar = toolbar;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
