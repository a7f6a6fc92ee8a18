/*
 * Shows each complaint record as a row with labelled name, phone, content and time. Tapping a row
 * opens ShenSuHFListActivity and passes the record's id as the "appealId" extra.
 */
package com.norralio.personal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norralio.info.ShenSuResponse;

import employment.hbzl.com.employmentbureau.R;

public class ShenSuAdapter extends BaseQuickAdapter<ShenSuResponse, BaseViewHolder> {
    public ShenSuAdapter(Context mContext) {
        super(R.layout.item_shensu);
        // mContext is the base adapter's context field; the row click handler starts the reply
        // list from it.
        this.mContext=mContext;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ShenSuResponse item) {
        helper.setText(R.id.name,"申诉人姓名："+item.getName())
                .setText(R.id.phone,"申诉人电话："+item.getPhone())
                .setText(R.id.content,"申诉内容："+item.getContent())
                .setText(R.id.time,"申诉时间："+item.getSystime());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ShenSuHFListActivity.class);
                intent.putExtra("appealId",item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
