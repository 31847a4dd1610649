/*
 * Shows today's weather on one screen, with a banner ad and a button that opens a separate weather
 * app or downloads it. onCreate inflates the binding and creates mDisposable, then wires the UI,
 * checks the location permission and loads the banner. Both network requests go through
 * AGApiUseCase, and their subscriptions are added to mDisposable, which onDestroy clears. Each
 * permission request has its own code, and onRequestPermissionsResult resumes that flow. For
 * storage, the download details are saved in fields first so the download can start once the
 * permission is granted.
 */
package com.norbelia.total.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norbelia.ads.utils.AnguoAds
import com.norbelia.total.AnGuo
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGThemeActivity
import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.databinding.ActivityAgweatherBinding
import com.norbelia.total.net.retrofit.usecase.AGApiUseCase
import com.norbelia.total.utils.AnGuoParams
import com.norbelia.total.utils.MarketUtils
import com.norbelia.total.utils.PackageUtils
import com.norbelia.total.utils.StatusBarUtil
import com.norbelia.total.utils.ToastUtils
import com.norbelia.total.utils.ToolbarUtils
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AGWeatherActivity : AGThemeActivity() {

    /**
     * Every other method reads the views through this, so it must be assigned in onCreate before
     * initView, initData and loadBannerAd run.
     */
    private lateinit var binding: ActivityAgweatherBinding
    private val TAG: String = AGWeatherActivity::class.java.simpleName

    private val locationPermission = Manifest.permission.ACCESS_FINE_LOCATION

    private val sdPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    /**
     * The two request codes tell onRequestPermissionsResult which flow to resume; they must stay
     * distinct.
     */
    val REQUEST_SD_PERMISSION = 1001
    private val REQUEST_LOCATION_PERMISSION = 1002

    /**
     * These three hold the name, size and URL from the download-parameter response. They are read
     * only in the storage-permission branch of onRequestPermissionsResult.
     */
    private var mName = ""
    private var mSizem = "0.0"
    private var mDownAppUrl = ""

    /**
     * Must be created before initData, because the click handler and loadWeatherInfos add
     * subscriptions to it; touching it earlier throws an uninitialized-lateinit error.
     */
    lateinit var mDisposable: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgweatherBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        StatusBarUtil.initStatusBar(this, false, R.color.color_main)
        // Created ahead of initData for the reason given at the field.
        mDisposable = CompositeDisposable()

        initView()
        initData()
        loadBannerAd()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        AnGuo.onCreateOptionsMenu(this, menu, true, true, false, true, true, null, null, null)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AnGuo.onOptionsItemSelected(item, this)
        // AnGuo handles the item first, but this returns the framework's result, so AnGuo's
        // handling is not reported as consumed.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    private fun loadBannerAd() {
        // When the channel and version check fails, both the banner and the other-weather button
        // keep the visibility set in the layout.
        if (!AnGuoParams.getNetParamsByChannelAndServiceVersion()) return
        binding.rvLookOtherWeather.visibility = View.VISIBLE
        binding.cVAAAD.visibility = View.VISIBLE
        AnguoAds.showBannerAd(this, binding.flAAAD, "", 20)
    }

    private fun initView() {
        ToolbarUtils.setToobar(R.string.weather_location, binding.agToolbar, this)
    }


    private fun initData() {
        binding.rvLookOtherWeather.setOnClickListener {
            // If the weather package is installed, it is opened directly; otherwise its download
            // parameters are fetched from the network.
            if (MarketUtils.isApplicationAvailable(this, "com.system.android.weather")) {
                PackageUtils.openPackage(this, "com.system.android.weather")

            } else {
                showLoading()
                val subscribe = AGApiUseCase().getNetWorkParams("com.system.android.weather")
                    .subscribe(
                        {
                            dismissLoading()
                            // Below API 23, permissions are granted at install time, so the
                            // download starts immediately.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                val checkSelfPermissionResult = ContextCompat.checkSelfPermission(
                                    this,
                                    sdPermission
                                )
                                if (checkSelfPermissionResult == PackageManager.PERMISSION_DENIED) {
                                    val permissions = arrayOf(
                                        sdPermission
                                    )
                                    // requestPermissions returns at once and its result comes
                                    // later. saveLocalData therefore runs before the result
                                    // arrives, so the grant callback finds the fields filled in.
                                    ActivityCompat.requestPermissions(
                                        this,
                                        permissions, REQUEST_SD_PERMISSION
                                    )
                                    saveLocalData(it.name, it.apk_file_size, it.down_app_url)
                                } else {
                                    MarketUtils.downAppAndInstall(
                                        it.name, it.apk_file_size, this, it.down_app_url
                                    )
                                }
                            } else {
                                MarketUtils.downAppAndInstall(
                                    it.name, it.apk_file_size, this, it.down_app_url
                                )
                            }
                        },
                        {
                            // On failure the loading indicator is dismissed and the error message
                            // is shown; no download starts.
                            dismissLoading()
                            ToastUtils.showShort(it.message)
                        }
                    )
                mDisposable.add(subscribe)
            }

        }

        // Weather loads only once location is allowed. When it is denied, the method returns, and
        // the permission callback either loads the weather or closes the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val checkSelfPermissionResult = ContextCompat.checkSelfPermission(this, locationPermission)
            if (checkSelfPermissionResult == PackageManager.PERMISSION_DENIED) {
                val permissions = arrayOf(
                    locationPermission,
                )
                ActivityCompat.requestPermissions(this, permissions, REQUEST_LOCATION_PERMISSION)
                return
            }

            loadWeatherInfos()
        } else {
            loadWeatherInfos()
        }

    }

    // Remembered so the download can start once the storage permission is granted.
    private fun saveLocalData(mName: String, mSizem: String, mDownAppUrl: String) {
        this.mName = mName
        this.mSizem = mSizem
        this.mDownAppUrl = mDownAppUrl
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each request asks for a single permission, so only grantResults[0] is checked. An empty
        // array, which happens when the request is interrupted, counts as a denial.
        when (requestCode) {
            REQUEST_LOCATION_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadWeatherInfos()
                } else {
                    ToastUtils.showLong(R.string.permission_location_refuse)
                    // Without location the screen is closed rather than left empty.
                    finish()
                }
            }
            REQUEST_SD_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MarketUtils.downAppAndInstall(
                        this.mName, this.mSizem, this, this.mDownAppUrl
                    )
                } else {
                    // A storage denial only shows a message; the screen stays open and nothing is
                    // downloaded.
                    ToastUtils.showLong(this.getString(R.string.permission_sd))
                }
            }
        }

    }


    private fun loadWeatherInfos() {
        // Both the success and the error branch dismiss the loading indicator, so it never stays
        // on screen.
        showLoading()
        val weatherSubscribe = AGApiUseCase().getDailyWeather()
            .subscribe(
                { freeWeather ->
                    dismissLoading()
                    initWeatherData(freeWeather)

                },
                {
                    dismissLoading()
                    ToastUtils.showShort(it.message)
                }
            )
        mDisposable.add(weatherSubscribe)
    }


    /**
     * A null result leaves all fields showing their previous or layout text.
     */
    private fun initWeatherData(freeWeather: FreeWeather?) {
        if (freeWeather == null) {
            return
        }
        binding.realTimeTemperatureTv.text = freeWeather.tem
        // For example, tem_night "12" and tem_day "20" produce the label, then "：12℃ - 20℃".
        binding.realTimeHighLowTemperatureTv.text = resources.getString(R.string.night_day_temp) + "：" + freeWeather.tem_night + "℃ - " + freeWeather.tem_day + "℃"
        binding.weatherDescTv.text = freeWeather.wea
        binding.locationNameTv.text = freeWeather.city
        // The month, day and weekday come from the device clock in the default locale, not from
        // the response; only the part after " | " is the server's update_time.
        binding.lastUpdateTimeTv.text = " ${SimpleDateFormat("MM月dd日,E", Locale.getDefault()).format(Date())}" + " | " + freeWeather.update_time
        binding.airQualityTv.text = resources.getString(R.string.air) + "：" + freeWeather.air
        // The three wind fields are joined with single spaces.
        binding.winTv.text = freeWeather.win + " " + freeWeather.win_meter + " " + freeWeather.win_speed
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing cancels in-flight requests, so their callbacks never touch views after
        // destruction.
        mDisposable.clear()
    }


}
