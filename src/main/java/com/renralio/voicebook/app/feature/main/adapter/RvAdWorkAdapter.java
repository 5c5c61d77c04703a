/*
 * Shows advertised works as images that Glide loads from a fixed host prefix joined to each bean's
 * relative url. A tap calls PageRouter.navigate only when the bean's attribute data has a positive
 * where code. It then passes the web title, the url with "http:" turned into "https:", and the
 * where data serialized to JSON. The list given to the constructor is kept by reference.
 */
package com.renralio.voicebook.app.feature.main.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.data.AdvWords16Bean;
import com.renralio.voicebook.util.PageRouter;

import java.util.List;

import json.JsonUtils;

public class RvAdWorkAdapter extends RecyclerView.Adapter<RvAdWorkAdapter.ViewHolder> {

    public List<AdvWords16Bean> works;
    public Activity activity;

    public RvAdWorkAdapter(Activity activity, List<AdvWords16Bean> adWorks) {
        this.activity = activity;
        this.works = adWorks;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AdvWords16Bean bean = works.get(position);
        Log.d("返回的文字数据是：最新：", "返回的文字数据是：最新："+bean.getUrl());
        // getUrl is joined directly after the host prefix. A null url becomes the text "null" at
        // the end of it.
        Glide.with(activity).load("https://assets.example"+bean.getUrl()).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When where is zero or below, the image still has a listener, but a tap does
                // nothing.
                if(bean.getAttrJson().getWhere()>0){
                    String pageTitle = bean.getAttrJson().getWebTitle();
                    String pageUrl = bean.getAttrJson().getWebUrl();
                    if(pageUrl != null && pageUrl.length()>0){
                        pageUrl = pageUrl.replace("http:","https:");
                    }
                    // The where data travels to the router as a JSON string rather than as an
                    // object.
                    String more = JsonUtils.toJson(bean.getAttrJson().getWhereData());
                    PageRouter.navigate(activity,bean.getAttrJson().getWhere(),pageTitle,pageUrl,more);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_worksimg,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (works == null) {
            return 0;
        } else {
            return works.size();
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.graphicsWorksId);
        }


    }
}
