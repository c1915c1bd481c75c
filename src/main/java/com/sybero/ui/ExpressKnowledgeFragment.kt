/*
 * Shows a list of five fixed express-delivery tips and opens a detail screen for the one tapped.
 * initData fits the title bar, attaches a vertical RecyclerView to a new ExpressKnowledgeAdapter,
 * fills it with ResourceInfo entries, then sets the click handler. Each tap passes the chosen
 * ResourceInfo to KnowledgeActivity inside runWithActivityCallback.
 */
package com.sybero.ui

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.Factory.Callback.StatusBarUtil
import app.storage.permission.runWithActivityCallback
import com.telbevio.express.ExpressKnowledgeAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.dialog2.BaseFragment
import com.beian.view.TitleBar
import com.selbevel.express.ResourceInfo
import com.hbzs.samecity.tcxzsc.express.R

/**
 * ARouter can create this fragment from the path string, so callers need no class reference.
 */
@Route(path = "/express/knowledge")
class ExpressKnowledgeFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_express_knowledge
    }

    override fun initData() {
        // requireView throws if no view exists yet, so this only works once the layout is
        // inflated.
        StatusBarUtil.fitTitleBar(requireActivity(), requireView().findViewById<TitleBar>(R.id.express_title_root))
        adapter = ExpressKnowledgeAdapter()
        requireView().findViewById<RecyclerView>(R.id.express_rv_road_rescue).let {
            it.layoutManager = LinearLayoutManager(requireActivity())
            it.adapter = adapter
        }
        // Each entry holds an icon resource, a title and a body whose "\n" breaks split it into
        // lines.
        val mData = ArrayList<ResourceInfo>()
        mData.add(ResourceInfo(
            R.mipmap.icon_knowledge_1,
            "快递面单信息可这样处理，保护隐私更安全",
            "快递面单上的姓名、电话、地址等信息属于隐私，直接丢弃可能导致信息泄露。\n处理方式有：\n用马克笔涂抹关键信息；\n用花露水、风油精喷洒面单，字迹会逐渐模糊；\n使用专门的隐私面单（部分快递平台支持，隐藏中间几位手机号和详细地址）；\n撕毁面单后再丢弃。")
        )
        mData.add(ResourceInfo(
            R.mipmap.icon_knowledge_2,
            "快递 “保价”≠“保险”，理赔范围有差异",
            "保价服务：是快递企业提供的增值服务，若物品丢失、损毁，会按保价金额（或实际损失，以较低者为准）赔偿，通常需支付保价费（一般为保价金额的 0.5%-3%）。\n注意：部分易损品（如玻璃制品）即使保价，若因自身性质损坏，可能不被全额理赔；未保价物品通常按运费的 3-7 倍赔偿（具体看快递公司规定）。")
        )
        mData.add(ResourceInfo(
            R.mipmap.icon_knowledge_3,
            "快递超时未送达，可要求赔偿",
            "根据《快递服务》国家标准，同城快递超 3 天、异地快递超 7 天（偏远地区除外）未送达，视为 “彻底延误”。此时：\n消费者可要求快递公司免除本次运费；\n若因延误造成物品价值损失（如生鲜变质），可凭证据索赔实际损失。")
        )
        mData.add(ResourceInfo(
            R.mipmap.icon_knowledge_4,
            "收件时 “先验货后签收” 有讲究",
            "外包装完好：若物品为普通商品，可先签收再验货；若发现内部损坏，保留证据联系快递员和商家协商。\n外包装破损：务必先验货再签收，若内部物品损坏，可直接拒签，并让快递员标注 “外包装破损、内物损坏”，避免后续维权无据。\n代收注意：让他人代收时，最好提前说明 “需验货”，否则代收后发现问题，责任可能难以界定。")
        )
        mData.add(ResourceInfo(
            R.mipmap.icon_knowledge_5,
            "快递柜超时收费，可这样免费取件",
            "部分智能快递柜超过一定时间（通常 12-24 小时）会收取保管费，避免付费的小技巧：\n关注快递柜公众号，绑定手机号，超时前会收到提醒，及时取件；\n若暂时无法取件，可在公众号操作 “延长保管”（部分柜子支持免费延长 12 小时）；\n联系快递员，说明情况后让其取出重新投递或放在驿站。")
        )
        // The list is built only here, so its order is the order of the add calls.
        adapter?.setNewData(mData)
        adapter?.setOnItemClickListener{ adapter,_,p->
            runWithActivityCallback(requireActivity()){
                // Here adapter is the lambda parameter, which shadows the field, and p is the
                // tapped position.
                val item=adapter.getItem(p) as ResourceInfo
                val intent=Intent(requireActivity(), KnowledgeActivity::class.java)
                // putExtra with an object needs ResourceInfo to be Parcelable or Serializable.
                intent.putExtra("bean",item)
                startActivity(intent)
            }
        }
    }

    /**
     * The field stays null until initData runs, hence the safe calls above.
     */
    var adapter:ExpressKnowledgeAdapter? = null
    override fun initViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
