/*
 * Holds direct references to the views of the activity_agweather layout, so callers use final
 * fields instead of searching the view tree each time. The inflate methods build the layout and
 * forward its root to bind, and a view that is already inflated can go to bind directly. bind
 * fetches thirteen required ids one after another and creates the object only when each of them
 * resolves. A missing id stops the chain and raises an exception that names it. The fields are
 * assigned once by the private constructor and stay fixed.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.norbelia.total.R;
import com.norbelia.total.view.round.RoundTextView;

public final class ActivityAgweatherBinding {
    public final Toolbar agToolbar;
    public final TextView airQualityTv;
    public final CardView cVAAAD;
    public final ImageView currentLocationIv;
    public final FrameLayout flAAAD;
    public final TextView lastUpdateTimeTv;
    public final TextView locationNameTv;
    public final TextView realTimeHighLowTemperatureTv;
    public final TextView realTimeTemperatureTv;
    public final RoundTextView rvLookOtherWeather;
    public final TextView temperatureUnitTv;
    public final TextView weatherDescTv;
    public final TextView winTv;
    /**
     * Root passed into bind, kept as a LinearLayout and exposed only by getRoot.
     */
    private final LinearLayout rootView;

    /**
     * Private, so the only way to obtain an instance is bind, which passes views already checked
     * against null.
     */
    private ActivityAgweatherBinding(LinearLayout rootView, Toolbar agToolbar, TextView airQualityTv, CardView cVAAAD, ImageView currentLocationIv, FrameLayout flAAAD, TextView lastUpdateTimeTv, TextView locationNameTv, TextView realTimeHighLowTemperatureTv, TextView realTimeTemperatureTv, RoundTextView rvLookOtherWeather, TextView temperatureUnitTv, TextView weatherDescTv, TextView winTv) {
        this.rootView = rootView;
        this.agToolbar = agToolbar;
        this.airQualityTv = airQualityTv;
        this.cVAAAD = cVAAAD;
        this.currentLocationIv = currentLocationIv;
        this.flAAAD = flAAAD;
        this.lastUpdateTimeTv = lastUpdateTimeTv;
        this.locationNameTv = locationNameTv;
        this.realTimeHighLowTemperatureTv = realTimeHighLowTemperatureTv;
        this.realTimeTemperatureTv = realTimeTemperatureTv;
        this.rvLookOtherWeather = rvLookOtherWeather;
        this.temperatureUnitTv = temperatureUnitTv;
        this.weatherDescTv = weatherDescTv;
        this.winTv = winTv;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAgweatherBinding inflate(LayoutInflater layoutInflater) {
        // Delegates with a null parent and false, so the root gets no parent layout params and is
        // not added to any container.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityAgweatherBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so a non-null parent only contributes layout params
        // here. Attachment, if asked for, happens through addView afterwards.
        View root = layoutInflater.inflate(R.layout.activity_agweather, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here with a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups search the given view and its whole subtree. A view of the wrong type under one
     * of these ids, for instance a plain TextView under R.id.rvLookOtherWeather, makes its cast
     * throw a ClassCastException. The passed view itself must be a LinearLayout, since the
     * constructor receives it through that cast.
     */
    public static ActivityAgweatherBinding bind(View view) {
        // Holds the id currently looked up, so a missing view can be named in the error
        int id = R.id.ag_toolbar;
        Toolbar agToolbar = (Toolbar) view.findViewById(id);
        // Lookups are nested, so each runs only if every earlier one succeeded. A missing view
        // ends the chain early.
        if (agToolbar != null) {
            id = R.id.airQualityTv;
            TextView airQualityTv = (TextView) view.findViewById(id);
            if (airQualityTv != null) {
                id = R.id.cVAAAD;
                CardView cVAAAD = (CardView) view.findViewById(id);
                if (cVAAAD != null) {
                    id = R.id.currentLocationIv;
                    ImageView currentLocationIv = (ImageView) view.findViewById(id);
                    if (currentLocationIv != null) {
                        id = R.id.flAAAD;
                        FrameLayout flAAAD = (FrameLayout) view.findViewById(id);
                        if (flAAAD != null) {
                            id = R.id.lastUpdateTimeTv;
                            TextView lastUpdateTimeTv = (TextView) view.findViewById(id);
                            if (lastUpdateTimeTv != null) {
                                id = R.id.locationNameTv;
                                TextView locationNameTv = (TextView) view.findViewById(id);
                                if (locationNameTv != null) {
                                    id = R.id.realTimeHighLowTemperatureTv;
                                    TextView realTimeHighLowTemperatureTv = (TextView) view.findViewById(id);
                                    if (realTimeHighLowTemperatureTv != null) {
                                        id = R.id.realTimeTemperatureTv;
                                        TextView realTimeTemperatureTv = (TextView) view.findViewById(id);
                                        if (realTimeTemperatureTv != null) {
                                            id = R.id.rvLookOtherWeather;
                                            RoundTextView rvLookOtherWeather = (RoundTextView) view.findViewById(id);
                                            if (rvLookOtherWeather != null) {
                                                id = R.id.temperatureUnitTv;
                                                TextView temperatureUnitTv = (TextView) view.findViewById(id);
                                                if (temperatureUnitTv != null) {
                                                    id = R.id.weatherDescTv;
                                                    TextView weatherDescTv = (TextView) view.findViewById(id);
                                                    if (weatherDescTv != null) {
                                                        id = R.id.winTv;
                                                        TextView winTv = (TextView) view.findViewById(id);
                                                        if (winTv != null) {
                                                            // Runs only after all thirteen views, from agToolbar
                                                            // through winTv, were found.
                                                            return new ActivityAgweatherBinding((LinearLayout) view, agToolbar, airQualityTv, cVAAAD, currentLocationIv, flAAAD, lastUpdateTimeTv, locationNameTv, realTimeHighLowTemperatureTv, realTimeTemperatureTv, rvLookOtherWeather, temperatureUnitTv, weatherDescTv, winTv);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup yields null, with id still set to the id that failed. For
        // example, if flAAAD cannot be found, the text ends with the resource name of R.id.flAAAD
        // in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
