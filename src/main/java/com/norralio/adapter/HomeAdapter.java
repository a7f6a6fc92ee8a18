/*
 * Home-page article list: ZcAdapter rows with titles limited to two lines.
 */
package com.norralio.adapter;

import android.content.Context;

import com.norralio.info.PolicyInterpretationDTO;

import java.util.List;

/**
 * 首页热点文章
 */
public class HomeAdapter extends ZcAdapter {
    public HomeAdapter(Context context, List<PolicyInterpretationDTO> list) {
        super(context, list, 2);
    }
}
