/*
 * Notice list shown as ZcAdapter article rows with titles capped at two lines.
 */
package com.norralio.adapter;

import android.content.Context;

import com.norralio.info.PolicyInterpretationDTO;

import java.util.List;

/**
 * 通知公告
 */
public class ZcAdapter1 extends ZcAdapter {
    public ZcAdapter1(Context context, List<PolicyInterpretationDTO> list) {
        super(context, list, 2);
    }
}
