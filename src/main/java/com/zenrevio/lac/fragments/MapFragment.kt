/*
 * Shows server-supplied items as clustered markers on a map. onCreateView asks the child
 * SupportMapFragment for its map, and onMapReady stores the map, builds the ClusterManager and
 * only then calls getData, because getData's callback dereferences both with !!. getData fetches
 * the home list with the stored tokens, turns each entry into a SampleClusterItem, nudges entries
 * that share a coordinate so they stay apart, and fits the camera to the result. A status of 555
 * ends the session instead.
 */
package com.zenrevio.lac.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.zenrevio.lac.Common.SampleClusterItem
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.CustomInfoWindowGoogleMap
import com.zenrevio.lac.HomeActivity
import com.zenrevio.lac.LoginActivity
import com.zenrevio.lac.R
import com.zenrevio.lac.Retrofit.ApiService
import com.zenrevio.lac.Retrofit.apiclient
import com.zenrevio.lac.Retrofit.home.GetDataItem
import com.zenrevio.lac.Retrofit.home.Response
import dmax.dialog.SpotsDialog
import net.cytenix.googlemapsclustering.Cluster
import net.cytenix.googlemapsclustering.ClusterManager
import net.cytenix.googlemapsclustering.DefaultIconGenerator
import net.cytenix.googlemapsclustering.IconStyle
import retrofit2.Call
import retrofit2.Callback
import kotlin.math.cos
import kotlin.math.sin

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MapFragment : Fragment(), OnMapReadyCallback {
    override fun onMapReady(p0: GoogleMap?) {
        googleMap = p0
        // The manager needs the map itself, so it can only be built here, once getMapAsync has
        // delivered the map.
        clusterManager = ClusterManager(activity!!.applicationContext, p0!!)
        // Passing the manager as the camera-idle listener lets it regroup markers each time the
        // camera stops, including after the animateCamera in getData.
        googleMap!!.setOnCameraIdleListener(clusterManager)
        clusterManager!!.setCallbacks(object : ClusterManager.Callbacks<SampleClusterItem> {
            override fun onClusterItemClick(clusterItem: SampleClusterItem): Boolean {
                return false
            }

            override fun onClusterClick(cluster: Cluster<SampleClusterItem>): Boolean {
                return true
            }
          })
        // Loading waits until this point so that getData's callback finds googleMap and
        // clusterManager already set.
        getData()
    }

    lateinit var apiInterface: ApiService
    /**
     * Offset in degrees applied to repeated coordinates in getData's loop.
     */
    private val DEFAULT_RADIUS: Double = 0.00003000

    /**
     * Original coordinates of the items placed so far from the current answer, used to spot
     * repeats; it is rebuilt on every answer.
     */
    lateinit var latlonglist : ArrayList<LatLng>



    var clusterManager: ClusterManager<SampleClusterItem>? = null
    private var googleMap: GoogleMap? = null
    /**
     * Map setup and the title share one try, so an exception in initializeMap also skips the
     * title, and it is only printed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       val view = inflater.inflate(R.layout.fragment_map, container, false)
        try {
            initializeMap()
            HomeActivity.homeActivity.toolbar_title.setText("Map")
        } catch (e: Exception) {
            e.printStackTrace()
        }
            return view
    }

    private fun initializeMap() {
        if (googleMap == null) {
            (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
            if (googleMap == null) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activity!!.invalidateOptionsMenu()
    }

    fun getData() {
        var dialog = SpotsDialog(activity,R.style.Custom)
        dialog.show()
        apiInterface = apiclient.client!!.create(ApiService::class.java)
        var token = utils.get_pref(utils.sp_common,activity!!.applicationContext,utils.sp_token)
        var firebase_token  = utils.get_pref(utils.sp_name,activity!!,utils.sp_firebase_token)
        // The first three characters of the offset string are cut off before it is sent as the
        // time zone.
        var time_zone =utils.currentTimezoneOffset.substring(3)

        // The call is asynchronous, and the dialog stays up until one of the two callbacks
        // dismisses it.
        val call: Call<Response> = apiInterface.homedata(token,firebase_token,time_zone)
        call.enqueue(object : Callback<Response> {
            override fun onFailure(call: Call<Response>?, t: Throwable?) {
                dialog.dismiss()
            }

            override fun onResponse(call: Call<Response>?, response: retrofit2.Response<Response>?) {
                dialog.dismiss()
                // The answer is dropped once the user has left this screen.
                if (activity == null) return
                // Status 555 from the server is treated as a failed session: stored prefs are
                // cleared and the user is sent to login. An answer with no body shows no items.
                if (response?.body()?.status!=555) {
                    // A missing list becomes empty, so no markers are drawn and the camera does
                    // not move.
                    var data = response?.body()?.getData ?: ArrayList<GetDataItem>()
                    // Icon setup is redone on each answer, and clusters use the red_pointer
                    // drawable.
                    val iconGenerator: DefaultIconGenerator<SampleClusterItem> = DefaultIconGenerator(activity!!.applicationContext)
                    val iconStyle = IconStyle.Builder(activity!!.applicationContext)
                        .setClusterIconResId(R.drawable.red_pointer)
                        .build()
                    iconGenerator.setIconStyle(iconStyle)
                    clusterManager!!.setIconGenerator(iconGenerator)
                    var clusterItems = ArrayList<SampleClusterItem>()
                    val boundsBuilder = LatLngBounds.Builder()
                    latlonglist = ArrayList<LatLng>()
                        for (i in 0 until data.size) {
                            val latLng = LatLng(data.get(i).lat!!.toDouble(),data.get(i).lng!!.toDouble())
                            // Repeats are checked against original coordinates, and the original
                            // is added again below, so every later copy is also offset, each by
                            // its own index. Example: with 4 items where items 1 and 3 share item
                            // 0's point, angleDeg is 90; item 1 goes to angle 90 (lng plus
                            // radius), item 3 to angle 270 (lng minus radius), and item 0 stays
                            // put.
                            if(latlonglist.contains(latLng)){
                                // Integer division: with 7 items angleDeg is 51, not 51.43.
                                val angleDeg = (360 / data.size )

                                val angle = Math.toRadians(angleDeg.toDouble() * i)

                                // A repeated coordinate is shifted by DEFAULT_RADIUS degrees
                                // (about 3 m) towards angleDeg times its index, in degrees. With 8
                                // items, angleDeg is 45, so each duplicate gets its own offset.
                                var shifted = LatLng(data.get(i).lat!!.toDouble()+DEFAULT_RADIUS*cos(1f*angle),data.get(i).lng!!.toDouble()+DEFAULT_RADIUS*sin(1f*angle))

                                val item = SampleClusterItem(shifted,data.get(i).name,data.get(i).initialFind)
                                latlonglist.add(latLng)
                                clusterItems.add(item)
                                // The bounds take the shifted point so the camera frames what is
                                // actually drawn.
                                boundsBuilder.include(LatLng(shifted.latitude,shifted.longitude))

                            }else{
                                latlonglist.add(LatLng(data.get(i).lat!!.toDouble(),data.get(i).lng!!.toDouble()))
                                val item =  SampleClusterItem(LatLng(data.get(i).lat!!.toDouble(),data.get(i).lng!!.toDouble()),data.get(i).name,data.get(i).initialFind)
                                clusterItems.add(item)
                                boundsBuilder.include(LatLng(data.get(i).lat!!.toDouble(),data.get(i).lng!!.toDouble()))

                            }

                        }
                    clusterManager!!.setItems(clusterItems)

                    // LatLngBounds.Builder.build throws when nothing was included, so an empty
                    // list skips the camera move.
                    if(data.size!=0){
                        val bounds = boundsBuilder.build()
                        val padding = 100
                        val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                        googleMap!!.animateCamera(cu)

                    }
                    googleMap!!.setInfoWindowAdapter(CustomInfoWindowGoogleMap(activity))

                }else{
                    // Login is started before the prefs are cleared and this activity is finished,
                    // so Back cannot return to the signed-out screen.
                    startActivity(Intent(activity, LoginActivity::class.java))
                    utils.clear_pref(utils.sp_common,activity!!)
                    activity!!.finish()
                }

            }


        })

    }

}
