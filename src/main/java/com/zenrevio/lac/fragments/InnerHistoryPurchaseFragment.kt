/*
 * Purchased tab of the history pager. It shows every item in the shared utils.list whose
 * candleType is not exactly "free", which is the complement of the free tab, so each item lands in
 * exactly one tab. Unlike the free tab, filtering and grid setup happen once in onCreateView, so a
 * later change to utils.list shows only when the view is created again. The two adapters mirror
 * those of the free tab: each binds item_home rows, chooses a candle GIF from images and opens
 * PrayerDetailFragment on a tap. The recycler one also passes the list and position and locks the
 * drawer.
 */
package com.zenrevio.lac.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.HomeActivity
import com.zenrevio.lac.R
import com.zenrevio.lac.Retrofit.home.GetDataItem

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class InnerHistoryPurchaseFragment : Fragment() {
    /**
     * Rebuilt from utils.list each time the view is created.
     */
    lateinit var listPurchase: ArrayList<GetDataItem>
    lateinit var gridview_innerHistory: RecyclerView
    lateinit var textView_nulltext: TextView
    lateinit var linearNull_InnerHistory: LinearLayout
    lateinit var tvPurchase: TextView
    /**
     * Runs when the pager creates this tab's view, after HistoryFragment has filled utils.list and
     * called setupViewpager.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v= inflater.inflate(R.layout.fragment_inner_history_purchase, container, false)
        gridview_innerHistory = v.findViewById<RecyclerView>(R.id.gridview_innerHistory)
        linearNull_InnerHistory = v.findViewById<LinearLayout>(R.id.linearNull_InnerHistory)
        textView_nulltext = v.findViewById<TextView>(R.id.textView_nulltext)

        listPurchase = ArrayList<GetDataItem>()
        for (`object` in utils.list) {
            // Example: a candleType of "paid" or "Free" is kept here, while "free" goes to the
            // other tab.
            if (!`object`.candleType.equals("free")) {
                listPurchase.add(`object`)
            }
        }
        if (listPurchase.isNotEmpty()) {
            gridview_innerHistory.layoutManager= GridLayoutManager(activity,2)
            // activity must be a HomeActivity, because both adapters' click handlers cast their
            // context to one.
            gridview_innerHistory.adapter=HistoryPurchaseAdapterRecycler(listPurchase, activity!!)
            linearNull_InnerHistory.visibility = View.GONE
            gridview_innerHistory.visibility = View.VISIBLE
        } else {
            linearNull_InnerHistory.visibility = View.VISIBLE
            gridview_innerHistory.visibility = View.GONE
        }

        return v
    }

    /**
     * List view version; each getView inflates a new row, and the list is held as given.
     */
    class HistoryPurchaseAdapter(list_1: ArrayList<GetDataItem>, var context1: Context) :
        BaseAdapter() {
        var list: List<GetDataItem> = list_1

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any {
            return list.get(position)
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_home, parent, false)
            val holder = ViewHolder(view)
            val model = list[position]
            holder.textView.text = model.name
            // endDate must be non-null or the !! throws.
            holder.tvExpiry.text = utils.convertDate(model.endDate!!)
            holder.tvdetail_itemHome.text = model.initialFind
            holder.tvCountry_itemHome.text = model.country
            holder.tvtotalJoined.text="Joined : "+model.total_join
            // images "1" to "3" pick candle_1 to candle_3 and any other value picks candle_4; a
            // null images throws.
            if (model.images!!.equals("1")) {
                Glide.with(context1).asGif().load(R.drawable.candle_1)
                    .into(holder.img)
            } else if (model.images!!.equals("2")) {
                Glide.with(context1).asGif().load(R.drawable.candle_2)
                    .into(holder.img)
            } else if (model.images!!.equals("3")) {
                Glide.with(context1).asGif().load(R.drawable.candle_3)
                    .into(holder.img)
            } else {
                Glide.with(context1).asGif().load(R.drawable.candle_4)
                    .into(holder.img)
            }
            // Only the model is passed to the detail screen; context1 must be a HomeActivity.
            view.setOnClickListener {
                val innerTabFragment = PrayerDetailFragment()
                val bundle=Bundle()
                bundle.putParcelable("model",model)
                innerTabFragment.arguments=bundle
                utils.changefragment_round(context1 as HomeActivity,innerTabFragment)
                utils.menuid=R.id.create_candle
            }
            return view
        }
        /**
         * Holds the six views of one row, looked up once per inflated row.
         */
        class ViewHolder(view: View) {
            var textView: TextView = view.findViewById(R.id.textView)
            var tvdetail_itemHome: TextView = view.findViewById(R.id.tvdetail_itemHome)
            var tvExpiry: TextView = view.findViewById(R.id.tvExpiry)
            var tvCountry_itemHome: TextView = view.findViewById(R.id.tvCountry_itemHome)
            var img: ImageView = view.findViewById(R.id.img)
            var tvtotalJoined: TextView = view.findViewById(R.id.tvtotalJoined)
        }
    }

    /**
     * Rows are inflated once per holder in onCreateViewHolder and refilled in onBindViewHolder as
     * they scroll.
     */
    class HistoryPurchaseAdapterRecycler(list_1: ArrayList<GetDataItem>, var context1: Context) : RecyclerView.Adapter<HistoryPurchaseAdapterRecycler.ViewHolder>(){
        var list: List<GetDataItem> = list_1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_home, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return  list.size
        }

        override fun onBindViewHolder(viewholder: ViewHolder, position: Int) {
            val model = list[position]
            viewholder.textView.text = model.name
            // All text comes straight from the model; only endDate goes through utils.convertDate.
            viewholder.tvExpiry.text = utils.convertDate(model.endDate!!)
            viewholder.tvdetail_itemHome.text = model.initialFind
            viewholder.tvCountry_itemHome.text = model.country
            // Unlike the free tab's recycler adapter, this one keeps the "Joined : " label.
            viewholder.tvtotalJoined.text="Joined : "+model.total_join
            if (model.images!!.equals("1")) {
                Glide.with(context1).asGif().load(R.drawable.candle_1)
                    .into(viewholder.img)
            } else if (model.images!!.equals("2")) {
                Glide.with(context1).asGif().load(R.drawable.candle_2)
                    .into(viewholder.img)
            } else if (model.images!!.equals("3")) {
                Glide.with(context1).asGif().load(R.drawable.candle_3)
                    .into(viewholder.img)
            } else {
                Glide.with(context1).asGif().load(R.drawable.candle_4)
                    .into(viewholder.img)
            }
            // Passes the tapped model, the whole purchased list under "data" and the bound
            // position; the cast requires list to still be the ArrayList given to the constructor.
            viewholder.itemView.setOnClickListener {
                val innerTabFragment = PrayerDetailFragment()
                val bundle=Bundle()
                bundle.putParcelable("model",model)
                bundle.putParcelableArrayList("data",list as ArrayList<GetDataItem>)
                bundle.putInt("position",position)
                innerTabFragment.arguments=bundle
                utils.changefragment_round(context1 as HomeActivity,innerTabFragment)
                utils.menuid=R.id.create_candle
                // HistoryFragment and HomeFragment unlock the drawer again in onResume.
                HomeActivity.homeActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
        /**
         * view must be non-null or the !! throws.
         */
        class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
            var textView: TextView = view!!.findViewById(R.id.textView)
            var tvdetail_itemHome: TextView = view!!.findViewById(R.id.tvdetail_itemHome)
            var tvExpiry: TextView = view!!.findViewById(R.id.tvExpiry)
            var tvCountry_itemHome: TextView = view!!.findViewById(R.id.tvCountry_itemHome)
            var img: ImageView = view!!.findViewById(R.id.img)
            var tvtotalJoined: TextView = view!!.findViewById(R.id.tvtotalJoined)
        }
    }
}
