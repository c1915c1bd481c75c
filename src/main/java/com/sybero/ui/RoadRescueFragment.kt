/*
 * Fills a vertical RecyclerView with the contacts returned by
 * ExpressRepository.getExpressCompanies and opens the phone dialer for the tapped entry. All setup
 * happens in initData, and initViews and onDestroyView add nothing of their own.
 */
package com.sybero.ui

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.express.api.ExpressRepository
import app.storage.permission.runWithActivityCallback
import com.telbevio.express.ExpressCallAdapter
import com.app.dialog2.BaseFragment
import com.selbevel.express.Contact
import com.hbzs.samecity.tcxzsc.express.R

class RoadRescueFragment : com.app.dialog2.BaseFragment() {
    var adapter: ExpressCallAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_express_call
    }

    override fun initViews() {
    }

    private fun dial(phoneNumber: String?) {
        // A null number is interpolated as the text "null", giving "tel:null".
        val uri = Uri.parse("tel:$phoneNumber")
        // ACTION_DIAL only pre-fills the dialer, and the user still has to place the call.
        val dialIntent = Intent(Intent.ACTION_DIAL, uri)
        startActivity(dialIntent)
    }

    override fun initData() {
        adapter = ExpressCallAdapter()
        // requireView throws if the fragment has no view yet, so initData must run after the view
        // is created.
        requireView().findViewById<RecyclerView>(R.id.express_rv_road_rescue).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.express_rv_road_rescue).adapter = adapter
        val data = ExpressRepository.getExpressCompanies()
        adapter?.setList(data)
        adapter?.setOnItemClickListener { ada, v, pos ->
            requireActivity().runWithActivityCallback {
                // The cast assumes every list item is a Contact, and any other item type throws
                // here.
                val item = ada.getItem(pos) as Contact
                dial(item.phoneNumber)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
