/*
 * Shows a three-wheel cascading picker for province, city and district names taken from
 * RegionRepository, and reports the chosen names through a listener. initViews calls
 * setupWheelViews, which fills the province wheel, wires the selection callbacks, preselects any
 * initial names and then rebuilds the city and district wheels. Selecting a province resets city
 * and district. Selecting a city resets district. The index fields hold the current choices, and
 * submit turns them back into names through each wheel's adapter. Views are looked up through a
 * cache that is cleared when the view is destroyed.
 */
package com.velledor.secondhandinput

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.data.local.RegionRepository
import app.storage.permission.runWithActivityCallback
import com.contrarywind.adapter.WheelAdapter
import com.app.dialog2.BaseDialogFragment
import com.contrarywind.view.WheelView
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.widget.button.SubmitButton

class AddressPickerDialog(province: String = "", city: String = "", area: String = "") : BaseDialogFragment() {

    /**
     * Current position in each wheel. Submit reads these fields, not the wheels' currentItem, so
     * every selection callback must keep them up to date.
     */
    private var provinceIndex = 0
    private var cityIndex = 0
    private var districtIndex = 0

    /**
     * When this is null, submit only dismisses the dialog.
     */
    var listener: OnAddressSelectedListener? = null
    /**
     * Initial names. An empty province skips all preselection. Names that don't match fall back to
     * index 0.
     */
    private var province: String = province
    private var city: String = city
    private var area: String = area

    interface OnAddressSelectedListener {
        fun onAddressSelected(province: String, city: String, area: String)
    }

    /**
     * The lower indices are reset before rebuilding because updateCityAdapter applies cityIndex to
     * the city wheel. For example, picking province 3 while city 5 is shown puts the city and
     * district wheels back at 0.
     */
    private fun onProvinceChanged(p: Int) {
        provinceIndex = p
        cityIndex = 0
        districtIndex = 0
        updateCityAdapter()
        updateDistrictAdapter()
    }

    /**
     * The district index is reset first so the rebuilt district wheel starts at its first entry.
     */
    private fun onCityChanged(index: Int) {
        cityIndex = index
        districtIndex = 0
        updateDistrictAdapter()
    }

    private fun onDistrictChanged(index: Int) {
        districtIndex = index
    }

    private fun onCancelClick(v: View) {
        runWithActivityCallback(requireActivity()) { dismiss() }
    }

    /**
     * Names are read from each wheel's current adapter at the stored indices, so they match the
     * lists the user was shown.
     */
    private fun onSubmitClick(v: View) {
        runWithActivityCallback(requireActivity()) {
            listener?.onAddressSelected(
                province = findView<WheelView>(R.id.secondhand_wv_province)!!.adapter.getItem(provinceIndex).toString(),
                city = findView<WheelView>(R.id.secondhand_wv_city)!!.adapter.getItem(cityIndex).toString(),
                area = findView<WheelView>(R.id.secondhand_wv_district)!!.adapter.getItem(districtIndex).toString()
            )
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    fun setupWheelViews() {
        // 禁用循环滚动
        findView<WheelView>(R.id.secondhand_wv_province)!!.setCyclic(false)
        findView<WheelView>(R.id.secondhand_wv_city)!!.setCyclic(false)
        findView<WheelView>(R.id.secondhand_wv_district)!!.setCyclic(false)

        // 设置适配器
        val provinceAdapter = object : WheelAdapter<String> {
            // This adapter queries the repository on every call, while the city and district
            // adapters hold the list they got when they were built.
            override val itemsCount: Int get() = RegionRepository.getProvinceNames().size

            override fun getItem(index: Int): String = RegionRepository.getProvinceNames()[index]
        }
        findView<WheelView>(R.id.secondhand_wv_province)!!.adapter = provinceAdapter

        // 设置选择监听器
        findView<WheelView>(R.id.secondhand_wv_province)!!.setOnItemSelectedListener  {
            onProvinceChanged(it)
        }
        findView<WheelView>(R.id.secondhand_wv_city)!!.setOnItemSelectedListener  {
            onCityChanged(it)
        }
        findView<WheelView>(R.id.secondhand_wv_district)!!.setOnItemSelectedListener  {
            onDistrictChanged(it)
        }
        
        // 如果有初始地址，尝试设置选中项
        if (province.isNotEmpty()) {
            val provinceNames = RegionRepository.getProvinceNames()
            provinceIndex = 0
            for (i in provinceNames.indices) {
                if (TextUtils.equals(province, provinceNames[i])) {
                    provinceIndex = i
                    break
                }
            }
            findView<WheelView>(R.id.secondhand_wv_province)!!.currentItem = provinceIndex

            // 如果有城市信息，继续设置
            if (city.isNotEmpty() && RegionRepository.getProvinces() != null) {
                val provinces = RegionRepository.getProvinces()!!
                // Throws if that province entry is null.
                val currentProvince = provinces[provinceIndex]!!
                val cityList = currentProvince.cityList
                var cityIndex = 0
                if (cityList != null) {
                    for (i in cityList.indices) {
                        if (TextUtils.equals(city, cityList[i]?.name)) {
                            cityIndex = i
                            break
                        }
                    }
                    // The field is set here because updateCityAdapter later applies it to the city
                    // wheel once its adapter exists.
                    this.cityIndex = cityIndex
                    findView<WheelView>(R.id.secondhand_wv_city)!!.currentItem = cityIndex

                    // 如果有区县信息，继续设置
                    if (area.isNotEmpty()) {
                        // The lookup uses the matched city position. If the area isn't found,
                        // districtIndex stays 0.
                        val currentCity = RegionRepository.getProvinces()!![provinceIndex]!!.cityList?.get(cityIndex)
                        var areaIndex = 0
                        val areas = currentCity?.areaList
                        if (areas != null) {
                            for (i in areas.indices) {
                                if (TextUtils.equals(area, areas[i].name)) {
                                    areaIndex = i
                                    break
                                }
                            }
                            districtIndex = areaIndex
                            findView<WheelView>(R.id.secondhand_wv_district)!!.currentItem = areaIndex
                        }
                    }
                }
            }
        } else {
            // 如果没有初始地址，设置默认值
            findView<WheelView>(R.id.secondhand_wv_province)!!.currentItem = provinceIndex
            findView<WheelView>(R.id.secondhand_wv_city)!!.currentItem = cityIndex
            findView<WheelView>(R.id.secondhand_wv_district)!!.currentItem = districtIndex
        }
        
        // 更新级联数据
        updateCityAdapter()
        updateDistrictAdapter()
        
        // 设置点击事件
        findView<ImageView>(R.id.secondhand_cancel)!!.setOnClickListener { onCancelClick(it) }
        findView<SubmitButton>(R.id.secondhand_submit)!!.setOnClickListener { onSubmitClick(it) }
    }

    /**
     * The province comes from the province wheel's currentItem, not from the field. After the new
     * adapter is installed, the wheel is moved to the cityIndex field.
     */
    fun updateCityAdapter() {
        val wvProvince = findView<WheelView>(R.id.secondhand_wv_province)
        val provinceIndex = wvProvince!!.currentItem
        val cityNames = RegionRepository.getCityNames(provinceIndex)
        val cityAdapter = object : WheelAdapter<String> {
            override val itemsCount: Int get() = cityNames.size

            override fun getItem(index: Int): String = cityNames[index]
        }
        findView<WheelView>(R.id.secondhand_wv_city)!!.adapter = cityAdapter
        findView<WheelView>(R.id.secondhand_wv_city)!!.currentItem = cityIndex
    }

    /**
     * The areas are looked up from both wheels' current positions, for example getAreaNames(2, 1)
     * when province 2 and city 1 are showing, and the wheel is then moved to the districtIndex
     * field.
     */
    fun updateDistrictAdapter() {
        val wvProvince = findView<WheelView>(R.id.secondhand_wv_province)
        val provinceIndex = wvProvince!!.currentItem
        val wvCity = findView<WheelView>(R.id.secondhand_wv_city)
        val cityIndex = wvCity!!.currentItem
        val areaNames = RegionRepository.getAreaNames(provinceIndex, cityIndex)
        val districtAdapter = object : WheelAdapter<String> {
            override val itemsCount: Int get() = areaNames.size

            override fun getItem(index: Int): String = areaNames[index]
        }
        findView<WheelView>(R.id.secondhand_wv_district)!!.adapter = districtAdapter
        findView<WheelView>(R.id.secondhand_wv_district)!!.currentItem = districtIndex
    }

    override fun getWidthRatio(): Float = 1f

    override fun isFullWidth(): Boolean = false

    override fun getLayoutId(): Int =
        R.layout.dialog_secondhand_address

    override fun initViews(view: View, arguments: Bundle?) {
        super.onCreate(arguments)
        setupWheelViews()
    }

    /**
     * Returns false, so the dialog reports itself as not cancelable. Both buttons dismiss it
     * explicitly.
     */
    override fun isCancelable(): Boolean = false

    override fun getEnterAnimation(): Int =
        0

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared so a later view isn't served views from the destroyed hierarchy.
        clearViews()
    }
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Only views that are found get cached, so a miss before the view exists is retried on the
     * next call. The cast is unchecked, so asking for the wrong type fails where the result is
     * used as T.
     */
    fun <T : View> findView(viewId: Int): T? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }
    override fun clearViews() {
        viewCache.clear()
    }
}
