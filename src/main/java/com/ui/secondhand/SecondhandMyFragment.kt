/*
 * Shows two lists of Listing objects on a two-page ViewPager, with a RadioGroup acting as its tab
 * bar. Page 0 holds the rows from getSecondhandList and page 1 the rows from
 * getSecondhandApplyList. initData builds both pages, wires the radio group and the pager so that
 * each drives the other, and creates one adapter per page. reloadBeans then fills the adapters,
 * once at the end of initData and again on every onResume. Tapping a row opens
 * SecondhandDetailActivity with that Listing.
 */
package com.ui.secondhand

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.data.local.SecondhandRepository
import app.storage.permission.PermissionHelper
import app.storage.permission.attachToContainer
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.dialog2.BaseFragment
import com.valmero.adapter.SecondhandMyListAdapter
import com.belrivio.secondhand.SecondhandDetailActivity
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.torrelor.model.Listing
import app.Factory.Callback.StatusBarUtil
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

@Route(path = "/secondhand/my")
class SecondhandMyFragment : BaseFragment() {
    private var firstRecycler: RecyclerView? = null
    private var secondRecycler: RecyclerView? = null
    /**
     * Holds both page views for the fragment's whole life. The pager adapter attaches and detaches
     * these same instances and never inflates new ones, so each RecyclerView keeps its adapter and
     * scroll state across page switches.
     */
    private val pageViews = mutableListOf<View>()
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Click handlers index these lists by adapter position. reloadBeans replaces it together with
     * what the adapter receives, so a position always maps into the list handed over last.
     */
    private lateinit var publishedList: ArrayList<Listing>
    private lateinit var appliedList: ArrayList<Listing>
    private var firstAdapter: SecondhandMyListAdapter? = null
    private var secondAdapter: SecondhandMyListAdapter? = null

    /**
     * Each list is fetched and handed to its adapter straight away. This keeps the field and the
     * adapter contents paired for the position lookups in the click handlers. Before initData has
     * created the adapters, the ?. calls skip them, but the lists are still assigned.
     */
    private fun reloadBeans() {
        publishedList = SecondhandRepository.getSecondhandList()
        firstAdapter?.setNewInstance(publishedList)
        appliedList = SecondhandRepository.getSecondhandApplyList()
        secondAdapter?.setNewInstance(appliedList)
    }

    /**
     * Refetching on every resume brings in repository changes made elsewhere, such as on the
     * detail screen, when the user returns here.
     */
    override fun onResume() {
        super.onResume()
        reloadBeans()
    }

    @SuppressLint("UseCompatLoadingForDrawables", "MissingInflatedId")
    override fun initData() {
        // The !! throws if the fragment is not attached to an activity when initData runs.
        val activity = this.activity!!
        val topLayout = requireView().findViewById<LinearLayout>(R.id.secondhand_rl_top)
        StatusBarUtil.fitTitleBar(activity, topLayout)


        // A checked radio button moves the pager, which fires onPageSelected and calls the same
        // setXTabChecked again. That call sets isChecked on a button that is already checked,
        // which does not notify the group, so the two listeners do not loop. IDs other than the
        // two buttons are ignored.
        requireView().findViewById<RadioGroup>(R.id.secondhand_radio_group).onCheckedChange { _, checkedId ->
            when (checkedId) {
                R.id.secondhand_radio_one -> {
                    requireView().findViewById<ViewPager>(R.id.secondhand_viewPager).currentItem = 0
                    setFirstTabChecked()
                }
                R.id.secondhand_radio_two -> {
                    requireView().findViewById<RadioButton>(R.id.secondhand_radio_two).setBackgroundResource(R.mipmap.icon_secondhand_get)
                    requireView().findViewById<ViewPager>(R.id.secondhand_viewPager).currentItem = 1
                    setSecondTabChecked()
                }
            }
        }

        // One page per tab, both built from the same layout
        val inflater = LayoutInflater.from(requireActivity())
        // Both pages inflate the same layout, so each looks up secondhand_recycler_main inside its
        // own view rather than through requireView().
        val homeViewOne = inflater.inflate(R.layout.layout_secondhand_my, null)
        val homeViewTwo = inflater.inflate(R.layout.layout_secondhand_my, null)

        firstRecycler = homeViewOne.findViewById(R.id.secondhand_recycler_main)
        secondRecycler = homeViewTwo.findViewById(R.id.secondhand_recycler_main)

        // The container is attached only when both permissions are held at the moment initData
        // runs. Permissions granted later have no effect until the view is built again.
        if (PermissionHelper.hasCameraPermission() && PermissionHelper.hasStoragePermission()) {
            requireActivity().attachToContainer(homeViewOne.findViewById(R.id.secondhand_fl_container))
            requireActivity().attachToContainer(homeViewTwo.findViewById(R.id.secondhand_fl_container))
        }

        pageViews.add(homeViewOne)
        pageViews.add(homeViewTwo)

        pagerAdapter = object : PagerAdapter() {
            // Only detaches the view; the instance stays in pageViews for reuse.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) { container.removeView(pageViews[position]) }
            override fun getCount() = pageViews.size
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = pageViews[position]
                container.addView(view)
                return view
            }
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            override fun isViewFromObject(arg0: View, arg1: Any) = arg0 == arg1
        }

        requireView().findViewById<ViewPager>(R.id.secondhand_viewPager).adapter = pagerAdapter
        requireView().findViewById<ViewPager>(R.id.secondhand_viewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int){}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ){}
            // Reads currentItem, which already equals position when this fires. A swipe therefore
            // updates the radio buttons just as a tap does.
            override fun onPageSelected(position: Int){
                when (requireView().findViewById<ViewPager>(R.id.secondhand_viewPager).currentItem) {
                    0 -> { setFirstTabChecked() }
                    1 -> { setSecondTabChecked() }
                }
            }
        })

        // 第一个列表
        val layoutOne: RecyclerView.LayoutManager = LinearLayoutManager(requireActivity())
        firstRecycler?.layoutManager = layoutOne
        // The boolean distinguishes this adapter from the second one, which receives false.
        firstAdapter = SecondhandMyListAdapter(true)
        firstRecycler?.adapter = firstAdapter
        firstAdapter?.setEmptyView(R.layout.item_secondhand_empty)
        // The tapped Listing goes to the detail screen as the extra "bean", looked up by position
        // in the list last passed to this adapter.
        firstAdapter?.setOnItemClickListener { adapter, view, position ->
            AnkoInternals.internalStartActivity(requireActivity(), SecondhandDetailActivity::class.java, arrayOf(Pair("bean", publishedList[position])))
        }

        // 第二个列表
        val layoutTwo: RecyclerView.LayoutManager = LinearLayoutManager(requireActivity())
        secondRecycler?.layoutManager = layoutTwo
        secondAdapter = SecondhandMyListAdapter(false)
        secondRecycler?.adapter = secondAdapter
        secondAdapter?.setEmptyView(R.layout.item_secondhand_empty)
        secondAdapter?.setOnItemClickListener { adapter, view, position ->
            AnkoInternals.internalStartActivity(requireActivity(), SecondhandDetailActivity::class.java, arrayOf(Pair("bean", appliedList[position])))
        }

        // 初始化数据
        reloadBeans()

    }
    /**
     * Both backgrounds are reset every time. The checked button gets the underscore-suffixed image
     * and the other gets the plain one, so no stale highlight is left behind.
     */
    private fun setFirstTabChecked() {
        requireView().findViewById<RadioButton>(R.id.secondhand_radio_one).isSelected = true
        requireView().findViewById<RadioButton>(R.id.secondhand_radio_one).isChecked = true
        requireView().findViewById<RadioButton>(R.id.secondhand_radio_one).setBackgroundResource(R.mipmap.icon_secondhand_my_)
        requireView().findViewById<RadioButton>(R.id.secondhand_radio_two).setBackgroundResource(R.mipmap.icon_secondhand_get)
    }

    /**
     * Mirror of setFirstTabChecked: button two gets the underscore image and button one the plain
     * image.
     */
    private fun setSecondTabChecked() {
        requireView().findViewById<RadioButton>(R.id.secondhand_radio_two).isSelected = true
        requireView().findViewById<RadioButton>(R.id.secondhand_radio_two).isChecked = true
        requireView().findViewById<RadioButton>(R.id.secondhand_radio_one).setBackgroundResource(R.mipmap.icon_secondhand_my)
        requireView().findViewById<RadioButton>(R.id.secondhand_radio_two).setBackgroundResource(R.mipmap.icon_secondhand_get_)
    }

    /**
     * Forces page 0 to be shown.
     */
    override fun initViews() {
        requireView().findViewById<ViewPager>(R.id.secondhand_viewPager).currentItem = 0
    }

    /**
     * Must contain secondhand_viewPager, secondhand_radio_group, both radio buttons and
     * secondhand_rl_top, because every findViewById here relies on them.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_secondhand_my
    }
}
