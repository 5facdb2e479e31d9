package com.fennovik.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.BaseFragment;

/**
 * Static confirmation screen shown after the server accepts a shared wishlist. It is registered
 * under the "Hidden" tab tag, like the wishlist screens.
 */
public class WishlistSentFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wishlist_sent, container, false);
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    @Override
    protected String getReportScreen() {
        return "Wishlist Share Thank You";
    }
}
