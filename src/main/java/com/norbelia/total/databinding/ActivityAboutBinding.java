/*
 * Holds direct references to the views of the activity_about layout, so callers reach each one
 * through a final field instead of repeated lookups. A caller either inflates the layout through
 * one of the inflate methods, which pass the new root on to bind, or hands an already inflated
 * view straight to bind. bind looks up every required id in a fixed order and builds the object
 * only when all thirteen views are found. Otherwise it throws, naming the first id that came back
 * empty. Every field is set once in the private constructor and never changes.
 */
package com.norbelia.total.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norbelia.total.R;
import com.norbelia.total.view.SettingItemCheckableView;

public final class ActivityAboutBinding {
    public final Toolbar agToolbar;
    public final View mHelpDivider;
    public final LinearLayout mLLFiveStar;
    public final LinearLayout mLLWeather;
    public final SettingItemCheckableView mSiCFeedBack;
    public final SettingItemCheckableView mSiCGicePraise;
    public final SettingItemCheckableView mSiCGiceWeather;
    public final SettingItemCheckableView mSiCHelp;
    public final SettingItemCheckableView mSiCPocicy;
    public final SettingItemCheckableView mSiCUserAgree;
    public final TextView mTvCopyRight;
    /**
     * The exact view handed to bind, cast to LinearLayout; it is private and reached only through
     * getRoot.
     */
    private final LinearLayout rootView;
    public final TextView tvAppName;
    public final TextView tvVersionName;

    /**
     * Private, so instances come only from bind, which calls it after every lookup has returned a
     * non-null view.
     */
    private ActivityAboutBinding(LinearLayout rootView, Toolbar agToolbar, View mHelpDivider, LinearLayout mLLFiveStar, LinearLayout mLLWeather, SettingItemCheckableView mSiCFeedBack, SettingItemCheckableView mSiCGicePraise, SettingItemCheckableView mSiCGiceWeather, SettingItemCheckableView mSiCHelp, SettingItemCheckableView mSiCPocicy, SettingItemCheckableView mSiCUserAgree, TextView mTvCopyRight, TextView tvAppName, TextView tvVersionName) {
        this.rootView = rootView;
        this.agToolbar = agToolbar;
        this.mHelpDivider = mHelpDivider;
        this.mLLFiveStar = mLLFiveStar;
        this.mLLWeather = mLLWeather;
        this.mSiCFeedBack = mSiCFeedBack;
        this.mSiCGicePraise = mSiCGicePraise;
        this.mSiCGiceWeather = mSiCGiceWeather;
        this.mSiCHelp = mSiCHelp;
        this.mSiCPocicy = mSiCPocicy;
        this.mSiCUserAgree = mSiCUserAgree;
        this.mTvCopyRight = mTvCopyRight;
        this.tvAppName = tvAppName;
        this.tvVersionName = tvVersionName;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same as inflate(layoutInflater, null, false): with no parent the root gets no parent layout
     * params and stays detached.
     */
    public static ActivityAboutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityAboutBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root, while a non-null parent still
        // supplies layout params for it. Attaching is left to the addView call below.
        View root = layoutInflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws a
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById searches the view itself and its descendants. Each cast throws a
     * ClassCastException if a view of a different type carries that id, and the final
     * (LinearLayout) cast requires the passed view itself to be a LinearLayout.
     */
    public static ActivityAboutBinding bind(View view) {
        // Holds the id currently looked up, so a missing view can be named in the error
        int id = R.id.ag_toolbar;
        Toolbar agToolbar = (Toolbar) view.findViewById(id);
        // Each check wraps the next lookup, so lookups stop at the first missing view and the
        // later ids are never searched.
        if (agToolbar != null) {
            id = R.id.mHelpDivider;
            View mHelpDivider = view.findViewById(id);
            if (mHelpDivider != null) {
                id = R.id.mLLFiveStar;
                LinearLayout mLLFiveStar = (LinearLayout) view.findViewById(id);
                if (mLLFiveStar != null) {
                    id = R.id.mLLWeather;
                    LinearLayout mLLWeather = (LinearLayout) view.findViewById(id);
                    if (mLLWeather != null) {
                        id = R.id.mSiCFeedBack;
                        SettingItemCheckableView mSiCFeedBack = (SettingItemCheckableView) view.findViewById(id);
                        if (mSiCFeedBack != null) {
                            id = R.id.mSiCGicePraise;
                            SettingItemCheckableView mSiCGicePraise = (SettingItemCheckableView) view.findViewById(id);
                            if (mSiCGicePraise != null) {
                                id = R.id.mSiCGiceWeather;
                                SettingItemCheckableView mSiCGiceWeather = (SettingItemCheckableView) view.findViewById(id);
                                if (mSiCGiceWeather != null) {
                                    id = R.id.mSiCHelp;
                                    SettingItemCheckableView mSiCHelp = (SettingItemCheckableView) view.findViewById(id);
                                    if (mSiCHelp != null) {
                                        id = R.id.mSiCPocicy;
                                        SettingItemCheckableView mSiCPocicy = (SettingItemCheckableView) view.findViewById(id);
                                        if (mSiCPocicy != null) {
                                            id = R.id.mSiCUserAgree;
                                            SettingItemCheckableView mSiCUserAgree = (SettingItemCheckableView) view.findViewById(id);
                                            if (mSiCUserAgree != null) {
                                                id = R.id.mTvCopyRight;
                                                TextView mTvCopyRight = (TextView) view.findViewById(id);
                                                if (mTvCopyRight != null) {
                                                    id = R.id.tv_app_name;
                                                    TextView tvAppName = (TextView) view.findViewById(id);
                                                    if (tvAppName != null) {
                                                        id = R.id.tv_version_name;
                                                        TextView tvVersionName = (TextView) view.findViewById(id);
                                                        if (tvVersionName != null) {
                                                            // Reached only when all thirteen lookups found their
                                                            // views.
                                                            return new ActivityAboutBinding((LinearLayout) view, agToolbar, mHelpDivider, mLLFiveStar, mLLWeather, mSiCFeedBack, mSiCGicePraise, mSiCGiceWeather, mSiCHelp, mSiCPocicy, mSiCUserAgree, mTvCopyRight, tvAppName, tvVersionName);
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
        // Reached as soon as any lookup returns null; id still holds that lookup's id. For
        // example, if mLLWeather is absent, the message ends with the resource name of
        // R.id.mLLWeather, in the package:type/entry form that getResourceName returns.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
