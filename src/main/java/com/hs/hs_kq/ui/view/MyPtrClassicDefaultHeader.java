package com.hs.hs_kq.ui.view;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The pull-to-refresh header of the list screens: ultra-ptr's classic header.
 */
public class MyPtrClassicDefaultHeader extends PtrClassicDefaultHeader {

    public MyPtrClassicDefaultHeader(Context context) {
        super(context);
    }
}
