/*
 * Reuses EntrepreneurshipPolicyAdapter unchanged, so entries render as ZcAdapter article rows with
 * two-line titles.
 */
package com.norralio.adapter;

import android.content.Context;

import com.norralio.info.EntrepreneurShipDTO;

import java.util.List;

/**
 * 创业培训、创业担保贷款
 */
public class EntrepreneurshipTrainingAdapter extends EntrepreneurshipPolicyAdapter {
    public EntrepreneurshipTrainingAdapter(Context context, List<EntrepreneurShipDTO> list) {
        super(context, list);
    }
}
