/*
 * Binds each reply to a complaint to the item_shensu_hf layout, putting fixed labels before its
 * content and time; rows have no click handling.
 */
package com.norralio.personal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norralio.info.ShenSuHfResponse;

import employment.hbzl.com.employmentbureau.R;

public class ShenSuHFAdapter extends BaseQuickAdapter<ShenSuHfResponse, BaseViewHolder> {

    public ShenSuHFAdapter(Context mContext) {
        super(R.layout.item_shensu_hf);
        this.mContext=mContext;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShenSuHfResponse item) {
        helper.setText(R.id.content,"回复内容："+item.getReplayContent())
        .setText(R.id.time,"回复时间："+item.getSystime());
    }
}
