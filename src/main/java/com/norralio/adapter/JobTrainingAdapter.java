/*
 * Shows UniversityColumnDTO entries as ZcAdapter article rows, with titles capped at two lines.
 */
package com.norralio.adapter;

import android.content.Context;

import com.norralio.info.UniversityColumnDTO;

import java.util.List;

/**
 * 职业培训、大学生专栏
 */
public class JobTrainingAdapter extends ZcAdapter {
    public JobTrainingAdapter(Context context, List<UniversityColumnDTO> list) {
        super(context, list, 2);
    }
}
