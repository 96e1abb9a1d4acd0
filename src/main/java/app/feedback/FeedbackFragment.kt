/*
 * Builds the feedback screen and wires its inputs. onCreateView inflates the layout, checks each
 * required child view, builds the binding and refills problemOptions with seven labels.
 * onViewCreated then relies on that binding to attach the problem and brand adapters, the toolbar
 * listener, an AppState observer and two FeedbackClickListener instances: kind 0 on the root and
 * kind 1 on the send button. selectedProblems is read by the send listener, and
 * setViewModelLoading forwards a flag to a LoadingViewModel held in the host activity's store. The
 * binding is lateinit, so reading it before onCreateView finishes throws
 * UninitializedPropertyAccessException.
 */
package app.feedback

import app.ads.SharedViewModelLazy
import app.adapters.ProblemItemAdapter
import app.adapters.TvBrandAdapter
import app.callback.StateHandler
import app.common.CallbackDispatcher
import app.databinding.FeedbackBinding
import app.di.LoadingViewModel
import app.observers.StateObserver
import app.state.AppState
import app.toolbar.ToolBarListener

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.fentalin.app.R
import com.fentalin.app.ui.utils.FentaLinTextView
import com.fentalin.app.ui.utils.FentaLinToolBar

import java.util.Arrays

class FeedbackFragment : Fragment(), ToolBarListener {
    lateinit var binding: FeedbackBinding
    /**
     * Holds the problem labels in display order; the same list instance is handed to
     * ProblemItemAdapter in onViewCreated.
     */
    val problemOptions: ArrayList<String>
    /**
     * The send listener reads this list, and while it is empty sending is refused with a toast; no
     * shown code clears it.
     */
    val selectedProblems: ArrayList<String>
    /**
     * StoreSupplier kinds 0, 2 and 1 return the activity's view model store, factory and creation
     * extras, and each calls requireActivity, so they need an attached fragment.
     */
    val viewModel: SharedViewModelLazy = SharedViewModelLazy(LoadingViewModel::class, StoreSupplier(this, 0), StoreSupplier(this, 2), StoreSupplier(this, 1))

    /**
     * Help clicks from the toolbar do nothing on this screen.
     */
    override fun onHelpClick() {}

    override fun setViewModelLoading(isLoading: Boolean) {
        (this.viewModel.value as LoadingViewModel).setLoading(isLoading)
    }

    override fun onBackPressed() {
        // Hands back handling to the host activity; nothing happens when the fragment is detached.
        activity?.onBackPressed()
    }

    /**
     * Inflates with attachToRoot false, because the fragment manager attaches the returned view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val view: View = layoutInflater.inflate(R.layout.fragment_feedback, group, false)
        // id always holds the last view looked up, so the exception at the end names the first
        // missing one. For example, if brandSpinner is absent, the message ends with the package
        // name followed by :id/brandSpinner.
        var id = R.id.descriptionInput
        val descriptionInput = ViewBindings.findChildViewById(view, R.id.descriptionInput) as EditText?
        if (descriptionInput != null) {
            id = R.id.description_text
            // Seven views, from this text through name_text, are only checked for presence and are
            // not passed to the binding.
            if ((ViewBindings.findChildViewById(view, R.id.description_text) as FentaLinTextView?) != null) {
                id = R.id.problemList
                val problemList = ViewBindings.findChildViewById(view, R.id.problemList) as RecyclerView?
                if (problemList != null) {
                    id = R.id.thankYouLayout
                    val thankYouLayout = ViewBindings.findChildViewById(view, R.id.thankYouLayout) as ConstraintLayout?
                    if (thankYouLayout != null) {
                        id = R.id.emailInput
                        val emailInput = ViewBindings.findChildViewById(view, R.id.emailInput) as EditText?
                        if (emailInput != null) {
                            id = R.id.email_text
                            if ((ViewBindings.findChildViewById(view, R.id.email_text) as FentaLinTextView?) != null) {
                                id = R.id.feedback_title
                                if ((ViewBindings.findChildViewById(view, R.id.feedback_title) as TextView?) != null) {
                                    val guideline = ViewBindings.findChildViewById(view, R.id.guideline) as Guideline?
                                    id = R.id.progressBar
                                    if ((ViewBindings.findChildViewById(view, R.id.progressBar) as ProgressBar?) != null) {
                                        val guideline2 = ViewBindings.findChildViewById(view, R.id.guideline_end) as Guideline?
                                        id = R.id.thank_you_text
                                        if ((ViewBindings.findChildViewById(view, R.id.thank_you_text) as TextView?) != null) {
                                            id = R.id.sendButton
                                            val sendButton = ViewBindings.findChildViewById(view, R.id.sendButton) as FentaLinTextView?
                                            if (sendButton != null) {
                                                id = R.id.toolbar
                                                val toolBar = ViewBindings.findChildViewById(view, R.id.toolbar) as FentaLinToolBar?
                                                if (toolBar != null) {
                                                    id = R.id.tv_brand_text
                                                    if ((ViewBindings.findChildViewById(view, R.id.tv_brand_text) as FentaLinTextView?) != null) {
                                                        id = R.id.brandSpinner
                                                        val brandSpinner = ViewBindings.findChildViewById(view, R.id.brandSpinner) as Spinner?
                                                        if (brandSpinner != null) {
                                                            id = R.id.spinnerFrame
                                                            val spinnerFrame = ViewBindings.findChildViewById(view, R.id.spinnerFrame) as FrameLayout?
                                                            if (spinnerFrame != null) {
                                                                id = R.id.nameInput
                                                                val nameInput = ViewBindings.findChildViewById(view, R.id.nameInput) as EditText?
                                                                if (nameInput != null) {
                                                                    id = R.id.name_text
                                                                    if ((ViewBindings.findChildViewById(view, R.id.name_text) as FentaLinTextView?) != null) {
                                                                        // The inflated root must be a ConstraintLayout, or
                                                                        // this cast throws ClassCastException.
                                                                        this.binding = FeedbackBinding(view as ConstraintLayout, descriptionInput, problemList, thankYouLayout, emailInput, sendButton, toolBar, brandSpinner, spinnerFrame, nameInput)
                                                                        val options: ArrayList<String> = this.problemOptions
                                                                        // A view made again on return from the back stack lists the options once.
                                                                        options.clear()
                                                                        // The labels come from resources, so they follow the
                                                                        // current locale; their order is the order shown in
                                                                        // the list.
                                                                        options.add(resources.getString(R.string.problem_no_picture))
                                                                        options.add(resources.getString(R.string.problem_audio))
                                                                        options.add(resources.getString(R.string.problem_app_crash))
                                                                        options.add(resources.getString(R.string.problem_tv_not_found))
                                                                        options.add(resources.getString(R.string.problem_lag))
                                                                        options.add(resources.getString(R.string.problem_quality))
                                                                        options.add(resources.getString(R.string.problem_other))
                                                                        return this.binding.root
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName yields the package, type and
        // entry name of that id.
        val resourceName: String = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * Must run after onCreateView, since every step below goes through the binding.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // A horizontal, non-reversed list, so the problems scroll sideways.
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        this.binding.problemList.layoutManager = manager
        // FeedbackViewModel comes from this fragment's own store, unlike the activity-scoped
        // LoadingViewModel. The key uses the same default prefix as ViewModelProvider.get(Class),
        // so both lookups return one instance.
        val viewModelProvider = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        val modelClass = FeedbackViewModel::class
        val qualifiedName: String = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        val feedbackViewModel = viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".plus(qualifiedName), modelClass)
        // Tapping the background hides the keyboard.
        this.binding.root.setOnClickListener(FeedbackClickListener(this, 0))
        // The observer is bound to viewLifecycleOwner rather than the fragment, so each recreated
        // view registers its own observer.
        AppState.events.observe(viewLifecycleOwner, StateObserver(StateHandler(5, this), 1))
        this.binding.toolBar.setToolBarListener(this)
        val context1: Context = requireContext()
        val stringArray: Array<String> = resources.getStringArray(R.array.tv_brands)
        // Arrays.copyOf with the full length gives the adapter its own copy of the brand names.
        val brands: Array<String> = Arrays.copyOf(stringArray, stringArray.size)
        val brandAdapter = TvBrandAdapter()
        brandAdapter.brands = brands
        brandAdapter.inflater = LayoutInflater.from(context1)
        val options: ArrayList<String> = this.problemOptions
        // This uses the nullable context property, unlike the brand adapter, which gets the
        // non-null context1.
        val problemAdapter = ProblemItemAdapter(options, context)
        problemAdapter.listener = CallbackDispatcher(14, this)
        this.binding.problemList.adapter = problemAdapter
        this.binding.brandSpinner.adapter = brandAdapter
        this.binding.brandSpinner.onItemSelectedListener = BrandSelectedListener()
        this.binding.sendButton.setOnClickListener(FeedbackClickListener(this, 1))
    }

    /**
     * Both lists start empty at construction. As vals, they keep the same instances for the
     * fragment's whole lifetime, across view recreation.
     */
    init {
        this.problemOptions = ArrayList()
        this.selectedProblems = ArrayList()
    }
}
