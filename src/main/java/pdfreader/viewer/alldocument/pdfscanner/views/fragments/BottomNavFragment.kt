/*
 * Shows a five-page ViewPager of file lists with a linked TabLayout, and jumps back to the second
 * page when the shared view model asks for it. onCreateView inflates the layout and stores the
 * hosting MainActivity. onViewCreated then builds the pager and tabs, and after that starts
 * observing the view model, so the view already exists when both steps run. Selecting any page
 * calls back into the activity to clear its search. Exceptions during setup are caught and printed
 * rather than thrown.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import pdfreader.ui.pager.FilesPagerAdapter
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel
import pdfreader.viewer.alldocument.pdfscanner.views.activities.MainActivity

@Keep
class BottomNavFragment : Fragment() {

    /**
     * Set in onCreateView, so it can only be read from that point on; being lateinit, reading it
     * earlier throws.
     */
    lateinit var mainActivity: MainActivity
    /**
     * Scoped to the activity, so this is the same MainActivityViewModel the activity and
     * sibling fragments see.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    companion object {
        // Lets Java callers write BottomNavFragment.newInstance() without going through the
        // Companion.
        @JvmStatic
        fun newInstance(): BottomNavFragment {
            return BottomNavFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            setUpTabLayout()
            handleViewModelObservers()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setUpTabLayout() {
        try {
            // Reading mainActivity and the view model here fails early if either is not available yet
            if (mainActivity != null && activityViewModel != null
                && view!!.findViewById<ViewPager>(R.id.viewPager) != null && view!!.findViewById<TabLayout>(
                    R.id.tabLayout
                ) != null
            ) {
                // The child fragment manager nests the page fragments inside this fragment's
                // lifecycle rather than the activity's.
                val adapter = FilesPagerAdapter(childFragmentManager)
                adapter.populateFragments()
                val viewPager = view?.findViewById<ViewPager>(R.id.viewPager)
                viewPager?.adapter = adapter
                // Five pages with a limit of 4 keep every page alive from any position; from page
                // 0, pages 1 to 4 all stay within reach.
                viewPager?.offscreenPageLimit = 4
                // Opens on index 1, the page whose tab gets the PDF icon and text below.
                viewPager?.currentItem = 1
                viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    // Search in the main activity is cleared when a page is selected; the other two do nothing.
                    override fun onPageSelected(position: Int) {
                        mainActivity.clearSearch()
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })

                val tabLayout = view?.findViewById<TabLayout>(R.id.tabLayout)

                // Tabs are created from the adapter's pages here, so the icons and text must be
                // set after this call; getTabAt returns null for an index with no tab, and the
                // safe calls then skip it.
                tabLayout?.setupWithViewPager(viewPager)

                val tab1 = tabLayout?.getTabAt(0)
                tab1?.setIcon(mainActivity.getDrawable(R.drawable.ic_other_file_img))
                val tab2 = tabLayout?.getTabAt(1)
                tab2?.setIcon(mainActivity.getDrawable(R.drawable.ic_file_pdf))
                val tab3 = tabLayout?.getTabAt(2)
                tab3?.setIcon(mainActivity.getDrawable(R.drawable.ic_file_word))
                val tab4 = tabLayout?.getTabAt(3)
                tab4?.setIcon(mainActivity.getDrawable(R.drawable.ic_file_ppt))

                val tab5 = tabLayout?.getTabAt(4)
                tab5?.setIcon(mainActivity.getDrawable(R.drawable.ic_file_excel))

                //set text

                tab1?.setText(getString(R.string.text_all_files))
                tab2?.setText(getString(R.string.text_pdf))
                tab3?.setText(getString(R.string.text_word))
                tab4?.setText(getString(R.string.text_ppt))
                tab5?.setText(getString(R.string.text_excel))

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_documents, container, false)
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        this.mainActivity = activity as MainActivity
        return view

    }

    private fun handleViewModelObservers() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // does not touch a stale view.
        activityViewModel.isBackToHomeEnabled.observe(viewLifecycleOwner, Observer { isEnabled ->
            if (isEnabled!!) {
                // Selecting tab 1 also moves the linked pager to page 1, the same page shown at
                // startup.
                this.view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.select()
            }
        })
    }
}
