/*
 * Shows a bottom dialog with three linked wheels for province, city and district, filled from
 * RegionDataSource. A change on one wheel resets the positions below it and rebuilds their lists,
 * so the city and district wheels always list entries for the province and city above them. The
 * three index fields hold the current picks, and are set from the preset names when the wheels are
 * built. Submit passes the names at those indices to the listener and closes the dialog; cancel
 * closes it without a callback.
 */
package com.sybero.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.express.api.RegionDataSource
import app.storage.permission.runWithActivityCallback
import com.contrarywind.adapter.WheelAdapter
import com.app.dialog2.BaseDialogFragment
import com.contrarywind.view.WheelView
import com.hbzs.samecity.tcxzsc.express.R

class ExpressAddressDialog(
    private var province: String = "",
    private var city: String = "",
    private var area: String = ""
) : BaseDialogFragment() {

    /**
     * Selected positions on the three wheels, updated by the wheel listeners and read on submit.
     */
    private var provinceIndex = 0
    private var cityIndex = 0
    private var districtIndex = 0
    /**
     * Called only from the submit button; when null, submit just closes the dialog.
     */
    var addressSelectedListener: OnAddressSelectedListener? = null

    interface OnAddressSelectedListener {
        fun onAddressSelected(province: String, city: String, area: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initWheels()
    }

    override fun getLayoutId(): Int = R.layout.dialog_express_address_bottom

    /**
     * Needs the inflated view, so it runs from initViews and not earlier.
     */
    fun initWheels() {
        // Non-cyclic wheels stop at the first and last entry instead of wrapping around.
        requireView().findViewById<WheelView>(R.id.express_wv_province).isCyclic = false
        requireView().findViewById<WheelView>(R.id.express_wv_city).isCyclic = false
        requireView().findViewById<WheelView>(R.id.express_wv_district).isCyclic = false

        // Reads RegionDataSource on every call rather than keeping its own copy of the province
        // names.
        val provinceAdapter = object : WheelAdapter<String> {
            override val itemsCount: Int
                get() = RegionDataSource.getProvinceNames().size

            override fun getItem(index: Int): String {
                return RegionDataSource.getProvinceNames()[index]
            }
        }
        requireView().findViewById<WheelView>(R.id.express_wv_province).adapter = provinceAdapter

        // Lower positions reset to 0 because an old city or district index may not exist in the
        // new province's lists. The city wheel is rebuilt first because the district rebuild reads
        // the city wheel's current item.
        requireView().findViewById<WheelView>(R.id.express_wv_province).setOnItemSelectedListener {
            provinceIndex = it
            cityIndex = 0
            districtIndex = 0
            updateCityWheel()
            updateDistrictWheel()
        }

        requireView().findViewById<WheelView>(R.id.express_wv_city).setOnItemSelectedListener {
            cityIndex = it
            districtIndex = 0
            updateDistrictWheel()
        }

        requireView().findViewById<WheelView>(R.id.express_wv_district).setOnItemSelectedListener {
            districtIndex = it
        }

        // A preset name that is not in the region data falls back to the first entry.
        if (province.isNotEmpty()) {
            // indexOfFirst gives -1 for a name it cannot find, and coerceAtLeast turns that into
            // 0, the first province.
            provinceIndex =
                RegionDataSource.getProvinceNames().indexOfFirst { it == province }.coerceAtLeast(0)
            requireView().findViewById<WheelView>(R.id.express_wv_province).currentItem = provinceIndex

            if (city.isNotEmpty() && RegionDataSource.getProvinces() != null) {
                // The city name is matched only within the chosen province, so a city from another
                // province falls back to index 0.
                val cityList = RegionDataSource.getProvinces()!![provinceIndex]!!.cityList
                if (cityList != null) {
                    cityIndex = cityList.indexOfFirst { it?.name == city }.coerceAtLeast(0)
                    requireView().findViewById<WheelView>(R.id.express_wv_city).currentItem = cityIndex

                    if (area.isNotEmpty()) {
                        // The area is looked up in the city at cityIndex, which may be the index-0
                        // fallback set above.
                        val areaList =
                            RegionDataSource.getProvinces()!![provinceIndex]!!.cityList?.get(cityIndex)?.areaList
                        if (areaList != null) {
                            districtIndex = areaList.indexOfFirst { it.name == area }.coerceAtLeast(0)
                            requireView().findViewById<WheelView>(R.id.express_wv_district).currentItem =
                                districtIndex
                        }
                    }
                }
            }
        } else {
            // With no preset province, all three wheels start at index 0.
            requireView().findViewById<WheelView>(R.id.express_wv_province).currentItem =
                provinceIndex
            requireView().findViewById<WheelView>(R.id.express_wv_city).currentItem = cityIndex
            requireView().findViewById<WheelView>(R.id.express_wv_district).currentItem =
                districtIndex
        }

        // Rebuilds the lower wheels for the province chosen above, then moves them back to the
        // restored cityIndex and districtIndex.
        updateCityWheel()
        updateDistrictWheel()

        requireView().findViewById<TextView>(R.id.express_cancel).setOnClickListener {
            // Closes the dialog without calling the listener.
            requireActivity().runWithActivityCallback {
                dismiss()
            }
        }

        requireView().findViewById<TextView>(R.id.express_submit).setOnClickListener {
            requireActivity().runWithActivityCallback {
                // Names are read through each wheel's adapter at the stored index, so they match
                // the lists the wheels are showing.
                addressSelectedListener?.onAddressSelected(
                    requireView().findViewById<WheelView>(R.id.express_wv_province).adapter.getItem(
                        provinceIndex
                    ).toString(),
                    requireView().findViewById<WheelView>(R.id.express_wv_city).adapter.getItem(
                        cityIndex
                    ).toString(),
                    requireView().findViewById<WheelView>(R.id.express_wv_district).adapter.getItem(
                        districtIndex
                    ).toString()
                )
                dismiss()
            }
        }
    }

    /**
     * Takes the province from the wheel's currentItem, not from provinceIndex, so that wheel must
     * be set before this runs. The adapter keeps the city list fetched here until the next
     * rebuild.
     */
    fun updateCityWheel() {
        val cityNames =
            RegionDataSource.getCityNames(requireView().findViewById<WheelView>(R.id.express_wv_province).currentItem)
        val cityAdapter = object : WheelAdapter<String> {
            override val itemsCount: Int
                get() = cityNames.size

            override fun getItem(index: Int): String {
                return cityNames[index]
            }
        }
        requireView().findViewById<WheelView>(R.id.express_wv_city).adapter = cityAdapter
        requireView().findViewById<WheelView>(R.id.express_wv_city).currentItem = cityIndex
    }

    /**
     * Reads the current items of both upper wheels, so it must run after updateCityWheel has set
     * the city wheel.
     */
    fun updateDistrictWheel() {
        val areaNames = RegionDataSource.getAreaNames(
            requireView().findViewById<WheelView>(R.id.express_wv_province).currentItem,
            requireView().findViewById<WheelView>(R.id.express_wv_city).currentItem
        )
        val districtAdapter = object : WheelAdapter<String> {
            override val itemsCount: Int
                get() = areaNames.size

            override fun getItem(index: Int): String {
                return areaNames[index]
            }
        }
        requireView().findViewById<WheelView>(R.id.express_wv_district).adapter = districtAdapter
        // Restores the stored district position on the new list, which is 0 after any change to a
        // higher wheel.
        requireView().findViewById<WheelView>(R.id.express_wv_district).currentItem = districtIndex
    }

    override fun getEnterAnimation(): Int = 0

    override fun isFullWidth(): Boolean = false

    override fun isCancelable(): Boolean = false

    override fun getWidthRatio(): Float = 1.0f

    override fun clearViews() {

    }

    /**
     * clearViews runs after the base class has torn down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
