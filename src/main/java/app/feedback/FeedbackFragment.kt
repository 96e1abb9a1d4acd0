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
import app.viewbinding.ViewFinder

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

import com.fentalin.app.ui.utils.FentaLinTextView
import com.fentalin.app.ui.utils.FentaLinToolBar

import java.util.Arrays

class FeedbackFragment : Fragment(), ToolBarListener {
    lateinit var binding: FeedbackBinding
    val problemOptions: ArrayList<String>
    val selectedProblems: ArrayList<String>
    val viewModel: SharedViewModelLazy = SharedViewModelLazy(LoadingViewModel::class, StoreSupplier(this, 0), StoreSupplier(this, 2), StoreSupplier(this, 1))

    override fun onHelpClick() {}

    override fun setViewModelLoading(z: Boolean) {
        (this.viewModel.value as LoadingViewModel).setLoading(z)
    }

    override fun onBackPressed() {
        activity?.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val view: View = layoutInflater.inflate(2131558492, group, false)
        var id = 2131362054
        val descriptionInput = ViewFinder.findChild(view, 2131362054) as EditText?
        if (descriptionInput != null) {
            id = 2131362055
            if ((ViewFinder.findChild(view, 2131362055) as FentaLinTextView?) != null) {
                id = 2131362076
                val problemList = ViewFinder.findChild(view, 2131362076) as RecyclerView?
                if (problemList != null) {
                    id = 2131362095
                    val thankYouLayout = ViewFinder.findChild(view, 2131362095) as ConstraintLayout?
                    if (thankYouLayout != null) {
                        id = 2131362147
                        val emailInput = ViewFinder.findChild(view, 2131362147) as EditText?
                        if (emailInput != null) {
                            id = 2131362148
                            if ((ViewFinder.findChild(view, 2131362148) as FentaLinTextView?) != null) {
                                id = 2131362210
                                if ((ViewFinder.findChild(view, 2131362210) as TextView?) != null) {
                                    val guideline = ViewFinder.findChild(view, 2131362261) as Guideline?
                                    id = 2131362523
                                    if ((ViewFinder.findChild(view, 2131362523) as ProgressBar?) != null) {
                                        val guideline2 = ViewFinder.findChild(view, 2131362549) as Guideline?
                                        id = 2131362591
                                        if ((ViewFinder.findChild(view, 2131362591) as TextView?) != null) {
                                            id = 2131362652
                                            val sendButton = ViewFinder.findChild(view, 2131362652) as FentaLinTextView?
                                            if (sendButton != null) {
                                                id = 2131362720
                                                val toolBar = ViewFinder.findChild(view, 2131362720) as FentaLinToolBar?
                                                if (toolBar != null) {
                                                    id = 2131362739
                                                    if ((ViewFinder.findChild(view, 2131362739) as FentaLinTextView?) != null) {
                                                        id = 2131362741
                                                        val brandSpinner = ViewFinder.findChild(view, 2131362741) as Spinner?
                                                        if (brandSpinner != null) {
                                                            id = 2131362742
                                                            val spinnerFrame = ViewFinder.findChild(view, 2131362742) as FrameLayout?
                                                            if (spinnerFrame != null) {
                                                                id = 2131362757
                                                                val nameInput = ViewFinder.findChild(view, 2131362757) as EditText?
                                                                if (nameInput != null) {
                                                                    id = 2131362758
                                                                    if ((ViewFinder.findChild(view, 2131362758) as FentaLinTextView?) != null) {
                                                                        this.binding = FeedbackBinding(view as ConstraintLayout, descriptionInput, problemList, thankYouLayout, emailInput, sendButton, toolBar, brandSpinner, spinnerFrame, nameInput)
                                                                        val options: ArrayList<String> = this.problemOptions
                                                                        // A view made again on return from the back stack lists the options once.
                                                                        options.clear()
                                                                        options.add(resources.getString(2131952446))
                                                                        options.add(resources.getString(2131951667))
                                                                        options.add(resources.getString(2131951674))
                                                                        options.add(resources.getString(2131952240))
                                                                        options.add(resources.getString(2131952226))
                                                                        options.add(resources.getString(2131952214))
                                                                        options.add(resources.getString(2131952203))
                                                                        return this.binding.root as ConstraintLayout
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
        val resourceName: String = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val manager = LinearLayoutManager(context, 0, false)
        (this.binding.problemList as RecyclerView).layoutManager = manager
        val viewModelProvider = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        val modelClass = FeedbackViewModel::class
        val qualifiedName: String = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        val feedbackViewModel = viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".plus(qualifiedName), modelClass)
        (this.binding.root as ConstraintLayout).setOnClickListener(FeedbackClickListener(this, 0))
        AppState.events.observe(viewLifecycleOwner, StateObserver(StateHandler(5, this), 1))
        (this.binding.toolBar as FentaLinToolBar).setToolBarListener(this)
        val context1: Context = requireContext()
        val stringArray: Array<String> = resources.getStringArray(2130903056)
        val brands: Array<String> = Arrays.copyOf(stringArray, stringArray.size)
        val brandAdapter = TvBrandAdapter()
        brandAdapter.brands = brands
        brandAdapter.inflater = LayoutInflater.from(context1)
        val options: ArrayList<String> = this.problemOptions
        val problemAdapter = ProblemItemAdapter(options, context)
        problemAdapter.listener = CallbackDispatcher(14, this)
        (this.binding.problemList as RecyclerView).adapter = problemAdapter
        (this.binding.brandSpinner as Spinner).adapter = brandAdapter
        (this.binding.brandSpinner as Spinner).onItemSelectedListener = BrandSelectedListener()
        (this.binding.sendButton as FentaLinTextView).setOnClickListener(FeedbackClickListener(this, 1))
    }

    init {
        this.problemOptions = ArrayList()
        this.selectedProblems = ArrayList()
    }
}
