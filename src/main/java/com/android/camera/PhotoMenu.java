/*
 * Builds the photo-mode pie menu and manages the setting popups opened from it. initialize adds
 * top-level items to the renderer and nests the rest under a "more" item. Several items inflate a
 * popup, store it in mPopup, record its kind in mPopupStatus and hand it to the PhotoUI to show.
 * Popup callbacks come back through onListPrefChanged, onPreferenceClicked and popupDismissed,
 * which read mPopupStatus to decide whether to close, reload or return to the first-level settings
 * list. onSettingChanged keeps HDR and a non-auto scene mode from both being active before passing
 * the change to the base class.
 */
package com.android.camera;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.android.camera.ui.AbstractSettingPopup;
import com.android.camera.ui.CountdownTimerPopup;
import com.android.camera.ui.ListPrefSettingPopup;
import com.android.camera.ui.MoreSettingPopup;
import com.android.camera.ui.PieItem;
import com.android.camera.ui.PieRenderer;
import com.android.gallery3d.common.ApiHelper;
import com.moblynx.camerajbplus.R;
import com.moblynx.compat.DeviceHelper;

import java.util.Locale;

public class PhotoMenu extends PieController
    implements MoreSettingPopup.Listener,CountdownTimerPopup.Listener,ListPrefSettingPopup.Listener {
    @SuppressWarnings("unused")
    private static String TAG = "CAM_photomenu";

    /**
     * Popup state codes kept in mPopupStatus; the callbacks below branch on them to decide how a
     * change or dismissal is handled.
     */
    private static final int POPUP_NONE = 0;
    private static final int POPUP_FIRST_LEVEL = 1;
    private static final int POPUP_SECOND_LEVEL = 2;
    private static final int POPUP_TIMER = 3;
    private static final int POPUP_PICTURE_SIZE = 4;
    private static final int POPUP_FX = 5;

    private PhotoUI mUI;
    /**
     * The popup most recently built or shown; initializePopup and overrideSettings can set it
     * without showing it.
     */
    private AbstractSettingPopup mPopup;
    /**
     * Preference keys listed in the first-level settings popup; set in initialize and read by
     * initializePopup, so initialize must run before any settings popup is built.
     */
    private String mOtherKeys[];
    private int mPopupStatus;
    /**
     * Localized "off" value, compared against the HDR preference in onSettingChanged.
     */
    private final String mSettingOff;
    private CameraActivity mActivity;

    public PhotoMenu(CameraActivity activity, PhotoUI ui, PieRenderer pie) {
        super(activity, pie);
        mUI = ui;
        mSettingOff = activity.getString(R.string.setting_off_value);
        mActivity = activity;
    }

    @Override
    public void initialize(PreferenceGroup group) {
        super.initialize(group);
        // Reset popup state so a re-initialized menu starts with nothing open.
        mPopup = null;
        mPopupStatus = POPUP_NONE;
        Resources res = mActivity.getResources();
        Locale locale = res.getConfiguration().locale;
        
	PieItem item;
        if (EffectsPhoto.isEffectSupported(1) && ApiHelper.TESTED_PHOTO_FX) {
	    item = makeItem(R.drawable.ic_custom_fx);
       	    item.setLabel(mActivity.getResources().getString(R.string.pref_fx_photo_title));
	    item.setOnClickListener(new PieItem.OnClickListener() {
                @Override
                public void onClick(PieItem item) 
		{
			ListPreference lppref = mPreferenceGroup.findPreference("pref_fx_photo_key");
			ListPrefSettingPopup basic = (ListPrefSettingPopup)mActivity.getLayoutInflater().inflate(
							R.layout.list_pref_setting_popup, null, false);
                        basic.initialize(lppref);
                        basic.setSettingChangedListener(PhotoMenu.this);
                        // Close whatever popup is showing before replacing mPopup, so the old one
                        // is not left on screen under the new one.
                        mUI.dismissPopup();
                        mPopup = basic;
                        mUI.showPopup(mPopup);
                        mPopupStatus = POPUP_FX;
		}
            });
	    mRenderer.addItem(item);
	}
        if (group.findPreference("pref_camera_exposure_key") != null) {
            item = makeItem("pref_camera_exposure_key");
            item.setLabel(res.getString(R.string.pref_exposure_label));
            mRenderer.addItem(item);
        }

        // Items added with more.addItem appear inside this submenu rather than at the top level of
        // the pie.
        final PieItem more = makeItem(R.drawable.ic_settings_holo_light);
        more.setLabel(res.getString(R.string.camera_menu_more_label));
        mRenderer.addItem(more);

        if (group.findPreference("pref_camera_flashmode_key") != null) {
            item = makeItem("pref_camera_flashmode_key");
            item.setLabel(res.getString(R.string.pref_camera_flashmode_label));
            mRenderer.addItem(item);
        }
        
        if (group.findPreference("pref_camera_id_key") != null) {
            item = makeSwitchItem("pref_camera_id_key", false);
            final PieItem fitem = item;
            item.setOnClickListener(new PieItem.OnClickListener() {
              @Override
              public void onClick(PieItem item) {
                ListPreference pref = mPreferenceGroup.findPreference(
                "pref_camera_id_key");
                if (pref != null) {
                    // Cycles to the next camera id with wraparound: with two entries, index 0
                    // becomes 1 and index 1 becomes (1+1)%2 = 0.
                    int index = pref.findIndexOfValue(pref.getValue());
                    CharSequence[] values = pref.getEntryValues();
                    index = (index + 1) % values.length;
                    pref.setValueIndex(index);
                    // Passes the new index to the listener held by the base class, so the new
                    // camera choice reaches code outside the menu.
                    mListener.onCameraPickerClicked(index);
                }
                // Refresh the item so it shows the newly selected value.
                updateItem(fitem, "pref_camera_id_key");
                }
            });
            mRenderer.addItem(item);
        }
        
        if (group.findPreference("pref_camera_recordlocation_key") != null) {
            item = makeSwitchItem("pref_camera_recordlocation_key", true);
            more.addItem(item);
            if (mActivity.isSecureCamera()) {
              // Prevent location preference from getting changed in secure camera mode
              item.setEnabled(false);
            }
        }

        if (group.findPreference("pref_camera_hdr_key") != null) {
            item = makeSwitchItem("pref_camera_hdr_key", true);
            more.addItem(item);
        }

        // These lookups have no null check, unlike the items above; whatever they return goes
        // straight to the timer popup.
        final ListPreference ctpref = group.findPreference("pref_camera_new_timer_key");
		final ListPreference beeppref = group.findPreference("pref_camera_timer_sound_key");
		item = makeItem(R.drawable.ic_timer);
		item.setLabel(res.getString(R.string.pref_camera_timer_title).toUpperCase(locale));
		item.setOnClickListener(new PieItem.OnClickListener() {
			@Override
			public void onClick(PieItem item) {
				CountdownTimerPopup basic = (CountdownTimerPopup)mActivity.getLayoutInflater().inflate(
						R.layout.countdown_setting_popup, null, false);
				basic.initialize(ctpref,beeppref);
				basic.setSettingChangedListener(PhotoMenu.this);
				mUI.dismissPopup();
				mPopup = basic;
				mUI.showPopup(mPopup);
				mPopupStatus = POPUP_TIMER;
			}
		});
		more.addItem(item);

        // Add an "Settings" option for other settings.
		mOtherKeys = new String[] {
				"pref_camera_coloreffect_key",
				"pref_camera_iso_speed_key",
				"pref_camera_silentmode_key",
				"pref_camera_focusmode_key",
				"pref_camera_myjpegquality_key",
				"pref_camera_volumekeys_key",
				"pref_camera_powershutter_key",
				"pref_camera_guidelines_key",
				"pref_camera_full_brightness_key",
                                "pref_fx_photo_quality_key",
                                "pref_camera_animate_capture_key",
                                "pref_camera_accurate_viewfinder_key",
                                "pref_camera_immersive_mode_key",
				"pref_camera_storagesource_key",
		};

		item = makeItem(R.drawable.ic_custom_settings);
		item.setLabel(mActivity.getResources().getString(R.string.camera_menu_settings_label));
		item.setOnClickListener(new PieItem.OnClickListener() {
			@Override
			public void onClick(PieItem item) {
				// Builds a fresh first-level list each time. The status must be set before showing
				// so later clicks inside the list are treated as first-level.
				initializePopup();
				mPopupStatus = POPUP_FIRST_LEVEL;
				mUI.showPopup(mPopup);
			}
		});
		more.addItem(item);
        
		final ListPreference sizePref = group.findPreference("pref_camera_picturesize_key");
		item = makeItem(R.drawable.ic_imagesize);
		item.setLabel(res.getString(R.string.pref_camera_picturesize_title).toUpperCase(locale));
		item.setOnClickListener(new PieItem.OnClickListener() {
			@Override
			public void onClick(PieItem item) {
				ListPrefSettingPopup basic = (ListPrefSettingPopup)mActivity.getLayoutInflater().inflate(
						R.layout.list_pref_setting_popup, null, false);
				basic.initialize(sizePref);
				basic.setSettingChangedListener(PhotoMenu.this);
				mUI.dismissPopup();
				mPopup = basic;
                mUI.showPopup(mPopup);
                mPopupStatus = POPUP_PICTURE_SIZE;
			}
		});
		more.addItem(item);

		if (group.findPreference("pref_camera_whitebalance_key") != null) {
			item = makeItem("pref_camera_whitebalance_key");
			item.setLabel(res.getString(R.string.pref_camera_whitebalance_label));
			more.addItem(item);
		}

		if (group.findPreference("pref_camera_scenemode_key") != null) {
			// The cast assumes the scene mode preference is an IconListPreference.
			IconListPreference pref =
				(IconListPreference) group.findPreference("pref_camera_scenemode_key");
			pref.setUseSingleIcon(true);
			item = makeItem("pref_camera_scenemode_key");
			more.addItem(item);
		}

    }

	@Override
	public void onListPrefChanged(ListPreference pref) {
		// First-level and single-setting popups simply close. A second-level popup is dismissed
		// with true and then asked to reload its preference.
		if (mPopup != null) {
			if (mPopupStatus == POPUP_FIRST_LEVEL) {
				mUI.dismissPopup();
			} else if (mPopupStatus == POPUP_SECOND_LEVEL) {
				mUI.dismissPopup(true);
				mPopup.reloadPreference();
			} else {
				mUI.dismissPopup();
			}
		}
		// Calls the base implementation directly, so the HDR and scene-mode adjustment in this
		// class's onSettingChanged does not run on this path.
		super.onSettingChanged(pref);
	}
    
    public void popupDismissed() {
		// The timer popup is just dropped. Every other state goes through popupDismissed(true),
		// which may rebuild the first-level list.
		if (mPopupStatus == POPUP_TIMER) {
			if (mPopup != null) {
				mPopup = null;
			}
		} else {
			popupDismissed(true);
		}
	}
    
    private static boolean notSame(ListPreference pref, String key, String value) {
        // True only when pref is the given key and its value differs from value. For example, the
        // HDR preference holding anything other than mSettingOff gives true.
        return key.equals(pref.getKey()) && !value.equals(pref.getValue());
    }

    private void setPreference(String key, String value) {
        ListPreference pref = mPreferenceGroup.findPreference(key);
        // Writes and reloads only when the value actually changes; a missing key or an equal value
        // does nothing.
        if (pref != null && !value.equals(pref.getValue())) {
            pref.setValue(value);
            reloadPreferences();
        }
    }

    @Override
    public void onSettingChanged(ListPreference pref) {
        // Reset the scene mode if HDR is set to on. Reset HDR if scene mode is
        // set to non-auto.
        if (notSame(pref, "pref_camera_hdr_key", mSettingOff)) {
            setPreference("pref_camera_scenemode_key",
                    "auto");
        } else if (notSame(pref, "pref_camera_scenemode_key",
                "auto")) {
            // Turning scene mode to anything but "auto" forces HDR off; setPreference skips this
            // if HDR is already off.
            setPreference("pref_camera_hdr_key", mSettingOff);
        }
        // Runs after any forced change to the other preference, so the base class sees the
        // adjusted group.
        super.onSettingChanged(pref);
    }
    
    @Override
    public void onPreferenceClicked(ListPreference pref) {
        // Only a click inside the first-level list opens a single-preference popup; clicks in
        // other states are ignored.
        if (mPopupStatus == POPUP_FIRST_LEVEL) {
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			ListPrefSettingPopup basic = (ListPrefSettingPopup)inflater.inflate(
					R.layout.list_pref_setting_popup, null, false);
            basic.initialize(pref);
            basic.setSettingChangedListener(this);
            // Dismisses with true before the first-level list is replaced by the single-preference
            // popup.
            mUI.dismissPopup(true);
            mPopup = basic;
            mUI.showPopup(mPopup);
            mPopupStatus = POPUP_SECOND_LEVEL;
        }
    }

    @Override
    public void overrideSettings(final String ... keyvalues) {
        super.overrideSettings(keyvalues);
		// If there is no popup, or the current one is not the first-level list, this rebuilds it
		// and marks the state first-level without showing it, so the overrides reach a
		// MoreSettingPopup.
		if (mPopup == null || mPopupStatus != POPUP_FIRST_LEVEL) {
			mPopupStatus = POPUP_FIRST_LEVEL;
			initializePopup();
		}
		// This check guards the cast when mPopup still holds the earlier first-level popup.
		if (mPopup instanceof MoreSettingPopup) {
			((MoreSettingPopup) mPopup).overrideSettings(keyvalues);
		}
    }
    
    protected void initializePopup() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
        MoreSettingPopup popup = (MoreSettingPopup) inflater
                .inflate(R.layout.more_setting_popup, null, false);
        popup.setSettingChangedListener(this);
        // Needs mOtherKeys from initialize; the popup is built from the current preference group
        // and those keys.
        popup.initialize(mPreferenceGroup, mOtherKeys);
        // Matches the disabled location item in the pie, so location stays fixed from both places
        // in secure camera mode.
        if (mActivity.isSecureCamera()) {
          // Location can't be changed in secure camera mode
          popup.setPreferenceEnabled("pref_camera_recordlocation_key", false);
        }
        mPopup = popup;
    }

	public void popupDismissed(boolean topPopupOnly) {
		// Leaving a second-level popup rebuilds the first-level list. It is shown again only when
		// topPopupOnly is true; otherwise it is only prepared.
		if (mPopupStatus == POPUP_SECOND_LEVEL) {
			// go back to the first level popup
			initializePopup();
			mPopupStatus = POPUP_FIRST_LEVEL;
			if (topPopupOnly)
				mUI.showPopup(mPopup);
		} else {
		// For any state other than second-level, the first-level popup is rebuilt only when the
		// DeviceHelper flag is set.
		if (DeviceHelper.NEED_POPUP_FIX)
			initializePopup();
		}
	}

}
