/*
 * Provides a bare email login Fragment with no view or logic of its own.
 */
package com.syderio.runnerapp.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Email login, switched off in LoginActivity.
 */
public class LoginWithEmailFragment extends Fragment {

    /**
     * Creates the fragment by class name, with no arguments attached.
     */
    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, LoginWithEmailFragment.class.getName());
    }
}
