package com.peltebex.weddingvideo.ui.main.fragment;

import android.support.v4.app.Fragment;

/**
 * A tab the shell (ui.main.MainActivity) declares a field for but never creates or shows.
 */
public class ShareFragment extends Fragment {
}
