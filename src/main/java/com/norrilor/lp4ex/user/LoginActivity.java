/*
 * Shows the login screen and, on a fresh start, places the SMS login fragment in its view holder;
 * the fragments push further login screens over it themselves.
 */
package com.norrilor.lp4ex.user;

import android.os.Bundle;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.databinding.ActivityLoginBinding;

public class LoginActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityLoginBinding binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // already there, and adding again would stack a second copy over it.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.view_holder, SmsLoginFragment.newInstance(false)).commit();
        }
    }
}
