/*
 * Shows EntrepreneurShipDTO items through ZcAdapter's article row, with titles capped at two
 * lines.
 */
package com.norralio.adapter;

import android.content.Context;

import com.norralio.info.EntrepreneurShipDTO;

import java.util.List;

/**
 * 孵化基地
 */
public class EntrepreneurshipPolicyAdapter extends ZcAdapter {
    public EntrepreneurshipPolicyAdapter(Context context, List<EntrepreneurShipDTO> list) {
        super(context, list, 2);
    }
}
