/*
 * Free tab of the history pager. On every resume it takes from the shared utils.list only the
 * items whose candleType is exactly "free" and shows them in a two-column grid, or the empty view
 * when none match. Two adapters bind a GetDataItem to an item_home row the same way:
 * HistoryAdapter for list views, and HistoryAdapterRecycler, which HomeFragment also uses. Both
 * pick a candle GIF from images and, on a tap, open PrayerDetailFragment through
 * utils.changefragment_round. The recycler version also passes the whole list and the tapped
 * position, and it locks the drawer.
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

class InnerHistoryFragment : Fragment() {

    lateinit var linearNull_InnerHistory : LinearLayout
    lateinit var textView_nulltext : TextView
    lateinit var gridview_innerHistory : RecyclerView
    lateinit var listFree : ArrayList<GetDataItem>
    lateinit var tvPurchase : TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_inner_history, container, false)

        gridview_innerHistory = v.findViewById(R.id.gridview_innerHistory)
        linearNull_InnerHistory = v.findViewById(R.id.linearNull_InnerHistory)
        textView_nulltext = v.findViewById(R.id.textView_nulltext)

        return v
    }

    /**
     * Filtering in onResume picks up whatever HistoryFragment last stored in utils.list each time
     * this tab resumes.
     */
    override fun onResume() {
        super.onResume()

        // Only the free candles are shown in this list
        listFree = ArrayList()
        if (utils.list.isNotEmpty()){
            for (e in utils.list){
                // The match is exact and case-sensitive, so "Free" is not counted here; the
                // purchased tab takes every item that fails this test, so each item appears in one
                // tab only.
                if (e.candleType.equals("free")){
                    listFree.add(e)
                }
            }
        }

        if (listFree.isNotEmpty()) {
            gridview_innerHistory.layoutManager = GridLayoutManager(activity, 2)
            // activity must be a HomeActivity, since the adapter's click handler casts its context
            // to one.
            gridview_innerHistory.adapter = HistoryAdapterRecycler(listFree, activity!!)
            linearNull_InnerHistory.visibility = View.GONE
            gridview_innerHistory.visibility = View.VISIBLE
        } else {
            linearNull_InnerHistory.visibility = View.VISIBLE
            gridview_innerHistory.visibility = View.GONE
        }
    }



    /**
     * Each getView call inflates and binds a new row; the list is held as given, not copied.
     */
    class HistoryAdapter(list_1: ArrayList<GetDataItem>, context: Context) :
        BaseAdapter() {

        var list: List<GetDataItem> = list_1
        var context1: Context = context

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_home, parent, false)
            val holder = ViewHolder(view)


            val model = list[position]
            holder.textView.text = model.name
            // endDate must be non-null, or the !! throws while binding.
            holder.tvExpiry.text = utils.convertDate(model.endDate!!)
            holder.tvCountry_itemHome.text = model.country
            holder.tvdetail_itemHome.text = model.initialFind
            // This adapter labels the count with "Joined : "; the recycler adapter below shows the
            // bare number.
            holder.tvtotalJoined.text = "Joined : "+model.total_join
            // images "1", "2" and "3" select candle_1 to candle_3; every other value, for example
            // "5", falls to candle_4. A null images throws on !!.
            if (model.images!! == "1") {
                Glide.with(context1).asGif().load(R.drawable.candle_1).into(holder.img)
            } else if (model.images!! == "2") {
                Glide.with(context1).asGif().load(R.drawable.candle_2).into(holder.img)
            } else if (model.images!! == "3") {
                Glide.with(context1).asGif().load(R.drawable.candle_3).into(holder.img)
            } else {
                Glide.with(context1).asGif().load(R.drawable.candle_4).into(holder.img)

            }

            // The detail screen gets only the tapped model; context1 must be a HomeActivity for
            // the cast.
            view.setOnClickListener {
                val fragment = PrayerDetailFragment()
                val bundle = Bundle()
                bundle.putParcelable("model", model)
                fragment.arguments = bundle

                utils.changefragment_round(context1 as HomeActivity, fragment)
                utils.menuid = R.id.create_candle

            }

            return view
        }

        /**
         * Looks up the six views of one item_home row once.
         */
        class ViewHolder(view: View) {
            var textView = view.findViewById(R.id.textView) as TextView
            var tvdetail_itemHome = view.findViewById(R.id.tvdetail_itemHome) as TextView
            var tvExpiry = view.findViewById(R.id.tvExpiry) as TextView
            var tvCountry_itemHome = view.findViewById(R.id.tvCountry_itemHome) as TextView
            var img = view.findViewById(R.id.img) as ImageView
            var tvtotalJoined = view.findViewById(R.id.tvtotalJoined) as TextView
        }

        override fun getItem(position: Int): Any {
            return list[position]
        }


        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return list.size
        }
    }

    /**
     * Shared by this tab and HomeFragment; rows are inflated in onCreateViewHolder and only
     * refilled in onBindViewHolder.
     */
    class HistoryAdapterRecycler(list_1: ArrayList<GetDataItem>, context: Context) : RecyclerView.Adapter<HistoryAdapterRecycler.ViewHolder>() {

        var list: List<GetDataItem> = list_1
        var context1: Context = context

        override fun onCreateViewHolder(parent: ViewGroup, viewType : Int): ViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_home, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(viewholder: ViewHolder, position: Int) {

            val model = list[position]
            viewholder.textView.text = model.name
            viewholder.tvExpiry.text = utils.convertDate(model.endDate!!)
            viewholder.tvCountry_itemHome.text = model.country
            viewholder.tvdetail_itemHome.text = model.initialFind
            // Concatenation turns the count into text, so a null total_join shows as "null".
            viewholder.tvtotalJoined.text = "" + model.total_join
            if (model.images!! == "1") {
                Glide.with(context1).asGif().load(R.drawable.candle_1).into(viewholder.img)
            } else if (model.images!! == "2") {
                Glide.with(context1).asGif().load(R.drawable.candle_2).into(viewholder.img)
            } else if (model.images!! == "3") {
                Glide.with(context1).asGif().load(R.drawable.candle_3).into(viewholder.img)
            } else {
                Glide.with(context1).asGif().load(R.drawable.candle_4).into(viewholder.img)

            }

            // The detail screen receives the tapped model, the whole list under "data" and the
            // position, so it can move between items. The cast needs list to still be the
            // ArrayList the constructor was given.
            viewholder.itemView.setOnClickListener {
                val fragment = PrayerDetailFragment()
                val bundle = Bundle()
                bundle.putParcelable("model", model)
                bundle.putParcelableArrayList("data", list as ArrayList<GetDataItem>)
                bundle.putInt("position", position)
                fragment.arguments = bundle

                utils.changefragment_round(context1 as HomeActivity, fragment)
                utils.menuid = R.id.create_candle
                // Locked here; HomeFragment and HistoryFragment unlock it again in onResume.
                HomeActivity.homeActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

            }


        }

        /**
         * view must be non-null; the !! throws otherwise.
         */
        class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!){
            var textView = view!!.findViewById(R.id.textView) as TextView
            var tvdetail_itemHome = view!!.findViewById(R.id.tvdetail_itemHome) as TextView
            var tvExpiry = view!!.findViewById(R.id.tvExpiry) as TextView
            var tvCountry_itemHome = view!!.findViewById(R.id.tvCountry_itemHome) as TextView
            var img = view!!.findViewById(R.id.img) as ImageView
            var tvtotalJoined = view!!.findViewById(R.id.tvtotalJoined) as TextView
        }


    }


}
