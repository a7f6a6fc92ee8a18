/*
 * Same article rows as EntrepreneurshipPolicyAdapter, hence ZcAdapter rows with two-line titles,
 * for EntrepreneurShipDTO items.
 */
package com.norralio.adapter;

import android.content.Context;

import com.norralio.info.EntrepreneurShipDTO;

import java.util.List;

/**
 * 创业明星
 */
public class EntrepreneurialStarAdapter extends EntrepreneurshipPolicyAdapter {
    public EntrepreneurialStarAdapter(Context context, List<EntrepreneurShipDTO> list) {
        super(context, list);
    }
}
