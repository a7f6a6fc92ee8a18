/*
 * Lists related links or departments as ZcAdapter article rows with two-line titles.
 */
package com.norralio.adapter;

import android.content.Context;

import com.norralio.info.PolicyInterpretationDTO;

import java.util.List;

/**
 * 相关链接、相关部门
 */
public class LinkAdapter extends ZcAdapter {
    public LinkAdapter(Context context, List<PolicyInterpretationDTO> list) {
        super(context, list, 2);
    }
}
