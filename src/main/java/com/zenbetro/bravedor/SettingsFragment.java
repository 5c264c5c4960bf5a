/*
 * Loads the preference screen and mirrors the two switch preferences into a private
 * SharedPreferences file named "Prefs". It syncs each switch's checked state from that file,
 * saving any missing value with its default. A click counter on the version entry toggles a debug
 * flag stored under the version key. The two switch listeners and the load block all read and
 * write that same "Prefs" file.
 */
package com.zenbetro.bravedor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.Toast;

/**
 * Settings Fragment for the preference controls.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preference);

        // Stop auto pan
        SwitchPreference prefStopAutoPan = (SwitchPreference) findPreference(getString(R.string.pref_stop_auto_pan_key));
        // Copies each new switch value into "Prefs". Returning true lets the switch accept and
        // show the change.
        prefStopAutoPan.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A SwitchPreference reports its new state as a Boolean, so the cast holds.
                boolean value = (Boolean) newValue;

                // Save the preference stop auto pan
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = sharedPreferences.edit();
                String key = getString(R.string.pref_stop_auto_pan_key);
                e.putBoolean(key, value);
                // apply() writes asynchronously and does not report failure.
                e.apply();

                return true;
            }
        });

        // Ask Format on Open Media
        SwitchPreference prefAskFormatOpenMedia = (SwitchPreference) findPreference(getString(R.string.pref_ask_format_open_media_key));
        // Follows the same mirror-and-accept pattern as the stop-auto-pan switch.
        prefAskFormatOpenMedia.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean value = (Boolean) newValue;

                // Save the preference ask format open media
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = sharedPreferences.edit();
                String key = getString(R.string.pref_ask_format_open_media_key);
                e.putBoolean(key, value);
                e.apply();

                return true;
            }
        });

        // App version; repeated clicks toggle debug mode
        Preference prefVersion = findPreference(getString(R.string.pref_app_version_key));
        prefVersion.setSummary("1.4");
        prefVersion.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            // The counter lives in this listener instance, so it restarts at 0 whenever the
            // fragment is recreated.
            int debugModeCount = 0;
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
                // The version key doubles as the key of the stored debug-mode flag.
                boolean debugMode = sharedPreferences.getBoolean(getString(R.string.pref_app_version_key), false);

                SharedPreferences.Editor e = sharedPreferences.edit();
                String key = getString(R.string.pref_app_version_key);

                // Clicks one to five raise the count from 0 to 5, and the sixth click, seeing 5,
                // turns debug mode on. The next click turns it off again.
                if (debugModeCount == 5 && !debugMode) {
                    e.putBoolean(key, true);
                    e.apply();
                    Toast.makeText(getActivity(), R.string.toast_enter_debug_mode, Toast.LENGTH_SHORT).show();

                } else if (debugMode) {
                    e.putBoolean(key, false);
                    e.apply();
                    Toast.makeText(getActivity(), R.string.toast_exit_debug_mode, Toast.LENGTH_SHORT).show();
                    // After the reset, the increment below leaves the count at 1. Five more clicks
                    // then re-enter debug mode.
                    debugModeCount = 0;
                }

                debugModeCount++;

                return true;
            }
        });

        // Set default preference value to UI
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // One editor serves all three loads. Each value is read with its default and written back,
        // so a missing key is stored with that default.
        SharedPreferences.Editor e = sharedPreferences.edit();

        // Load preference stop auto pan
        String key = getString(R.string.pref_stop_auto_pan_key);
        // Both switches default to on when the file has no value yet.
        boolean value = sharedPreferences.getBoolean(key, true);
        e.putBoolean(key, value);
        e.apply();
        prefStopAutoPan.setChecked(value);

        // Load preference ask format open media
        key = getString(R.string.pref_ask_format_open_media_key);
        value = sharedPreferences.getBoolean(key, true);
        e.putBoolean(key, value);
        e.apply();
        prefAskFormatOpenMedia.setChecked(value);

        // Load preference app version (debug mode)
        key = getString(R.string.pref_app_version_key);
        // Debug mode defaults to off. It is persisted but drives no control on this screen.
        value = sharedPreferences.getBoolean(key, false);
        e.putBoolean(key, value);
        e.apply();
    }
}
