/*
 * Gives beforeTextChanged and afterTextChanged empty bodies, so a subclass implements only
 * onTextChanged, which stays abstract.
 */
package cn.peltebex.library.special.view.editview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher whose callers only need onTextChanged.
 */
public abstract class EditTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
