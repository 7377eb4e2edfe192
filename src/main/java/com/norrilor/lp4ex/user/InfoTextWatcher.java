/*
 * Keeps a caller-owned StringBuilder equal to an EditText's current text and, after every edit,
 * asks the fragment to re-check its buttons. The fragment can then read the builder rather than
 * the view.
 */
package com.norrilor.lp4ex.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirrors an EditText's text into a StringBuilder and lets the fragment update its buttons.
 */
public class InfoTextWatcher implements TextWatcher
{
    private final StringBuilder info;
    private final BaseLoginFragment fragment;

    public InfoTextWatcher(StringBuilder info, BaseLoginFragment fragment)
    {
        this.info = info;
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Clearing before appending replaces the old text instead of adding to it, so the builder
        // always holds exactly what the field shows.
        info.setLength(0);
        info.append(s);
        fragment.enableBtn();
    }
}
