package com.norralio.adapter;

import android.content.Context;

import com.norralio.info.EntrepreneurShipDTO;

import java.util.List;

/**
 * 创业项目
 */
public class VentureProjectAdapter extends EntrepreneurshipPolicyAdapter {
    public VentureProjectAdapter(Context context, List<EntrepreneurShipDTO> list) {
        // Same rows and two-line titles as EntrepreneurshipPolicyAdapter.
        super(context, list);
    }
}
